/*
 * Models the entries of the supported player list. Row and its GooglePlayRow subclass are player
 * entries with an icon, a name and a link. Title is a section heading that may be flagged as a
 * permission request trigger. Titles and drawables are Android resource ids.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.rentefen.beat2beatapp.utils.FormatterUtils;

public interface ProfileSupportedPlayerItem {

    String getUrl();

    int getTitle();

    int getDrawable();

    boolean isPermissionRequestClicker();

    /**
     * A player entry whose url is returned exactly as given; isPermissionRequestClicker always
     * returns false.
     */
    class Row implements ProfileSupportedPlayerItem {

        final int drawableResId;

        final int titleResId;

        final String url;

        public Row(int drawableResId, int titleResId, String url) {
            this.drawableResId = drawableResId;
            this.titleResId = titleResId;
            this.url = url;
        }

        @Override
        public int getTitle() {
            return titleResId;
        }

        @Override
        public int getDrawable() {
            return drawableResId;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public boolean isPermissionRequestClicker() {
            return false;
        }
    }

    class GooglePlayRow extends Row {

        public GooglePlayRow(int drawableResId, int titleResId, String packageName) {
            // The package name is converted to a store link once, at construction, so getUrl
            // returns the link and the package name itself is not kept.
            super(drawableResId, titleResId, FormatterUtils.googlePlayLinkForPackage(packageName));
        }
    }

    /**
     * A heading with no icon or link: getDrawable returns 0, which is not a valid Android resource
     * id, and getUrl returns an empty string.
     */
    class Title implements ProfileSupportedPlayerItem {

        final int titleResId;

        final boolean isPermissionRequestClicker;

        public Title(int titleResId, boolean isPermissionRequestClicker) {
            this.titleResId = titleResId;
            this.isPermissionRequestClicker = isPermissionRequestClicker;
        }

        @Override
        public int getTitle() {
            return titleResId;
        }

        @Override
        public boolean isPermissionRequestClicker() {
            return isPermissionRequestClicker;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getUrl() {
            return "";
        }
    }
}
