/*
 * Null-safe checks for any object and for a list that also has elements.
 */
package com.rentefen.beat2beatapp.utils;

import java.util.List;

public final class ObjectsUtils {

    private ObjectsUtils() {

    }

    public static <T> boolean nonNullAndNonEmpty(List<T> items) {
        return items != null && !items.isEmpty();
    }

    public static boolean nonNull(Object object) {
        return object != null;
    }
}
