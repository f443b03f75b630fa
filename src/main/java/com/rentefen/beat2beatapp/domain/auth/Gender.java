package com.rentefen.beat2beatapp.domain.auth;

import com.google.gson.annotations.SerializedName;

/**
 * The server sends and takes the lower-case value; the local database stores name().
 */
public enum Gender {
    @SerializedName("male")MALE("male"), @SerializedName("female")FEMALE("female"), @SerializedName("other")OTHER("other");

    private final String value;

    Gender(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * MALE and FEMALE swap; OTHER has no opposite and stays OTHER.
     */
    public static Gender opposite(Gender gender) {
        switch (gender) {
            case MALE:
                return FEMALE;
            case FEMALE:
                return MALE;
            default:
                return OTHER;
        }
    }
}
