/*
 * List item for a match-profile message. It holds the message entity together with the
 * conversationalist and match description that ChatAdapter passes to
 * MatchProfileHolder.setUserInfo. It reports view type 2, so the adapter creates that holder for
 * it. All three values are fixed at construction.
 */
package com.rentefen.beat2beatapp.ui.chat;

import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;

public class MatchItem extends MessageItem {

    private final ChatMessageEntity chatMessageEntity;
    private final UserEntity conversationalist;
    private final String matchDescription;

    public MatchItem(ChatMessageEntity chatMessageEntity, UserEntity conversationalist,
                     String matchDescription) {
        this.chatMessageEntity = chatMessageEntity;
        this.conversationalist = conversationalist;
        this.matchDescription = matchDescription;
    }

    public String getMatchDescription() {
        return matchDescription;
    }

    public UserEntity getConversationalist() {
        return conversationalist;
    }

    public ChatMessageEntity getChatMessageEntity() {
        return chatMessageEntity;
    }

    @Override
    public int getType() {
        return 2;
    }
}
