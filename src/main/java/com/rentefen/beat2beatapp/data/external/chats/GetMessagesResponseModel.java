/*
 * Response body for a page of chat messages. Under "result" it holds the message list and a
 * hasMore flag, which ChatsRemoteDatasource passes on together with the list. Both toString
 * methods print their fields.
 */
package com.rentefen.beat2beatapp.data.external.chats;

import com.rentefen.beat2beatapp.data.external.base.BaseResponseModel;
import com.rentefen.beat2beatapp.domain.chats.ChatMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMessagesResponseModel extends BaseResponseModel<GetMessagesResponseModel.Result> {

    @Override
    public String toString() {
        return "GetMessagesResponseModel{" +
                "result=" + result +
                '}';
    }

    public static class Result extends BaseResponseModel.Result {
        @SerializedName("items")
        public List<ChatMessage> items;
        /**
         * If the JSON has no hasMore key, the field keeps Java's default of false.
         */
        @SerializedName("hasMore")
        public boolean hasMore;

        @Override
        public String toString() {
            return "Result{" +
                    "items=" + items +
                    ", hasMore=" + hasMore +
                    '}';
        }
    }
}
