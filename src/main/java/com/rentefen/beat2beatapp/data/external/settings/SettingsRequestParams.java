/*
 * Request body shared by the settings update and account calls. Two constructors serve two uses:
 * one fills the profile, photo ids, genre ids and search preferences, and the other fills only
 * notification settings. Fields the chosen constructor does not set stay null. The field selection
 * string also travels inside the body as _fields, alongside the query parameter.
 */
package com.rentefen.beat2beatapp.data.external.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SettingsRequestParams {

    @SerializedName("name")
    String name;

    @SerializedName("birthday")
    String birthday;

    @SerializedName("gender")
    String gender;

    @SerializedName("bio")
    String bio;

    @SerializedName("photoIds")
    List<String> photoIds;

    @SerializedName("favoriteGenreIds")
    List<String> favoriteGenreIds;

    @SerializedName("search")
    SearchRequestParams search;

    @SerializedName("_fields")
    String _fields;

    @SerializedName("notificationSettings")
    NotificationRequestParams notificationRequestParams;

    /**
     * Profile constructor. It leaves notificationRequestParams null and keeps both id lists and
     * the search object by reference, not copies.
     */
    public SettingsRequestParams(final String name,
                                 final String birthday,
                                 final String gender,
                                 final String bio,
                                 final List<String> photoIds,
                                 final List<String> favoriteGenreIds,
                                 final SearchRequestParams searchRequestParams,
                                 final String fields) {
        this.name = name;
        this.birthday = birthday;
        this.gender = gender;
        this.bio = bio;
        this.photoIds = photoIds;
        this.favoriteGenreIds = favoriteGenreIds;
        this.search = searchRequestParams;
        this._fields = fields;
    }

    /**
     * Notification-only constructor. It leaves name, birthday, gender, bio, both id lists and
     * search null.
     */
    public SettingsRequestParams(final NotificationRequestParams notificationRequestParams,
                                 final String fields) {
        this.notificationRequestParams = notificationRequestParams;
        this._fields = fields;
    }
}
