/*
 * Image sources, sent to ImageCropActivity by ordinal, so their order is part of the intent
 * format.
 */
package com.rentefen.beat2beatapp.ui.settings;

public enum ImageSources {
    CAMERA, GALLERY, VIDEO_GALLERY
}
