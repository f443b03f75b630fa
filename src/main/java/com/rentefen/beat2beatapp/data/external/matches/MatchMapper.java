/*
 * Converts Match domain objects from the API into MatchEntity records, building the nested user,
 * song, artist and genre entities each match carries. toMatchEntity maps one match and allows a
 * missing user, song or artist. toMatchEntities maps a whole list and passes each match's list
 * index into the entity. toMatchGenreEntities turns a genre list into genre rows tagged with a
 * given owner id, and toMatchEntity uses it.
 */
package com.rentefen.beat2beatapp.data.external.matches;

import com.annimon.stream.Collectors;
import com.annimon.stream.IntStream;
import com.rentefen.beat2beatapp.data.internal.artists.ArtistEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchGenresEntity;
import com.rentefen.beat2beatapp.data.internal.songs.SongEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.domain.artists.Artist;
import com.rentefen.beat2beatapp.domain.auth.File;
import com.rentefen.beat2beatapp.domain.auth.Genre;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.picks.Match;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.utils.StreamExt;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchMapper {
  public static Function<Match, MatchEntity> toMatchEntity() {
    return match -> {
      User user = match.getUser();
      List<File> photos = user != null ? user.getPhotos() : null;
      Song song = match.getSong();
      Artist artist = match.getArtist();
      List<Genre> genres = match.getGenres();

      UserEntity userEntity =
          user != null ? UserEntity.toEntity(user, false, -1, false) : null;
      SongEntity songEntity = song != null ? SongEntity.toEntity(song, artist) : null;
      ArtistEntity artistEntity = artist != null ? ArtistEntity.toEntity(artist.getName()) : null;
      List<MatchGenresEntity> matchGenresEntities = new ArrayList<>();

      // These genre rows are keyed by the user's id, so a match without a user gets no genre rows
      // even if it has genres. A null genre list is treated as empty.
      if (user != null) {
        matchGenresEntities.addAll(toMatchGenreEntities(user.getId()).apply(genres == null
            ? Collections.emptyList() : genres));
      }

      // -1 fills the slot where toMatchEntities passes the list index. The accepted flag is taken
      // from the match, while the list path always passes false.
      return MatchEntity.toEntity(match, userEntity, songEntity, artistEntity,
          matchGenresEntities, -1, null, match.isAccepted());
    };
  }

  public static Function<List<Match>, List<MatchEntity>> toMatchEntities() {
    return t -> {
      List<MatchEntity> tempList = new ArrayList<>();
      Match match;
      // An indexed loop keeps i for the entity's position, so for a list [a, b] the entities get 0
      // and 1.
      for (int i = 0; i < t.size(); i++) {
        match = t.get(i);
        // Each match in the list must have a user, because its photos and id are read with no null
        // check, unlike in toMatchEntity.
        User user = match.getUser();
        Song song = match.getSong();
        Artist artist = match.getArtist();
        List<UserFileEntity> userFileEntities = new ArrayList<>();
        List<MatchGenresEntity> matchGenresEntities = new ArrayList<>();

        if (user.getPhotos() != null) {
          userFileEntities.addAll(StreamExt.asIntStream(user.getPhotos())
              .mapToObj(value -> UserFileEntity.toEntity(user.getPhotos().get(value), user.getId(), value ))
              .collect(Collectors.toList()));
        }

        // Here genre rows are tagged with the match's id, not the user's id as in toMatchEntity.
        if (match.getGenres() != null) {
          for (Genre g : match.getGenres()) {
            matchGenresEntities.add(MatchGenresEntity.toEntity(g, match.getId()));
          }
        }

        MatchEntity matchEntity = MatchEntity.toEntity(match,
            UserEntity.toEntity(user, false, -1, false),
            song != null ? SongEntity.toEntity(song, artist) : null,
            artist != null ? ArtistEntity.toEntity(artist.getName()) : null,
            matchGenresEntities, i, null, false);
        tempList.add(matchEntity);
      }
      return tempList;
    };
  }

  public static Function<List<Genre>, List<MatchGenresEntity>> toMatchGenreEntities(
      @NonNull String userId) {
    // For a null list the range is 0 to 0, so the result is empty. For three genres, indices 0, 1
    // and 2 each become an entity tagged with userId, in order.
    return t ->
        IntStream.range(0, t != null ? t.size() : 0)
            .mapToObj(i -> MatchGenresEntity.toEntity(t.get(i), userId))
            .collect(Collectors.toList());
  }
}
