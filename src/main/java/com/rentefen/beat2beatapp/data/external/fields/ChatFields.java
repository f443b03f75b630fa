/*
 * Declares key strings for chat records, used by FieldsHelper's chat selection trees.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public interface ChatFields {
    String USER = "user";
    String UNREAD_COUNT = "unreadCount";
    String LAST_MESSAGE = "lastMessage";
    String CREATE_DATE = "createDate";
    String IS_DELETED = "isDeleted";
}
