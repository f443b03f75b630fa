/*
 * Gson model for the top picks response, whose "result" array is read into a list of User objects.
 */
package com.rentefen.beat2beatapp.data.external.picks;

import com.rentefen.beat2beatapp.domain.auth.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PicksUserResult {

  @SerializedName("result")
  public List<User> items;

}
