/*
 * Result of liking a top pick: the match, the likeUses count and the nextLikeUpdate string. Gson
 * fills it from JSON, and it implements Parcelable so it can be passed between Android components.
 */
package com.rentefen.beat2beatapp.data.external.picks;

import android.os.Parcel;
import android.os.Parcelable;

import com.rentefen.beat2beatapp.domain.picks.Match;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class MarkLikedResult implements Parcelable {

  @SerializedName("match")
  Match match;
  @SerializedName("nextLikeUpdate")
  String nextLikeUpdate;
  @SerializedName("likeUses")
  int likeUses;

  /**
   * Reads must follow the order writeToParcel writes: likeUses, then nextLikeUpdate, then the
   * match as a JSON string that Gson turns back into a Match. Changing one side without the other
   * misreads the parcel.
   */
  protected MarkLikedResult(Parcel in) {
    likeUses = in.readInt();
    nextLikeUpdate = in.readString();
    match = new Gson().fromJson(in.readString(), Match.class);
  }

  public static final Creator<MarkLikedResult> CREATOR = new Creator<MarkLikedResult>() {
    @Override
    public MarkLikedResult createFromParcel(Parcel in) {
      return new MarkLikedResult(in);
    }

    @Override
    public MarkLikedResult[] newArray(int size) {
      return new MarkLikedResult[size];
    }
  };

  public Match getMatch() {
    return match;
  }

  public int getLikeUses() {
    return likeUses;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getNextLikeDate() {
    return nextLikeUpdate;
  }

  @Override
  public String toString() {
    return "MarkLikedResult{" +
        "match=" + match +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(likeUses);
    dest.writeString(nextLikeUpdate);
    dest.writeString(new Gson().toJson(match));
  }
}
