/*
 * Gson model for the /api/v1/me response, whose "result" object is read as a User.
 */
package com.rentefen.beat2beatapp.data.external.picks;

import com.rentefen.beat2beatapp.domain.auth.User;
import com.google.gson.annotations.SerializedName;

public class GetUserResult {

  @SerializedName("result")
  public User user;

}
