/*
 * Converts stored song rows into the SongPOJO objects sent to the songs endpoint, keeping only
 * each song's title and artist.
 */
package com.rentefen.beat2beatapp.data.external.songs;

import com.annimon.stream.Collectors;
import com.annimon.stream.IntStream;
import com.rentefen.beat2beatapp.data.internal.songs.SongEntity;

import io.reactivex.functions.Function;

import java.util.List;

public final class SongsMapper {
    /**
     * The private constructor stops this static helper from being instantiated.
     */
    private SongsMapper() {
    }

    /**
     * Walks indexes 0 to size-1, so the output keeps the database order. An empty list gives an
     * empty list.
     */
    public static Function<List<SongEntity>, List<SongPOJO>> fromDatabase() {
        return songs ->
                IntStream.range(0, songs.size())
                        .mapToObj(idx -> {
                            SongEntity song = songs.get(idx);
                            return new SongPOJO(song.title, song.artist);
                        })
                        .collect(Collectors.toList());
    }
}
