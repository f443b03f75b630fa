/*
 * Gson-parsed body of the app settings endpoint, whose result object carries the like refill
 * period and the maximum like count.
 */
package com.rentefen.beat2beatapp.data.external.settings;

import com.google.gson.annotations.SerializedName;

public class AppSettings {

    public AppSettingsResult result;

    public static class AppSettingsResult {
        @SerializedName("likeIncPeriod")
        public long likeIncrementPeriod;

        @SerializedName("likeUseLimit")
        public int likeMaxCount;
    }
}
