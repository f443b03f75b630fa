/*
 * User profile record: identity and login fields, profile data, photos, search preferences,
 * favorite genres, like-use count and next like update, status flags and notification settings.
 * Getters return the held objects as they are, and the getSearch* helpers supply defaults when no
 * Search is present. equals and hashCode rely on Guava's null-safe Objects helpers. photoIds is
 * the only field with a setter.
 */
package com.rentefen.beat2beatapp.domain.auth;

import androidx.annotation.Nullable;

import com.google.common.base.Objects;

import java.util.Arrays;
import java.util.List;

public class User {

    private String _id;
    @Nullable
    private String login;
    private String name;
    @Nullable
    private String email;
    /**
     * birthday and the date fields are kept as raw strings; nothing here parses them.
     */
    private String birthday;
    private Gender gender;
    @Nullable
    private Role role;
    private String bio;
    private List<File> photos;
    private Search search;
    private List<Genre> favoriteGenres;
    /**
     * A boxed Integer, so it can be null, unlike the primitive fields, which default to 0 or
     * false.
     */
    private Integer likeUses;
    private String nextLikeUpdate;
    private float distance;
    private Status status;
    @Nullable
    private String createDate;
    private String updateDate;
    private boolean isDeleted;
    private boolean isBlocked;
    /**
     * Sits alongside photos. It is compared in equals and hashed in hashCode.
     */
    @Deprecated
    private List<String> photoIds;
    private NotificationSettings notificationSettings;

    public String getId() {
        return _id;
    }

    @Nullable
    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public Gender getGender() {
        return gender;
    }

    @Nullable
    public Role getRole() {
        return role;
    }

    public String getBio() {
        return bio;
    }

    public List<File> getPhotos() {
        return photos;
    }

    public Search getSearch() {
        return search;
    }

    /**
     * With no Search set, distance and both age bounds read as 0 instead of throwing; a user
     * without preferences gives min age 0 and max age 0.
     */
    public int getSearchDistance() {
        return search != null ? search.distance : 0;
    }

    public int getSearchMinAge() {
        return search != null ? search.minAge : 0;
    }

    public int getSearchMaxAge() {
        return search != null ? search.maxAge : 0;
    }

    /**
     * With no Search set, this falls back to a one-element list holding Gender.OTHER's value.
     * Arrays.asList makes that default fixed-size, so callers cannot add items to it or remove
     * them.
     */
    public List<String> getSearchGender() {
        return search != null ? search.genders : Arrays.asList(Gender.OTHER.getValue());
    }

    public List<Genre> getFavoriteGenres() {
        return favoriteGenres;
    }

    public Integer getLikeUses() {
        return likeUses;
    }

    public String getNextLikeUpdate() {
        return nextLikeUpdate;
    }

    public float getDistance() {
        return distance;
    }

    public Status getStatus() {
        return status;
    }

    @Nullable
    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public List<String> getPhotoIds() {
        return photoIds;
    }

    /**
     * Replaces the list reference itself. Whoever shares that list sees later changes, and equals
     * and hashCode shift with them.
     */
    public void setPhotoIds(List<String> photoIds) {
        this.photoIds = photoIds;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    /**
     * Prints most fields; photoIds and notificationSettings are left out.
     */
    @Override
    public String toString() {
        return "User{" +
                "_id='" + _id + '\'' +
                ", login='" + login + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender=" + gender +
                ", role=" + role +
                ", bio='" + bio + '\'' +
                ", photos=" + photos +
                ", search=" + search +
                ", favoriteGenres=" + favoriteGenres +
                ", likeUses=" + likeUses +
                ", nextLikeDate='" + nextLikeUpdate + '\'' +
                ", distance=" + distance +
                ", status=" + status +
                ", createDate='" + createDate + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", isDeleted=" + isDeleted +
                ", isBlocked=" + isBlocked +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof User)) return false;
        User user = (User) o;
        // Primitives and enum fields are compared with ==, since each enum constant is a single
        // instance. Reference fields use Guava Objects.equal, where two nulls count as equal.
        // notificationSettings is not compared.
        return isDeleted == user.isDeleted &&
                isBlocked == user.isBlocked &&
                Objects.equal(_id, user._id) &&
                Objects.equal(login, user.login) &&
                Objects.equal(name, user.name) &&
                Objects.equal(email, user.email) &&
                Objects.equal(birthday, user.birthday) &&
                gender == user.gender &&
                role == user.role &&
                Objects.equal(bio, user.bio) &&
                Objects.equal(photos, user.photos) &&
                Objects.equal(search, user.search) &&
                Objects.equal(favoriteGenres, user.favoriteGenres) &&
                Objects.equal(likeUses, user.likeUses) &&
                Objects.equal(nextLikeUpdate, user.nextLikeUpdate) &&
                distance == user.distance &&
                status == user.status &&
                Objects.equal(createDate, user.createDate) &&
                Objects.equal(updateDate, user.updateDate) &&
                Objects.equal(photoIds, user.photoIds);
    }

    @Override
    public int hashCode() {
        // Hashes the same twenty fields that equals compares, leaving out notificationSettings.
        // Users that differ only in notification settings are therefore equal and hash alike.
        // distance, isDeleted and isBlocked are boxed for the varargs call.
        return Objects.hashCode(_id, login, name, email, birthday, gender, role, bio, photos, search, favoriteGenres, likeUses, nextLikeUpdate, distance, status, createDate, updateDate, isDeleted, isBlocked, photoIds);
    }
}
