/*
 * Gson target for the "data" JSON of a new-message push, holding the message and the chat it
 * belongs to.
 */
package com.rentefen.beat2beatapp.services;

import com.rentefen.beat2beatapp.domain.chats.Chat;
import com.rentefen.beat2beatapp.domain.chats.ChatMessage;
import com.google.gson.annotations.SerializedName;

public class NewMessage {
	@SerializedName("message")
	public ChatMessage message;
	@SerializedName("chat")
	public Chat chat;
}
