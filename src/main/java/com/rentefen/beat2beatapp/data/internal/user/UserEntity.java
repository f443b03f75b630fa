/*
 * Maps a domain User onto a row of the users table. Enums are kept as their names, notification
 * settings as four boolean columns, and the current-user and pick flags as 0 or 1 integers. Photos
 * and genres are not stored in this row. toEntity converts them into child entities held in
 * ignored fields, which UserDao reads through getPhotos and getFavoriteGenres to rebuild the
 * user_files and user_genres rows. An entity loaded from the table therefore has null child lists
 * until they are set. equals and hashCode cover the row values and the child lists but leave out
 * the four notification settings.
 */
package com.rentefen.beat2beatapp.data.internal.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.annimon.stream.Collectors;
import com.rentefen.beat2beatapp.domain.auth.Status;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.utils.StreamExt;
import com.google.common.base.Objects;

import java.util.Collections;
import java.util.List;

@Entity(tableName = "users")
public class UserEntity {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String id;

    @Nullable
    @ColumnInfo(name = "login")
    public String login;

    @ColumnInfo(name = "name")
    public String name;

    @Nullable
    @ColumnInfo(name = "email")
    public String email;

    @ColumnInfo(name = "birthday")
    public String birthday;

    @ColumnInfo(name = "gender")
    public String gender;

    @Nullable
    @ColumnInfo(name = "role")
    public String role;

    @ColumnInfo(name = "bio")
    public String bio;

    @ColumnInfo(name = "searchDistance")
    public int searchDistance;

    @ColumnInfo(name = "searchMinAge")
    public int searchMinAge;

    @ColumnInfo(name = "searchMaxAge")
    public int searchMaxAge;

    @ColumnInfo(name = "searchGender")
    public List<String> searchGender;

    @ColumnInfo(name = "likeUses")
    public int likeUses;

    @ColumnInfo(name = "nextLikeUpdate")
    public String nextLikeUpdate;

    @ColumnInfo(name = "distance")
    public float distance;

    @ColumnInfo(name = "status")
    public String status;

    @Nullable
    @ColumnInfo(name = "createDate")
    public String createDate;

    @ColumnInfo(name = "updateDate")
    public String updateDate;

    @ColumnInfo(name = "isDeleted")
    public boolean isDeleted;

    @ColumnInfo(name = "isBlocked")
    public boolean isBlocked;

    /**
     * Stored as 1 for the current user and 0 otherwise, which lets queries filter with
     * isCurrentUser = 1.
     */
    @ColumnInfo(name = "isCurrentUser")
    public int isCurrentUser;

    @ColumnInfo(name = "isPick")
    public int isPick;

    /**
     * Sort key used by UserDao's pick query; set from the order argument of toEntity.
     */
    @ColumnInfo(name = "order")
    public int order;

    @ColumnInfo(name = "matchPush")
    public boolean settingMatchPushEnabled;

    @ColumnInfo(name = "messagePush")
    public boolean settingMessagePushEnabled;

    @ColumnInfo(name = "sound")
    public boolean settingSoundEnabled;

    @ColumnInfo(name = "vibration")
    public boolean settingVibrationEnabled;

    /**
     * Ignored by Room, so it is never read from or written to the users row; it only carries
     * photos from toEntity or setPhotos to UserDao's upsert methods.
     */
    @Ignore
    List<UserFileEntity> userPhotos;

    @Ignore
    List<UserGenreEntity> userGenres;

    /**
     * Builds a new entity on each call; isCurrent and isPick become 1 or 0, and order is copied as
     * given. Fields whose source is null keep Java defaults: gender, role and status stay null,
     * likeUses stays 0, and all four notification settings stay false when the settings object is
     * missing.
     */
    public static UserEntity toEntity(User user, boolean isCurrent, int order, boolean isPick) {
        UserEntity userEntity = new UserEntity();
        userEntity.id = user.getId();
        userEntity.login = user.getLogin();
        userEntity.name = user.getName();
        userEntity.email = user.getEmail();
        userEntity.birthday = user.getBirthday();
        if (user.getGender() != null) {
            userEntity.gender = user.getGender().name();
        }
        if (user.getRole() != null) {
            userEntity.role = user.getRole().name();
        }
        userEntity.bio = user.getBio();
        userEntity.searchDistance = user.getSearchDistance();
        userEntity.searchMinAge = user.getSearchMinAge();
        userEntity.searchMaxAge = user.getSearchMaxAge();
        // A null search gender list is replaced by a one-item list holding "other", so this path
        // never leaves the column null.
        userEntity.searchGender = user.getSearchGender() != null ? user.getSearchGender() : Collections.singletonList("other");
        if (user.getLikeUses() != null) {
            userEntity.likeUses = user.getLikeUses();
        }
        userEntity.nextLikeUpdate = user.getNextLikeUpdate();
        userEntity.distance = user.getDistance();
        if (user.getNotificationSettings() != null) {
            userEntity.settingMatchPushEnabled = user.getNotificationSettings().isMatchPushesEnabled();
            userEntity.settingMessagePushEnabled = user.getNotificationSettings().isMessagePushesEnabled();
            userEntity.settingSoundEnabled = user.getNotificationSettings().isSoundEnabled();
            userEntity.settingVibrationEnabled = user.getNotificationSettings().isVibrationEnabled();
        }
        if (user.getStatus() != null) {
            userEntity.status = user.getStatus().name();
        }
        userEntity.createDate = user.getCreateDate();
        userEntity.updateDate = user.getUpdateDate();
        userEntity.isDeleted = user.isDeleted();
        userEntity.isBlocked = user.isBlocked();
        // Each photo is converted together with the owner's id and its list position, so the first
        // photo is passed 0, the second 1, and so on.
        userEntity.userPhotos = StreamExt.asIntStream(user.getPhotos())
                .mapToObj(index -> UserFileEntity
                        .toEntity(user.getPhotos().get(index), user.getId(), index))
                .collect(Collectors.toList());
        // Genres are converted one by one and tagged with the owner's id.
        userEntity.userGenres = StreamExt.asStream(user.getFavoriteGenres())
                .map(genre -> UserGenreEntity.toEntity(genre, user.getId()))
                .collect(Collectors.toList());
        userEntity.isCurrentUser = isCurrent ? 1 : 0;
        userEntity.isPick = isPick ? 1 : 0;
        userEntity.order = order;

        return userEntity;
    }

