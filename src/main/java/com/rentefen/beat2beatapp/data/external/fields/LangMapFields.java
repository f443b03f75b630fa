/*
 * Language keys that FieldsHelper nests under genre names, held in a source-retained annotation
 * type.
 */
package com.rentefen.beat2beatapp.data.external.fields;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LangMapFields {
    String RU = "ru";
    String EN = "en";
}
