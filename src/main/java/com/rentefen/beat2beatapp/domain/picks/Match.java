/*
 * A match between the current user and another user, linked through a song, artist or genres, with
 * its accepted state and chat id. Equality and hashing cover every field, so two instances are
 * equal only if all their values match. setAccepted is the only setter.
 */
package com.rentefen.beat2beatapp.domain.picks;

import com.rentefen.beat2beatapp.domain.artists.Artist;
import com.rentefen.beat2beatapp.domain.auth.Genre;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.songs.Song;

import java.util.List;
import java.util.Objects;

public class Match {

    /**
     * Package-private fields with no constructor; they are set only from outside the getters shown
     * here.
     */
    User user;
    String _id;
    MatchType type;
    Song song;
    Artist artist;
    List<Genre> genresFromApi;
    boolean isAccepted;
    String chatId;

    public User getUser() {
        return user;
    }

    public Song getSong() {
        return song;
    }

    public Artist getArtist() {
        return artist;
    }

    public String getId() {
        return _id;
    }

    public MatchType getType() {
        return type;
    }

    public List<Genre> getGenres() {
        return genresFromApi;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    /**
     * isAccepted takes part in equals and hashCode, so changing it after a Match is put into a
     * hash-based collection makes it unfindable there.
     */
    public void setAccepted(boolean accepted) {
        isAccepted = accepted;
    }

    public String getChatId() {
        return chatId;
    }

    @Override
    public String toString() {
        // chatId is left out of the text output, although equals compares it.
        return "Match{" +
                "_id='" + _id + '\'' +
                ", type=" + type +
                ", user=" + user +
                ", song=" + song +
                ", artist=" + artist +
                ", genres=" + genresFromApi +
                ", isAccepted=" + isAccepted +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Match)) return false;
        Match match = (Match) o;
        // Negated OR chain: true only when no field differs. Because the check uses instanceof,
        // subclass instances can be equal too.
        return !(!Objects.equals(_id, match._id) ||
                type != match.type ||
                !Objects.equals(user, match.user) ||
                !Objects.equals(song, match.song) ||
                !Objects.equals(artist, match.artist) ||
                !Objects.equals(genresFromApi, match.genresFromApi) ||
                !Objects.equals(chatId, match.chatId) ||
                isAccepted != match.isAccepted);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals, keeping the two consistent.
        return Objects.hash(_id, type, user, song, artist, genresFromApi, isAccepted,chatId);
    }

    /**
     * Returns the same value as getId.
     */
    public String get_id() {
        return _id;
    }

}
