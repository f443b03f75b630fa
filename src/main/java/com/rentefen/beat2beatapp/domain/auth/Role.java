package com.rentefen.beat2beatapp.domain.auth;

public enum Role {
    OWNER("owner"), ADMIN("admin"), USER("user");

    Role(String owner) {
    }
}
