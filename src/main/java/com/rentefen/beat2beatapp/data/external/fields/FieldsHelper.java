/*
 * Builds ApiField selection trees for user, match, genre and chat requests, and each call returns
 * a fresh tree. Larger builders reuse smaller ones: full user trees embed the file, genre and
 * notification subtrees, while the auth variants swap in narrower file, genre and language
 * subtrees. String parameters name either the root node or a language key placed as a leaf under a
 * genre name. Roots built from ParentFields.EMPTY carry an empty name.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public final class FieldsHelper {

    private FieldsHelper() {

    }

    /**
     * Requests only likeUses under the root; getRemainingLikesAndTimeForUserField also adds
     * nextLikeUpdate.
     */
    public static ApiField getRemainingLikesAndTime(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(UserFields.LIKE_USES);
    }

    /**
     * Full user tree: scalar keys as leaves plus three subtrees, namely photos with every file
     * key, favoriteGenres with name(ru,en), createDate and isDeleted, and notificationSettings
     * with all four flags.
     */
    public static ApiField getAllUserFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(UserFields.LOGIN)
                .addField(UserFields.NAME)
                .addField(UserFields.EMAIL)
                .addField(UserFields.BIRTHDAY)
                .addField(UserFields.GENDER)
                .addField(UserFields.ROLE)
                .addField(UserFields.BIO)
                .addField(getAllFileFields(UserFields.PHOTOS))
                .addField(UserFields.SEARCH)
                .addField(getAllGenreFields(UserFields.FAVORITE_GENRES))
                .addField(UserFields.LIKE_USES)
                .addField(UserFields.NEXT_LIKE_UPDATE)
                .addField(UserFields.STATUS)
                .addField(UserFields.CREATE_DATE)
                .addField(UserFields.UPDATE_DATE)
                .addField(UserFields.IS_DELETED)
                .addField(UserFields.IS_BLOCKED)
                .addField(getAllNotificationsFields(UserFields.NOTIFICATION_SETTINGS));
    }

    /**
     * Wraps only the notification subtree; e.g. root me renders
     * me(notificationSettings(matchPush,messagePush,sound,vibration)).
     */
    public static ApiField getNotificationUserFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(getAllNotificationsFields(UserFields.NOTIFICATION_SETTINGS));
    }

    /**
     * Every user builder that includes notificationSettings goes through here, so the four flags
     * match across views.
     */
    private static ApiField getAllNotificationsFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(NotificationsFields.MATCH_PUSH)
                .addField(NotificationsFields.MESSAGE_PUSH)
                .addField(NotificationsFields.SOUND)
                .addField(NotificationsFields.VIBRATION);
    }

    /**
     * Narrower than getAllUserFields: it drops login, email, role, createDate, isDeleted and
     * isBlocked, limits photos to url and createDate, and limits genre names to en.
     */
    public static ApiField getAuthUserFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(UserFields.NAME)
                .addField(UserFields.BIRTHDAY)
                .addField(UserFields.GENDER)
                .addField(UserFields.BIO)
                .addField(getAuthFileFields(UserFields.PHOTOS))
                .addField(UserFields.SEARCH)
                .addField(getAuthGenreFields(UserFields.FAVORITE_GENRES))
                .addField(UserFields.LIKE_USES)
                .addField(UserFields.NEXT_LIKE_UPDATE)
                .addField(UserFields.STATUS)
                .addField(UserFields.UPDATE_DATE)
                .addField(getAllNotificationsFields(UserFields.NOTIFICATION_SETTINGS));
    }

    /**
     * Keeps the full photo and genre subtrees and adds distance, which getAllUserFields lacks, but
     * omits gender, like counters, status and dates.
     */
    public static ApiField getProfileUserFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(UserFields.NAME)
                .addField(UserFields.BIRTHDAY)
                .addField(UserFields.BIO)
                .addField(getAllFileFields(UserFields.PHOTOS))
                .addField(UserFields.SEARCH)
                .addField(getAllGenreFields(UserFields.FAVORITE_GENRES))
                .addField(UserFields.DISTANCE)
                .addField(getAllNotificationsFields(UserFields.NOTIFICATION_SETTINGS));
    }

    public static ApiField getRemainingLikesAndTimeForUserField(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(UserFields.LIKE_USES)
                .addField(UserFields.NEXT_LIKE_UPDATE);
    }

    /**
     * Summary user with photo urls only and genre names in one language; e.g. root user and key en
     * renders user(name,birthday,bio,distance,photos(url),favoriteGenres(name(en))).
     */
    public static ApiField getUserFieldsForTops(String rootFieldName, String nameFieldForRoot) {
        return new ApiField(rootFieldName)
                .addField(UserFields.NAME)
                .addField(UserFields.BIRTHDAY)
                .addField(UserFields.BIO)
                .addField(UserFields.DISTANCE)
                .addField(new ApiField(UserFields.PHOTOS)
                        .addField(FileFields.URL))
                .addField(new ApiField(UserFields.FAVORITE_GENRES)
                        .addField(new ApiField(GenreFields.NAME)
                                .addField(nameFieldForRoot)));
    }

    public static ApiField getAllFileFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(FileFields.URL)
                .addField(FileFields.NAME)
                .addField(FileFields.TYPE)
                .addField(FileFields.CONTENT_TYPE)
                .addField(FileFields.CONTENT_LENGTH)
                .addField(FileFields.CREATE_DATE)
                .addField(FileFields.IS_DELETED);
    }

    /**
     * Auth counterpart of getAllFileFields, keeping only url and createDate.
     */
    public static ApiField getAuthFileFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(FileFields.URL)
                .addField(FileFields.CREATE_DATE);

    }

    /**
     * Match tree for a like result; user, song and artist are leaves with no subfields, and genres
     * gets the full genre subtree.
     */
    public static ApiField getMatchesFieldsForLike(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(MatchFields.TYPE)
                .addField(MatchFields.USER)
                .addField(MatchFields.SONG)
                .addField(MatchFields.ARTIST)
                .addField(getAllGenreFields(MatchFields.GENRES));
    }

    /**
     * The genre name becomes a language map; e.g. root genres renders
     * genres(name(ru,en),createDate,isDeleted).
     */
    public static ApiField getAllGenreFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(getLangMapFields(GenreFields.NAME))
                .addField(GenreFields.CREATE_DATE)
                .addField(GenreFields.IS_DELETED);
    }

    /**
     * Same shape as getAllGenreFields, but the name subtree holds only en.
     */
    public static ApiField getAuthGenreFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(getAuthLangMapFields(GenreFields.NAME))
                .addField(GenreFields.CREATE_DATE)
                .addField(GenreFields.IS_DELETED);
    }

    /**
     * Unnamed root holding id and items; with langName en, the items child renders
     * items(name(en)).
     */
    public static ApiField getGenresFields(String langName) {
        return new ApiField(ParentFields.EMPTY)
                .addField(GenreFields.ID)
                .addField(new ApiField(ParentFields.ITEMS)
                        .addField(new ApiField(GenreFields.NAME)
                                .addField(new ApiField(langName))));
    }

    /**
     * Root is items; each match selects type, a user summary with photo urls and genre names in
     * langField, the song title and the artist name.
     */
    public static ApiField getMatchesFields(String langField) {
        return new ApiField(ParentFields.ITEMS)
                .addField(MatchFields.TYPE)
                .addField(new ApiField(MatchFields.USER)
                        .addField(UserFields.NAME)
                        .addField(UserFields.BIRTHDAY)
                        .addField(UserFields.BIO)
                        .addField(new ApiField(UserFields.PHOTOS)
                                .addField(FileFields.URL))
                        .addField(new ApiField(UserFields.FAVORITE_GENRES)
                                .addField(new ApiField(GenreFields.NAME)
                                        .addField(langField)))
                        .addField(UserFields.DISTANCE))
                .addField(new ApiField(MatchFields.SONG).addField(MatchFields.TITLE))
                .addField(new ApiField(MatchFields.ARTIST).addField(MatchFields.NAME));
    }

    /**
     * Two children share the key user, so the later getUserFieldsForTops subtree replaces the
     * earlier name-and-photos one in the same slot. The chat's user therefore gets name, birthday,
     * bio, distance, photo urls and genre names in nameFieldForRoot. The match child adds type,
     * song title and artist name.
     */
    public static ApiField getChatFields(String rootFieldName, String nameFieldForRoot) {
        return new ApiField(rootFieldName)
                .addField(new ApiField(ChatFields.USER)
                        .addField(UserFields.NAME)
                        .addField(new ApiField(UserFields.PHOTOS)
                                .addField(FileFields.URL)))
                .addField(getUserFieldsForTops(ChatFields.USER, nameFieldForRoot))
                .addField(getChatMessageFields(ChatFields.LAST_MESSAGE))
                .addField(ChatFields.CREATE_DATE)
                .addField(ChatFields.UNREAD_COUNT)
                .addField(new ApiField(ParentFields.MATCH)
                        .addField(MatchFields.TYPE)
                        .addField(new ApiField(MatchFields.SONG)
                                .addField(MatchFields.TITLE))
                        .addField(new ApiField(MatchFields.ARTIST)
                                .addField(MatchFields.NAME)));
    }

    /**
     * Selects only unreadCount under the given root name.
     */
    public static ApiField getChatForMarkReadFields(String chatFields, String currentUserId) {
        return new ApiField(chatFields).addField(ChatFields.UNREAD_COUNT);
    }

    /**
     * Unnamed root with a user summary, the last message subtree, createDate and unreadCount;
     * unlike getChatFields, it has no match subtree.
     */
    public static ApiField getSingleChatFields() {
        return new ApiField(ParentFields.EMPTY)
                .addField(new ApiField(ChatFields.USER)
                        .addField(UserFields.NAME)
                        .addField(UserFields.BIRTHDAY)
                        .addField(UserFields.BIO)
                        .addField(new ApiField(UserFields.PHOTOS).addField(FileFields.URL)))
                .addField(getChatMessageFields(ChatFields.LAST_MESSAGE))
                .addField(ChatFields.CREATE_DATE)
                .addField(ChatFields.UNREAD_COUNT);
    }

    public static ApiField getLangMapFields(String rootName) {
        return new ApiField(rootName)
                .addField(LangMapFields.RU)
                .addField(LangMapFields.EN);
    }

    /**
     * Keeps only en; getAuthGenreFields uses it in place of getLangMapFields.
     */
    public static ApiField getAuthLangMapFields(String rootName) {
        return new ApiField(rootName).addField(LangMapFields.EN);
    }

    /**
     * Unnamed root for a like result: type, isAccepted, a user with name, birthday and photo urls,
     * and chatId.
     */
    public static ApiField getMarkLikedFields() {
        return new ApiField(ParentFields.EMPTY)
                .addField(MatchFields.TYPE)
                .addField(MatchFields.IS_ACCEPTED)
                .addField(new ApiField(MatchFields.USER)
                        .addField(UserFields.NAME)
                        .addField(UserFields.BIRTHDAY)
                        .addField(new ApiField(UserFields.PHOTOS)
                                .addField(FileFields.URL)))
                .addField(MatchFields.CHAT_ID);
    }

    /**
     * Same root, with only type and isAccepted.
     */
    public static ApiField getMarkLikedFromProfileFields() {
        return new ApiField(ParentFields.EMPTY)
                .addField(MatchFields.TYPE)
                .addField(MatchFields.IS_ACCEPTED);
    }

    /**
     * Message subtree with photos limited to url; getChatFields and getSingleChatFields place it
     * under lastMessage.
     */
    public static ApiField getChatMessageFields(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(ChatMessageFields.TYPE)
                .addField(ChatMessageFields.CHAT_ID)
                .addField(ChatMessageFields.SENDER_ID)
                .addField(ChatMessageFields.BODY)
                .addField(new ApiField(ChatMessageFields.PHOTOS)
                        .addField(FileFields.URL))
                .addField(ChatMessageFields.CREATE_DATE)
                .addField(ChatMessageFields.UPDATE_MARK);
    }

    /**
     * Chat keys as leaves, with user requested as a single leaf rather than a subtree.
     */
    private static ApiField getChatFieldsForMessage(String rootFieldName) {
        return new ApiField(rootFieldName)
                .addField(ChatFields.USER)
                .addField(ChatFields.UNREAD_COUNT)
                .addField(ChatFields.IS_DELETED)
                .addField(ChatFields.CREATE_DATE);
    }

    /**
     * Container and root names shared by the builders; EMPTY yields an unnamed root.
     */
    public interface ParentFields {
        String EMPTY = "";
        String ITEMS = "items";
        String RESULT = "result";
        String USER = "user";
        String MATCH = "match";
    }
}
