/*
 * Read-only holder for one chat: its user, deletion flag, creation date, unread count, last
 * message and match. Fields are package-private and have no setters, so only code in this package
 * or reflection can fill them.
 */
package com.rentefen.beat2beatapp.domain.chats;

import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.picks.Match;

public class Chat {
    String _id;
    User user;
    boolean isDeleted;
    String createDate;
    int unreadCount;
    ChatMessage lastMessage;
    Match match;

    public String getId() {
        return _id;
    }

    public User getUser() {
        return user;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public ChatMessage getLastMessage() {
        return lastMessage;
    }

    public Match getMatch() {
        return match;
    }
}
