/*
 * Response envelope of the songs PUT; Gson fills result from the result key.
 */
package com.rentefen.beat2beatapp.data.external.songs;

import com.google.gson.annotations.SerializedName;

class SongsRequestRo {

    @SerializedName("result")
    SongsRequestResult result;

}
