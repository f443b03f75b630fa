/*
 * Read-only holder for one chat message, with its sender and chat given both as ids and as full
 * objects, a text body, dates, a deletion flag and attached photos; no member of the class ever
 * assigns a field.
 */
package com.rentefen.beat2beatapp.domain.chats;

import com.rentefen.beat2beatapp.domain.auth.File;
import com.rentefen.beat2beatapp.domain.auth.User;

import java.util.List;

public class ChatMessage {

    private String _id;
    private String type;
    private String chatId;
    private Chat chat;
    private String senderId;
    private User sender;
    private String body;
    private String createDate;
    private String updateMark;
    private boolean isDeleted;
    private List<File> photos;

    public String getId() {
        return _id;
    }

    public String getType() {
        return type;
    }

    public String getChatId() {
        return chatId;
    }

    public Chat getChat() {
        return chat;
    }

    public String getSenderId() {
        return senderId;
    }

    public User getSender() {
        return sender;
    }

    public String getBody() {
        return body;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getUpdateMark() {
        return updateMark;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
     * every other holder of this message.
     */
    public List<File> getPhotos() {
        return photos;
    }
}
