/*
 * Stores one chat message as a row of the Room "chats_messages" table, built from a domain
 * ChatMessage or taken back out of a UI MessageItem. toEntity copies the message fields, keeps
 * only the first photo's URL and tags the row with a range. toEntities does the same for a list
 * but passes no range. compareTo orders messages newest first by parsing their creation dates.
 */
package com.rentefen.beat2beatapp.data.internal.chats;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.domain.auth.File;
import com.rentefen.beat2beatapp.domain.chats.ChatMessage;
import com.rentefen.beat2beatapp.ui.chat.MatchItem;
import com.rentefen.beat2beatapp.ui.chat.MessageItem;
import com.rentefen.beat2beatapp.ui.chat.TextMessageItem;
import com.rentefen.beat2beatapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Entity(tableName = "chats_messages")
public class ChatMessageEntity implements Comparable<ChatMessageEntity> {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    public String id;
    @ColumnInfo(name = "type")
    public String type;
    @ColumnInfo(name = "chat_id")
    public String chatId;
    @ColumnInfo(name = "sender_id")
    public String senderId;
    @ColumnInfo(name = "body")
    public String body;
    @ColumnInfo(name = "create_date")
    public String createDate;
    @ColumnInfo(name = "image")
    public String image;
    @ColumnInfo(name = "update_mark")
    public String updateMark;
    /**
     * Holds 1 when the domain message is deleted and 0 otherwise.
     */
    @ColumnInfo(name = "is_deleted")
    public int isDeleted;
    @ColumnInfo(name = "range")
    public String mRange;

    public static ChatMessageEntity toEntity (ChatMessage domain, String range) {
        ChatMessageEntity entity = new ChatMessageEntity();
        entity.id = domain.getId();
        entity.type = domain.getType();
        entity.chatId = domain.getChatId();
        entity.senderId = domain.getSenderId();
        entity.body = domain.getBody();
        entity.createDate = domain.getCreateDate();
        entity.updateMark = domain.getUpdateMark();
        entity.isDeleted = domain.isDeleted() ? 1 : 0;
        entity.mRange = range;

        // Only the first photo's URL is kept. With a null or empty photo list, image stays null.
        if (domain.getPhotos() != null && !domain.getPhotos().isEmpty()){
            File file = domain.getPhotos().get(0);
            entity.image = file.getUrl();
        }

        return entity;
    }

    /**
     * Each message is converted with a null range, and an empty input list gives an empty result.
     */
    public static List<ChatMessageEntity> toEntities(List<ChatMessage> domains){
        List<ChatMessageEntity> entities = new ArrayList<>();
        for (ChatMessage m: domains){
            entities.add(ChatMessageEntity.toEntity(m, null));
        }
        return entities;
    }

    /**
     * Chooses by the item's numeric type: 1 and 3 are cast to TextMessageItem, 2 to MatchItem, and
     * any other value returns null. The type must match the item's real class, or the cast throws
     * ClassCastException.
     */
    public static ChatMessageEntity fromMessageItem(MessageItem messageItem){
        switch (messageItem.getType()){
            case 1:
            case 3:
                return ((TextMessageItem)messageItem).getChatMessageEntity();
            case 2:
                return ((MatchItem)messageItem).getChatMessageEntity();
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        return "ChatMessageEntity{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", chatId='" + chatId + '\'' +
                ", senderId='" + senderId + '\'' +
                ", body='" + body + '\'' +
                ", createDate='" + createDate + '\'' +
                ", updateMark='" + updateMark + '\'' +
                ", isDeleted=" + isDeleted +
                ", mRange='" + mRange + '\'' +
                ", image='" + image + '\'' +
                '}';
    }

    /**
     * Expects this.createDate to be non-null, since equals is called on it. Identical date strings
     * return 0 without any parsing.
     */
    @Override
    public int compareTo(ChatMessageEntity message) {
        if (createDate.equals(message.createDate)){
            return 0;
        }

        Date date1 = DateUtils.parseMessageDate(this.createDate);
        Date date2 = DateUtils.parseMessageDate(message.createDate);
        if (date1 != null && date2 != null) {
            // The arguments are swapped so that later dates sort first. If either date cannot be
            // parsed, the two compare equal.
            return date2.compareTo(date1);
        }
        return 0;
    }

    public interface Types{
        String REGULAR = "regular";
        String MATCH_PROFILE = "matchProfile";
    }
}
