/*
 * Fetches chats and messages through ChatsApi, building each call's _fields query with
 * FieldsHelper, unwrapping the response result and logging errors with Timber at error level.
 * Fetching and sending messages also writes the received messages into the Repository the caller
 * passes, as a side effect inside the Rx chain. None of these chains sets a scheduler, so the
 * caller decides where the network call runs.
 */
package com.rentefen.beat2beatapp.data.external.chats;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.ExceptionFactory;
import com.rentefen.beat2beatapp.data.external.fields.FieldsHelper;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.domain.chats.Chat;
import com.rentefen.beat2beatapp.domain.chats.ChatMessage;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class ChatsRemoteDatasource {

    @NonNull
    private final ChatsApi api;

    public ChatsRemoteDatasource(@NonNull ChatsApi api) {
        this.api = api;
    }

    public Single<List<Chat>> getChats(String sessionId, String ownId) {
        String fields = FieldsHelper.getChatFields("items", ownId).toString();

        return api.getChats(sessionId, fields)
                .map(resultRo -> resultRo.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(throwable -> Timber.e(throwable));
    }

    public Single<Chat> getSingleChat(String sessionId, String chatId) {
        String fields = FieldsHelper.getSingleChatFields().toString();

        return api.getSingleChat(sessionId, chatId, fields)
                .map(resultRo -> resultRo.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(throwable -> Timber.e(throwable));
    }

    public Single<Pair<List<ChatMessage>, Boolean>> getMessages(String sessionId, String chatId, String thresholdMark, Repository repository) {
        String fields = FieldsHelper.getChatMessageFields("items").toString();

        return api.getMessages(sessionId, chatId, thresholdMark, fields)
                .map(getMessagesResponseModel -> {
                    // The repository write runs inside map, so it finishes before subscribers get
                    // the pair, and any exception it throws also goes through the transformer. The
                    // Boolean in the pair is the response's hasMore flag.
                    repository.updateChatMessages(ChatMessageEntity.toEntities(getMessagesResponseModel.result.items));
                    return new Pair<>(getMessagesResponseModel.result.items, getMessagesResponseModel.result.hasMore);
                })
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(throwable -> Timber.e(throwable));
    }

    public Single<ChatMessage> sendMessage(String sessionId, String message, String chatId, Repository repository, boolean attachedPhoto) {

        String fields = FieldsHelper.getChatMessageFields("").toString();

        SendMessageParams sendMessageParams;
        // With a photo attached, the message string is sent as the only entry of photoIds and body
        // stays null; otherwise it is sent as body.
        if (attachedPhoto)
            sendMessageParams = new SendMessageParams(Collections.singletonList(message));
        else
            sendMessageParams = new SendMessageParams(message);

        // Here the transformer comes before map, so, unlike in getMessages, an exception from the
        // repository write does not pass through it.
        return api.sendMessage(sessionId, chatId, sendMessageParams, fields)
                .compose(ExceptionFactory.singleTransformer())
                .map(resultRo -> {
                    repository.addChatMessage(ChatMessageEntity.toEntity(resultRo.result, null));
                    return resultRo.result;
                })
                .doOnError(throwable -> Timber.e(throwable));
    }

    public Single<Chat> markChatAsRead(String sessionId, String id, String ownId) {

        String fields = FieldsHelper.getChatForMarkReadFields("", ownId).toString();
        // This chain has no ExceptionFactory transformer, so errors reach subscribers as the call
        // raised them.
        return api.markRead(sessionId, id, fields)
                .map(resultRo -> resultRo.result)
                .doOnError(throwable -> Timber.e(throwable));
    }

}