    public boolean activeUser() {
        // valueOf throws NullPointerException when status is null, which happens when the source
        // User had no status, and IllegalArgumentException for a name not declared in Status.
        return Status.valueOf(status) == Status.ACTIVE;
    }

    public List<UserFileEntity> getPhotos() {
        return userPhotos;
    }

    public void setPhotos(List<UserFileEntity> photos) {
        this.userPhotos = photos;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public List<UserGenreEntity> getFavoriteGenres() {
        return userGenres;
    }

    public void setFavoriteGenres(List<UserGenreEntity> favoriteGenres) {
        this.userGenres = favoriteGenres;
    }

    public boolean isCurrentUser() {
        // Any stored value other than 1 reads as false.
        return isCurrentUser == 1;
    }

    public boolean isMatchPushesEnabled() {
        return settingMatchPushEnabled;
    }

    public boolean isMessagePushesEnabled() {
        return settingMessagePushEnabled;
    }

    public boolean isSoundEnabled() {
        return settingSoundEnabled;
    }

    public boolean isVibrationEnabled() {
        return settingVibrationEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserEntity)) return false;
        UserEntity that = (UserEntity) o;
        // Primitive fields are compared first, then the rest through Guava's null-tolerant
        // Objects.equal; distance is boxed there, so Float.equals decides and treats 0.0 and -0.0
        // as different.
        return searchDistance == that.searchDistance &&
                searchMinAge == that.searchMinAge &&
                searchMaxAge == that.searchMaxAge &&
                likeUses == that.likeUses &&
                isDeleted == that.isDeleted &&
                isBlocked == that.isBlocked &&
                isCurrentUser == that.isCurrentUser &&
                isPick == that.isPick &&
                order == that.order &&
                Objects.equal(id, that.id) &&
                Objects.equal(login, that.login) &&
                Objects.equal(name, that.name) &&
                Objects.equal(email, that.email) &&
                Objects.equal(birthday, that.birthday) &&
                Objects.equal(gender, that.gender) &&
                Objects.equal(role, that.role) &&
                Objects.equal(bio, that.bio) &&
                Objects.equal(searchGender, that.searchGender) &&
                Objects.equal(nextLikeUpdate, that.nextLikeUpdate) &&
                Objects.equal(distance, that.distance) &&
                Objects.equal(status, that.status) &&
                Objects.equal(createDate, that.createDate) &&
                Objects.equal(updateDate, that.updateDate) &&
                Objects.equal(userPhotos, that.userPhotos) &&
                Objects.equal(userGenres, that.userGenres);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal entities get equal hash codes.
        return Objects.hashCode(id, login, name, email, birthday, gender, role, bio, searchDistance,
                searchMinAge, searchMaxAge, searchGender, likeUses, nextLikeUpdate, distance, status,
                createDate, updateDate, isDeleted, isBlocked, isCurrentUser, order, userPhotos,
                userGenres, isPick);
    }

    @Override
    public String toString() {
        // Prints every field that equals compares, each with its label; the notification settings
        // are not included.
        return "UserEntity{" +
                "id='" + id + '\'' +
                ", login='" + login + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender='" + gender + '\'' +
                ", role='" + role + '\'' +
                ", bio='" + bio + '\'' +
                ", searchDistance=" + searchDistance +
                ", searchMinAge=" + searchMinAge +
                ", searchMaxAge=" + searchMaxAge +
                ", searchGender=" + searchGender +
                ", likeUses=" + likeUses +
                ", nextLikeUpdate='" + nextLikeUpdate + '\'' +
                ", distance='" + distance + '\'' +
                ", status='" + status + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", isDeleted=" + isDeleted +
                ", isBlocked=" + isBlocked +
                ", isCurrentUser=" + isCurrentUser +
                ", isPick=" + isPick +
                ", order=" + order +
                ", userPhotos=" + userPhotos +
                ", userGenres=" + userGenres +
                '}';
    }
}
