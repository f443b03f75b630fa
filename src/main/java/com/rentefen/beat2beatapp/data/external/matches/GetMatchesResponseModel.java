/*
 * Gson model for the matches list response: the base response wraps a Result holding the server's
 * total match count and one page of Match items, and MatchesRemoteDatasource reads that Result out
 * of it.
 */
package com.rentefen.beat2beatapp.data.external.matches;

import com.rentefen.beat2beatapp.data.external.base.BaseResponseModel;
import com.rentefen.beat2beatapp.domain.picks.Match;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMatchesResponseModel extends BaseResponseModel<GetMatchesResponseModel.Result> {

  public static class Result extends BaseResponseModel.Result {
    /**
     * matchesCount in MatchesRemoteDatasource asks only for this field and reads just this value.
     */
    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("items")
    public List<Match> items;

    @Override
    public String toString() {
      return "Result{" +
          "totalCount" + totalCount +
          "items=" + items +
          '}';
    }
  }

  @Override
  public String toString() {
    return "NewsResponse{" +
        "result=" + result +
        '}';
  }
}
