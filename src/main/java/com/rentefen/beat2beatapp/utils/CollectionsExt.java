package com.rentefen.beat2beatapp.utils;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.List;

public final class CollectionsExt {

    private CollectionsExt() {
    }

    /**
     * Returns a new mutable set, so callers may add to and remove from it.
     */
    @NonNull
    public static <T> HashSet<T> toHashSet(@NonNull List<T> items) {
        return new HashSet<>(items);
    }
}
