/*
 * Click handler that starts an image pick through ImageCropPicker, with or without cropping, and
 * reports back through PickerClickCallback. It signals the start, then closes the bottom sheet
 * once the picker emits or fails. It checks the image size off the main thread. It then either
 * shows a toast and calls onFailure, or calls onSuccess and hands the tag and file path to the
 * callback.
 */
package com.rentefen.beat2beatapp.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BasePickerClickListener implements View.OnClickListener {

	protected final boolean needToCrop;
	protected final PickerClickCallback callback;
	protected final ImageSources source;
	/**
	 * Passed back unchanged to onImageSelected, so one callback can tell several pickers apart.
	 */
	protected final int tag;

	public BasePickerClickListener(ImageSources source, PickerClickCallback callback, boolean needToCrop, int tag) {
		this.source = source;
		this.callback = callback;
		this.needToCrop = needToCrop;
		this.tag = tag;
	}

	@SuppressLint("CheckResult")
	@Override
	public void onClick(View view) {
		callback.onImageSelectionStarted();
		Context context = view.getContext();
		(needToCrop ? ImageCropPicker.with(view.getContext()).requestImage(source)
				: ImageCropPicker.with(view.getContext()).requestImageWithoutCrop(source))
				.subscribe(uri -> {
					callback.closeBottomSheet();
					// The size check runs on the io scheduler, and its result comes back on the
					// main thread, where the Toast and the callbacks run.
					FileUtils.isImageOversized(uri, context)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(isOversized -> {
								if (isOversized) {
									Toast.makeText(context,
											R.string.image_oversized, Toast.LENGTH_LONG)
											.show();
									onFailure();
								} else {
									onSuccess(uri, context);
									callback.onImageSelected(tag,
											FileUtils.getPath(context, uri));
								}
							}, error -> onFailure());
				}, e -> {
					callback.closeBottomSheet();
					onFailure();
				});
	}

	/**
	 * Subclass hooks, empty here. onSuccess runs just before onImageSelected. onFailure runs after
	 * a failed pick, an oversized image or a failed size check.
	 */
	protected void onSuccess(Uri uri, Context context) {

	}

	protected void onFailure() {

	}
}
