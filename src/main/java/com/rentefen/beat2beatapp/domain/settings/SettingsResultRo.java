/*
 * Generic wrapper whose result value Gson maps to and from the JSON "result" key.
 */
package com.rentefen.beat2beatapp.domain.settings;

import com.google.gson.annotations.SerializedName;

public class SettingsResultRo<T> {

    @SerializedName("result")
    public T result;
}
