/*
 * Social network ids for the sign-in path. StringDef limits annotated strings to these values,
 * checked at source level only.
 */
package com.rentefen.beat2beatapp.data.external.auth;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({SocialNetworks.FB, SocialNetworks.GOOGLE})
public @interface SocialNetworks {
    String FB = "fb";
    String GOOGLE = "google";
}
