/*
 * Wraps a possibly null collection in a Stream of its elements or an IntStream of its indices. A
 * null collection behaves like an empty one.
 */
package com.rentefen.beat2beatapp.utils;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;

import java.util.Collection;
import java.util.Collections;

public final class StreamExt {

    private StreamExt() {
    }

    public static <T> Stream<T> asStream(Collection<T> collection) {
        if (collection == null) {
            return Stream.of(Collections.<T>emptyList());
        }

        return Stream.of(collection);
    }

    public static <T> IntStream asIntStream(Collection<T> collection) {
        if (collection == null) {
            // An empty range, so a null collection yields no indices.
            return IntStream.range(0, 0);
        }

        return IntStream.range(0, collection.size());
    }
}
