/*
 * Declares key strings for song records as interface constants.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public interface SongFields {
    String TITLE = "title";
    String ARTIST = "artist";
    String CREATED_DATE = "createdDate";
    String IS_DELETED = "isDeleted";
}
