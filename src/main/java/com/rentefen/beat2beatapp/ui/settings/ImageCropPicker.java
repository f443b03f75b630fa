/*
 * Process-wide singleton that connects callers to ImageCropActivity. Each request creates a fresh
 * PublishSubject and launches the activity in a new task with the source, crop and multi-select
 * extras, then returns that subject. The activity later calls onImagePicked, which emits the URI
 * once and completes. Only the latest request's subject is kept, so a new request replaces any
 * earlier one.
 */
package com.rentefen.beat2beatapp.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ImageCropPicker {

    private static ImageCropPicker instance;

    private Context context;
    private PublishSubject<Uri> publishSubject;

    private ImageCropPicker(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context rather than the caller's, so the singleton holds no activity;
     * calls after the first ignore their argument.
     */
    public static synchronized ImageCropPicker with(Context context) {
        if (instance == null) {
            instance = new ImageCropPicker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the latest request's subject, or null before any request is made.
     */
    public Observable<Uri> getActiveSubscription() {
        return publishSubject;
    }

    public Observable<Uri> requestImage(ImageSources source) {
        return requestImage(source, true);
    }

    public Observable<Uri> requestImageWithoutCrop(ImageSources source) {
        return requestImage(source, false);
    }

    private Observable<Uri> requestImage(ImageSources source, boolean needToCrop) {

        // Created before the activity starts, so onImagePicked has a target. Because it is a
        // PublishSubject, a subscriber has to attach to the returned Observable before the pick
        // finishes in order to see the URI.
        publishSubject = PublishSubject.create();
        startImagePickHiddenActivity(source.ordinal(), false, needToCrop);
        return publishSubject;
    }

    void onImagePicked(Uri uri) {

        if (publishSubject != null) {
            publishSubject.onNext(uri);
            // Completing makes the subject single-use, so a second onImagePicked call emits
            // nothing.
            publishSubject.onComplete();
        }
    }

    private void startImagePickHiddenActivity(int source, boolean allowMultipleImages, boolean needToCrop) {

        Intent imagePickIntent = new Intent(context, ImageCropActivity.class);
        // NEW_TASK is needed because the launch goes through the application context rather than
        // an activity.
        imagePickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imagePickIntent.putExtra(ImageCropActivity.ALLOW_MULTIPLE_IMAGES, allowMultipleImages);
        imagePickIntent.putExtra(ImageCropActivity.NEED_TO_CROP, needToCrop);
        imagePickIntent.putExtra(ImageCropActivity.IMAGE_SOURCE, source);
        context.startActivity(imagePickIntent);
    }
}
