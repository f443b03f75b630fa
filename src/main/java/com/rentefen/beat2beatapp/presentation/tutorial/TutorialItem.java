/*
 * Holds the four Android resource ids for one tutorial page: image, title, text and wave drawable.
 * It implements Parcelable so a page can be written to a Parcel and rebuilt from it.
 */
package com.rentefen.beat2beatapp.presentation.tutorial;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialItem implements Parcelable {

    private final int imageResId;
    private final int titleResId;
    private final int textResId;
    private final int waveResId;

    public TutorialItem(int imageResId, int titleResId, int textResId, int waveResId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.textResId = textResId;
        this.waveResId = waveResId;
    }

    /**
     * Reads the ints in the same order that writeToParcel writes them; changing one order without
     * the other would swap the ids.
     */
    protected TutorialItem(Parcel in) {
        imageResId = in.readInt();
        titleResId = in.readInt();
        textResId = in.readInt();
        waveResId = in.readInt();
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getWaveResId() {
        return waveResId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResId);
        dest.writeInt(titleResId);
        dest.writeInt(textResId);
        dest.writeInt(waveResId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Creator required by the Parcelable contract; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel in) {
            return new TutorialItem(in);
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}
