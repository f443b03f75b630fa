/*
 * Maps a domain Chat and its UserEntity into a row of the Room "chats" table, and orders chats by
 * the date of their last message. toEntity copies the plain fields and reduces the optional last
 * message to its id and creation date. It also turns the optional match into a short text.
 * compareTo later parses the stored date string. The user and the full last-message entity are
 * kept in memory only and are never stored.
 */
package com.rentefen.beat2beatapp.data.internal.chats;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.chats.Chat;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.FormatterUtils;

import java.util.Date;

@Entity(tableName = "chats")
public class ChatEntity implements Comparable<ChatEntity> {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String id;
    @ColumnInfo(name = "user_id")
    public String userId;
    /**
     * Not a column: toEntity fills it, and it is empty again once the row is reloaded from the
     * database.
     */
    @Ignore
    public UserEntity user;
    @Ignore
    public ChatMessageEntity chatMessageEntity;
    @ColumnInfo(name = "last_message_id")
    public String mLastMessageId;
    @ColumnInfo(name = "last_message_create_date")
    public String lastMessageCreateDate;
    @ColumnInfo(name = "unreadCount")
    public int mUnreadCount;
    /**
     * Holds 1 for a deleted chat and 0 otherwise, as toEntity sets it.
     */
    @NonNull
    @ColumnInfo(name = "is_deleted")
    public int isDeleted;
    @ColumnInfo(name = "create_date")
    public String createDate;
    @ColumnInfo(name = "has_more")
    public int hasMore;
    @ColumnInfo(name = "range")
    public String mRange;
    @ColumnInfo(name = "match_description")
    public String matchDescription;

    /**
     * Needs a non-null user because user.id is read. The same range is stored on the chat and
     * passed on to its last message entity.
     */
    public static ChatEntity toEntity(Chat domain, UserEntity user, String range){
        ChatEntity entity = new ChatEntity();
        entity.id = domain.getId();
        entity.userId = user.id;
        entity.user = user;
        // Without a last message, chatMessageEntity, mLastMessageId and lastMessageCreateDate all
        // stay null.
        if (domain.getLastMessage() != null){
            entity.chatMessageEntity = ChatMessageEntity.toEntity(domain.getLastMessage(), range);
            entity.mLastMessageId = domain.getLastMessage().getId();
            entity.lastMessageCreateDate = domain.getLastMessage().getCreateDate();
        }

        entity.mUnreadCount = domain.getUnreadCount();
        entity.isDeleted = domain.isDeleted() ? 1 : 0;
        entity.createDate = domain.getCreateDate();
        entity.mRange = range;
        if (domain.getMatch() != null){
            switch (domain.getMatch().getType()) {
                case ARTIST:
                    entity.matchDescription = FormatterUtils.uppercaseFirstLetter(domain.getMatch().getArtist().getName());
                    break;
                case SONG:
                    Song song = domain.getMatch().getSong();
                    // Joins the formatted artist name and the song title with " - ", so artist
                    // text A and title T give "A - T".
                    entity.matchDescription = String.format(
                            "%s - %s",
                            FormatterUtils.uppercaseFirstLetter(domain.getMatch().getArtist().getName()),
                            song.getTitle());
                    break;
                case GENRE:
                    entity.matchDescription = "";
                    break;
            }
        }else {
            entity.matchDescription = "";
        }


        return entity;
    }


    // Chats with the newest last message come first; chats without a last message go to the end.
    @Override
    public int compareTo(ChatEntity chat) {
        if (lastMessageCreateDate != null) {
            if (chat.lastMessageCreateDate == null) {
                return -1;
            }
        }else {
            return 1;
        }

        // Both date strings are non-null here. If getDateFromServer cannot turn either one into a
        // Date, this chat compares after the other.
        Date date1 = DateUtils.getDateFromServer(lastMessageCreateDate);
        Date date2 = DateUtils.getDateFromServer(chat.lastMessageCreateDate);
        if (date1 == null || date2 == null) {
            return 1;
        }
        // The order is reversed so the later date wins: if this chat's date is later,
        // date2.compareTo(date1) is negative and this chat sorts first.
        return date2.compareTo(date1);
    }
}
