/*
 * Callbacks from BasePickerClickListener: a pick has started, the sheet should close, and the tag
 * and file path of the chosen image.
 */
package com.rentefen.beat2beatapp.ui.settings;

public interface PickerClickCallback {

    void closeBottomSheet();

    void onImageSelected(int tag, String path);

    void onImageSelectionStarted();
}
