/*
 * Search preferences sent under the search key of the settings request: distance, accepted
 * genders, and an age range from minAge to maxAge.
 */
package com.rentefen.beat2beatapp.data.external.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchRequestParams {

    @SerializedName("distance")
    int distance;

    @SerializedName("genders")
    List<String> genders;

    @SerializedName("minAge")
    int minAge;

    @SerializedName("maxAge")
    int maxAge;

    /**
     * Values are stored unchanged, and the genders list is kept by reference, so later changes to
     * it show up in the serialized request.
     */
    public SearchRequestParams(int distance, List<String> genders, int minAge, int maxAge) {
        this.distance = distance;
        this.genders = genders;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }
}
