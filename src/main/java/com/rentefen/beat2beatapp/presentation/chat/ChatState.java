/*
 * Bundles what one chat render needs: the other user, one page of messages, whether older messages
 * remain, and the match description.
 */
package com.rentefen.beat2beatapp.presentation.chat;

import androidx.core.util.Pair;

import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;

import java.util.List;

public class ChatState {
    UserEntity conversationalist;
    List<ChatMessageEntity> messageEntities;
    boolean hasMore;
    String matchDescription;

    /**
     * Unpacks the pair: first is the page, and second becomes hasMore, so it must not be null
     * because it is unboxed.
     */
    public ChatState(UserEntity conversationalist, Pair<List<ChatMessageEntity>, Boolean> messages, String description) {
        this.conversationalist = conversationalist;
        this.messageEntities = messages.first;
        this.hasMore = messages.second;
        matchDescription = description;
    }

    public String getMatchDescription() {
        return matchDescription;
    }

    public UserEntity getConversationalist() {
        return conversationalist;
    }

    public List<ChatMessageEntity> getMessageEntities() {
        return messageEntities;
    }
}
