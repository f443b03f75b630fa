/*
 * Provides RxJava functions that turn domain chat messages into storage entities. One converts a
 * single message; the other converts a list paired with a Boolean.
 */
package com.rentefen.beat2beatapp.data.external.chats;

import androidx.core.util.Pair;

import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.domain.chats.ChatMessage;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ChatMessagesMapper {

    public static Function<ChatMessage, ChatMessageEntity> toChatMessageEntity() {
        return chatMessage -> ChatMessageEntity.toEntity(chatMessage, null);
    }

    /**
     * Keeps the list order and passes the Boolean through unchanged. An empty list gives an empty
     * entity list, and a null list throws a NullPointerException at size().
     */
    public static Function<Pair<List<ChatMessage>, Boolean>, Pair<List<ChatMessageEntity>, Boolean>> toChatMessageEntities() {
        return listBooleanPair -> {
            List<ChatMessageEntity> chatMessageEntities = new ArrayList<>();
            for (int i = 0; i < listBooleanPair.first.size(); i++) {
                ChatMessageEntity chatMessageEntity = ChatMessageEntity.toEntity(listBooleanPair.first.get(i), null);
                chatMessageEntities.add(chatMessageEntity);
            }
            return new Pair<>(chatMessageEntities, listBooleanPair.second);
        };

    }
}
