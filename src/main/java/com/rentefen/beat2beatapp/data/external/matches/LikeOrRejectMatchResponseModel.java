/*
 * Gson model for the like and reject match endpoints, whose JSON "result" object is read as a
 * single Match.
 */
package com.rentefen.beat2beatapp.data.external.matches;

import com.rentefen.beat2beatapp.domain.picks.Match;
import com.google.gson.annotations.SerializedName;

public class LikeOrRejectMatchResponseModel{
  @SerializedName("result")
  public Match result;

  @Override
  public String toString() {
    return "Result{" +
        "result" + result +
        '}';
  }
}
