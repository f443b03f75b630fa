package com.rentefen.beat2beatapp.domain.auth;

import com.google.gson.annotations.SerializedName;

public enum Status {
    @SerializedName("initial")INITIAL("initial"),@SerializedName("active")ACTIVE("active");

    Status(String initial) {

    }
}
