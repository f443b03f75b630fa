/*
 * Wraps one chat message as a list row; its type is worked out from the message body on every
 * call.
 */
package com.rentefen.beat2beatapp.ui.chat;

import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;

public class TextMessageItem extends MessageItem {
    private ChatMessageEntity chatMessageEntity;

    public TextMessageItem(ChatMessageEntity chatMessageEntity) {
        this.chatMessageEntity = chatMessageEntity;
    }

    public ChatMessageEntity getChatMessageEntity() {
        return chatMessageEntity;
    }

    @Override
    public int getType() {
        // A null body marks an image message; an empty body still counts as text.
        if(chatMessageEntity.body == null){
            return TYPE_IMAGE;
        }
        return TYPE_TEXT;
    }
}
