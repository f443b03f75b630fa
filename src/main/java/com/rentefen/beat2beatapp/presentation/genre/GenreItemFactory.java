/*
 * Supplies RxJava mapping functions that turn genre entities into display items and pad an item
 * list for the genre screen.
 */
package com.rentefen.beat2beatapp.presentation.genre;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.utils.MathUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class GenreItemFactory {

    public static Function<List<GenreEntity>, List<GenreItem>> create() {
        return genreEntities -> Stream.of(genreEntities)
                .map(genreEntity -> {
                    // Each item gets a random value from MathUtils.randInt(0, 3), so the same
                    // entity can map to a different value on each emission.
                    return new GenreItem(genreEntity.id, genreEntity.name, MathUtils.randInt(0, 3));
                })
                .collect(Collectors.toList());
    }

    public static Function<List<GenreItem>, List<GenreItem>> createWithEmptyHead() {
        return genreItems -> {
            // Pads the list with a blank item at both ends: 3 items become 5, and an empty list
            // becomes two blanks.
            List<GenreItem> result = new ArrayList<>();
            result.add(new GenreItem("", "", 0));
            result.addAll(genreItems);
            result.add(new GenreItem("", "", 0));
            return result;
        };
    }

}
