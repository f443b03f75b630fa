/*
 * Declares key strings for user records, which FieldsHelper combines into full, auth, profile and
 * summary user selections.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public interface UserFields {
    String LOGIN = "login";
    String NAME = "name";
    String EMAIL = "email";
    String BIRTHDAY = "birthday";
    String GENDER = "gender";
    String ROLE = "role";
    String BIO = "bio";
    String PHOTOS = "photos";
    String SEARCH = "search";
    /**
     * These dotted names join search with a nested key; FieldsHelper adds search only as a leaf
     * with no children, so none of these appear in its trees.
     */
    String SEARCH_MIN_AGE = "search.minAge";
    String SEARCH_MAX_AGE = "search.maxAge";
    String SEARCH_DISTANCE = "search.distance";
    String SEARCH_GENDER = "search.gender";
    String FAVORITE_GENRES = "favoriteGenres";
    String DISTANCE = "distance";
    String LIKE_USES = "likeUses";
    String NEXT_LIKE_UPDATE = "nextLikeUpdate";
    String STATUS = "status";
    String CREATE_DATE = "createDate";
    String UPDATE_DATE = "updateDate";
    String IS_DELETED = "isDeleted";
    String IS_BLOCKED = "isBlocked";
    String NOTIFICATION_SETTINGS = "notificationSettings";
}
