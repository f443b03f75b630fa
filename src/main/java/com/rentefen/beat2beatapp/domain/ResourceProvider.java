/*
 * Looks up string resources by ID through the Context held since construction.
 */
package com.rentefen.beat2beatapp.domain;

import android.content.Context;

import androidx.annotation.StringRes;

public class ResourceProvider {

    private Context context;

    public ResourceProvider(Context context) {
        this.context = context;
    }

    /**
     * Delegates to Context.getString, which throws Resources.NotFoundException for an ID that is
     * not a string resource.
     */
    public String getString(@StringRes int stringRes) {
        return context.getString(stringRes);
    }
}
