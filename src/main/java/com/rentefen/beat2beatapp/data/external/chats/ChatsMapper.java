/*
 * Supplies RxJava functions that turn domain chats into ChatEntity rows, each holding a UserEntity
 * built from the chat's user, and a function that pulls ids out of stored chats. The list mapper
 * and the single mapper call UserEntity.toEntity with the same fixed arguments.
 */
package com.rentefen.beat2beatapp.data.external.chats;

import com.annimon.stream.Collectors;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.chats.Chat;
import com.rentefen.beat2beatapp.utils.StreamExt;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class ChatsMapper {

    public static Function<List<Chat>, List<ChatEntity>> toChatEntities() {
        return chatsWithUserAndPhoto -> {
            List<ChatEntity> chatEntities = new ArrayList<>();
            for (int i = 0; i < chatsWithUserAndPhoto.size(); i++) {
                Chat chat = chatsWithUserAndPhoto.get(i);

                // The chat's user is used without a null check, so a chat with no user throws. A
                // null photo list is allowed and is skipped.
                User user = chat.getUser();
                UserEntity userEntity;
                List<UserFileEntity> userFileEntities = new ArrayList<>();

                if (user.getPhotos() != null) {
                    userFileEntities.addAll(StreamExt.asIntStream(user.getPhotos()).mapToObj(value -> UserFileEntity.toEntity(user.getPhotos().get(value), user.getId(), value)).collect(Collectors.toList()));
                }
                // toChatEntity passes the same false, -1, false arguments, so both mappers build
                // the same user entity for a given user.
                userEntity = UserEntity.toEntity(user, false, -1, false);
                ChatEntity chatEntity = ChatEntity.toEntity(chat, userEntity, null);
                chatEntities.add(chatEntity);
            }
            return chatEntities;
        };

    }

    public static Function<Chat, ChatEntity> toChatEntity() {
        return chat -> {
            ChatEntity chatEntity;
            User user = chat.getUser();
            user.getPhotos();
            UserEntity userEntity = UserEntity.toEntity(user, false, -1, false);
            chatEntity = ChatEntity.toEntity(chat, userEntity, null);
            return chatEntity;
        };

    }

    public static Function<List<ChatEntity>, List<String>> toChatIds() {
        // Returns the ids in input order, and an empty list gives an empty list.
        return chatEntities -> {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < chatEntities.size(); i++) {
                ids.add(chatEntities.get(i).id);
            }
            return ids;
        };
    }
}
