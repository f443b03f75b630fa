/*
 * Declares the Retrofit chat endpoints: listing chats, fetching one chat, paging its messages,
 * sending a message and marking a chat read. Every call sends the session id in the x-session-id
 * header. Every call also sends a _fields query, which Retrofit does not encode, choosing which
 * response fields come back. Message pages come back as GetMessagesResponseModel, and the other
 * responses are wrapped in SettingsResultRo.
 */
package com.rentefen.beat2beatapp.data.external.chats;

import com.rentefen.beat2beatapp.domain.chats.Chat;
import com.rentefen.beat2beatapp.domain.chats.ChatMessage;
import com.rentefen.beat2beatapp.domain.settings.SettingsResultRo;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@SuppressWarnings({"SameParameterValue", "unused"})
public interface ChatsApi {

    @Headers("Content-Type: application/json")
    @GET("/api/v1/chats")
    Single<SettingsResultRo<List<Chat>>> getChats(@Header("x-session-id") String sessionId, @Query(value = "_fields", encoded = true) String fields);

    @Headers("Content-Type: application/json")
    @GET("/api/v1/chats/{chatId}")
    Single<SettingsResultRo<Chat>> getSingleChat(@Header("x-session-id") String sessionId, @Path(value = "chatId", encoded = true) String chatId, @Query(value = "_fields", encoded = true) String fields);

    // thresholdMark is the one parameter here that Retrofit URL-encodes, and a null value leaves
    // the query parameter out of the request.
    @Headers("Content-Type: application/json")
    @GET("/api/v1/chats/{chatId}/messages")
    Single<GetMessagesResponseModel> getMessages(
            @Header("x-session-id") String sessionId,
            @Path(value = "chatId", encoded = true) String chatId,
            @Query(value = "thresholdMark") String thresholdMark,
            @Query(value = "_fields", encoded = true) String fields
    );

    @Headers("Content-Type: application/json")
    @POST("/api/v1/chats/{chatId}/messages")
    Single<SettingsResultRo<ChatMessage>> sendMessage(
            @Header("x-session-id") String sessionId,
            @Path(value = "chatId", encoded = true) String chatId,
            @Body SendMessageParams sendMessageParams,
            @Query(value = "_fields", encoded = true) String fields
    );

    // Marking a chat read is a POST to the chat's own path with no body, and it returns the chat.
    @Headers("Content-Type: application/json")
    @POST("/api/v1/chats/{chatId}")
    Single<SettingsResultRo<Chat>> markRead(@Header("x-session-id") String sessionId, @Path(value = "chatId", encoded = true) String chatId, @Query(value = "_fields", encoded = true) String fields);

}
