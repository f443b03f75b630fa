/*
 * Declares match record keys; NAME and TITLE become the children of artist and song in
 * FieldsHelper's match trees.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public interface MatchFields {
    String USER = "user";
    String ARTIST = "artist";
    String TYPE = "type";
    String SONG = "song";
    String IS_ACCEPTED = "isAccepted";
    String NAME = "name";
    String TITLE = "title";
    String GENRES = "genres";
    String CHAT_ID = "chatId";
}
