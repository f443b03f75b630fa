/*
 * Base for responses whose payload sits under the "result" key, typed by a subclass of the nested
 * Result.
 */
package com.rentefen.beat2beatapp.data.external.base;

import com.google.gson.annotations.SerializedName;

public abstract class BaseResponseModel<R extends BaseResponseModel.Result> {
    @SerializedName("result")
    public R result;

    public static class Result {
    }
}
