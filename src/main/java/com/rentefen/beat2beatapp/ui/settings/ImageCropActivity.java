/*
 * Runs one image pick. It reads the source and crop flag from its intent, asks for camera and
 * storage permissions, and launches the camera, the document picker or the video picker for a
 * result. The returned URI is either passed straight to ImageCropPicker or loaded into a square
 * uCrop view. The Done button crops to a JPEG at quality 80 and hands that file's URI to
 * ImageCropPicker, while Cancel, a denied permission or a cancelled pick just finish. Failures are
 * stored as a uCrop error result before the activity finishes, and the camera output URI is kept
 * across recreation in the saved state.
 */
package com.rentefen.beat2beatapp.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rentefen.beat2beatapp.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImageCropActivity extends AppCompatActivity {

    /**
     * Extra keys read from the launching intent; ImageCropPicker fills all three.
     */
    public static final String ALLOW_MULTIPLE_IMAGES = "allow_multiple_images";
    public static final String NEED_TO_CROP = "need_to_crop";
    public static final String IMAGE_SOURCE = "image_source";

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int SELECT_PHOTO = 1000;
    private static final int TAKE_PHOTO = 1001;
    private static final int SELECT_VIDEO = 1002;

    private static final String KEY_CAMERA_PICTURE_URL = "key_camera_picture_url";

    /**
     * Matched in onRequestPermissionsResult to restart the pick once permissions are answered.
     */
    public static final int REQUEST_MULTIPLE_PERMISSIONS = 1;

    /**
     * Format and quality for the file that cropAndSaveImage writes.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final int DEFAULT_COMPRESS_QUALITY = 80;

    private UCropView uCropView;
    private GestureCropImageView gestureCropImageView;
    /**
     * MediaStore URI the camera writes into. It is set before the camera is launched and read back
     * in handleCameraResult, so it is saved and restored with the instance state.
     */
    private Uri cameraPictureUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_layout);
        initiateRootViews();
        findViewById(R.id.done).setOnClickListener(view -> cropAndSaveImage());
        findViewById(R.id.cancel).setOnClickListener(view -> finish());

        // On recreation the pick is not launched again; the result of the request already made
        // still arrives through onActivityResult.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    private void initiateRootViews() {
        uCropView = findViewById(R.id.ucrop_view);
        gestureCropImageView = uCropView.getCropImageView();
        gestureCropImageView.setScaleEnabled(true);
        gestureCropImageView.setRotateEnabled(true);
        // An aspect ratio of 1 locks the crop frame to a square.
        gestureCropImageView.setTargetAspectRatio(1.f);
        gestureCropImageView.setTransformImageListener(imageListener);
    }

    private TransformImageView.TransformImageListener imageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }

        @Override
        public void onLoadComplete() {
            // Reveals the crop view only once the image has finished loading.
            uCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            setResultError(e);
            finish();
        }
    };

    protected void cropAndSaveImage() {
        gestureCropImageView.cropAndSaveImage(DEFAULT_COMPRESS_FORMAT,
                DEFAULT_COMPRESS_QUALITY,
                new BitmapCropCallback() {

                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                        // The cropped file's URI goes to the picker's subject, which emits it and
                        // completes the Observable returned to the caller.
                        ImageCropPicker.with(ImageCropActivity.this).onImagePicked(resultUri);
                        finish();
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        setResultError(t);
                        finish();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_CAMERA_PICTURE_URL,
                cameraPictureUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera URI so handleCameraResult can still find the photo after the
        // activity was recreated while the camera was open.
        cameraPictureUrl = savedInstanceState.getParcelable(KEY_CAMERA_PICTURE_URL);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        switch (requestCode) {

            case REQUEST_MULTIPLE_PERMISSIONS: {

                // Only grantResults[0] is read. On success, handleIntent runs again and re-checks
                // every permission, so any that is still missing is requested again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    handleIntent(getIntent());
                } else {
                    // A denial ends the activity without setting any result.
                    finish();
                }
                return;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        // RESULT_CANCELED, as from backing out of the camera or picker, finishes the activity; any
        // other non-OK result code leaves it open.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case SELECT_PHOTO:
                    handleGalleryResult(data);
                    break;

                case TAKE_PHOTO:
                    handleCameraResult();
                    break;

                case SELECT_VIDEO:
                    handleVideoResult(data);
                    break;

                default:
                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    private void handleCameraResult() {

        // Destination for the cropped output: a timestamped .jpg in the cache directory.
        Uri destination = createCacheImageUri();

        // When cropping is off, this hands the camera URI to the picker and finishes.
        finishIfNoNeedCrop(cameraPictureUrl);

        // cameraPictureUrl is null when the MediaStore insert in createImageUri returned null.
        if (cameraPictureUrl == null || destination == null) {
            setResultError(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
            finish();

        } else {

            try {
                // Loads the source image into the crop view, and the later crop writes to
                // destination. Exceptions thrown here become an error result, and asynchronous
                // load errors arrive through onLoadFailure.
                gestureCropImageView.setImageUri(cameraPictureUrl,
                        destination);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        }
    }

    private void handleVideoResult(Intent intent) {
        // A video URI reaches the picker only through finishIfNoNeedCrop, that is, only when
        // NEED_TO_CROP is false.
        finishIfNoNeedCrop(intent.getData());
    }

    private void handleGalleryResult(Intent intent) {

        // getData can be null, and the check below turns that into an error result.
        Uri selectedUri = intent.getData();

        finishIfNoNeedCrop(selectedUri);

        Uri destination = createCacheImageUri();

        if (selectedUri == null || destination == null) {
            setResultError(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
            finish();

        } else {
            try {
                gestureCropImageView.setImageUri(selectedUri,
                        destination);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }
        }
    }

    private void finishIfNoNeedCrop(Uri uri) {

        Intent intent = getIntent();

        // A missing extra defaults to cropping.
        if (!intent.getBooleanExtra(NEED_TO_CROP, true)) {
            ImageCropPicker.with(this).onImagePicked(uri);
            finish();
        }

    }

    /**
     * Requests everything missing in one call and returns false. The answer arrives in
     * onRequestPermissionsResult, which restarts handleIntent. WRITE_EXTERNAL_STORAGE is checked
     * for every source, CAMERA only for the camera.
     */
    boolean checkPermissions(ImageSources source) {

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (source == ImageSources.CAMERA) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    void handleIntent(Intent intent) {

        Intent codeIntent = null;
        int TAKE_CODE = 0;
        // The source arrives as an ordinal and defaults to CAMERA when the extra is absent. For
        // example, ImageCropPicker passes source.ordinal(), so GALLERY arrives as 1. A value
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        ImageSources imageSource = ImageSources.values()[intent.getIntExtra(IMAGE_SOURCE, ImageSources.CAMERA.ordinal())];

        if (!checkPermissions(imageSource))
            return;

        switch (imageSource) {
            case CAMERA:
                // Through EXTRA_OUTPUT the camera writes the full photo to this MediaStore entry,
                // and handleCameraResult reads it from there rather than from the result data.
                cameraPictureUrl = createImageUri();
                codeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                codeIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPictureUrl);
                TAKE_CODE = TAKE_PHOTO;
                break;
            case GALLERY:
                // Local images only. The multi-select flag comes from the launching intent, which
                // ImageCropPicker always sets to false, and handleGalleryResult reads a single
                // getData URI.
                codeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                codeIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(ALLOW_MULTIPLE_IMAGES, false));
                codeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                codeIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                codeIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                codeIntent.setType("image/*");
                TAKE_CODE = SELECT_PHOTO;
                break;
            case VIDEO_GALLERY:
                codeIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                codeIntent.addCategory(Intent.CATEGORY_OPENABLE);
                codeIntent.setType("video/*");
                TAKE_CODE = SELECT_VIDEO;
                break;
        }

        try {
            // When no app can handle the intent, the exception is only logged and the activity
            // stays open with nothing returned.
            startActivityForResult(codeIntent, TAKE_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Uri createCacheImageUri() {

        // Named with a second-resolution timestamp and a .jpg suffix that matches the JPEG crop
        // format.
        String imageFilename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";

        return Uri.fromFile(new File(getCacheDir(), imageFilename));
    }

    private Uri createImageUri() {

        ContentResolver resolver = getContentResolver();
        ContentValues contentValues = new ContentValues();
        // Inserts an image row titled with the timestamp; the content URI returned is where the
        // camera writes.
        String imageFilename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        contentValues.put(MediaStore.Images.Media.TITLE ,imageFilename);
        return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (gestureCropImageView != null) {
            gestureCropImageView.cancelAllAnimations();
        }
    }

    protected void setResultError(Throwable throwable) {
        // Stores the throwable under uCrop's error extra with uCrop's error result code; every
        // caller finishes right after.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
    }
}
