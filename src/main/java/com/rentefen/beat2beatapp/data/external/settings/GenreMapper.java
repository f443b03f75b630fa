/*
 * Turns the genre list returned by the network into GenreEntity rows, handing each genre's list
 * position and the requested language tag to GenreEntity.toEntity.
 */
package com.rentefen.beat2beatapp.data.external.settings;

import com.annimon.stream.Collectors;
import com.annimon.stream.IntStream;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.domain.auth.Genre;

import io.reactivex.functions.Function;

import java.util.List;

class GenreMapper {

    /**
     * The returned function walks indexes 0 to size-1, so order is kept, and an empty list yields
     * an empty list. For example, genres [a, b] with tag "en" become toEntity(a, 0, "en") and
     * toEntity(b, 1, "en").
     */
    static Function<List<Genre>, List<GenreEntity>> fromNetwork(String langTag) {
        return genres ->
                IntStream.range(0, genres.size())
                        .mapToObj(idx -> GenreEntity.toEntity(genres.get(idx), idx, langTag))
                        .collect(Collectors.toList());
    }
}
