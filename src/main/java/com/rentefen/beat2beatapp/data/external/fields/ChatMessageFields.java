/*
 * Declares key strings for chat message records, which FieldsHelper nests under lastMessage; USER
 * holds the key sender, not user.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public interface ChatMessageFields {
    String TYPE = "type";
    String CHAT = "chat";
    String CHAT_ID = "chatId";
    String SENDER_ID = "senderId";
    String BODY = "body";
    String USER = "sender";
    String PHOTOS = "photos";
    String CREATE_DATE = "createDate";
    String UPDATE_MARK = "updateMark";
    String IS_DELETED = "isDeleted";
}
