/*
 * Static functions that turn User domain objects into UserEntity records. The private constructor
 * keeps the class from being instantiated.
 */
package com.rentefen.beat2beatapp.data.external.picks;

import com.annimon.stream.Collectors;
import com.annimon.stream.IntStream;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.auth.User;

import io.reactivex.functions.Function;

import java.util.List;

public final class UserMapper {
  private UserMapper() {
  }

  public static Function<User, UserEntity> toUserEntity(boolean forLikedPicks,
                                                        boolean rejectedPicks) {
    // A single user is mapped with -1 in the index slot.
    return t -> UserEntity.toEntity(t, forLikedPicks, -1, rejectedPicks);
  }

  /**
   * Each user gets its list position and the same rejected flag, with the liked flag false. For
   * example, the second user is stored with index 1.
   */
  public static Function<List<User>, List<UserEntity>> toUserEntities(boolean rejected) {
    return t ->
        IntStream.range(0, t.size())
            .mapToObj(i -> UserEntity.toEntity(t.get(i), false, i, rejected))
            .collect(Collectors.toList());
  }
}
