/*
 * Genres endpoint result holding a total count and the genre list. Only the list is exposed,
 * through items(), which the remote data source reads.
 */
package com.rentefen.beat2beatapp.data.external.settings;

import com.rentefen.beat2beatapp.domain.auth.Genre;

import java.util.List;

public class GenresResult {

    final int totalCount;
    final List<Genre> items;

    GenresResult(int totalCount, List<Genre> items) {
        this.totalCount = totalCount;
        this.items = items;
    }

    public List<Genre> items() {
        return items;
    }
}
