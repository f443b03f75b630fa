/*
 * Converts between chat message entities and the adapter's flat item list. toEntities turns
 * current items back into messages. groupDataIntoHashMap sorts them, removes duplicates and groups
 * them by day. getConsolidatedList turns each group into message items followed by one date
 * header. ChatAdapter.swapData runs the three in that order.
 */
package com.rentefen.beat2beatapp.ui.chat;

import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChatUtils {

    private ChatUtils() {
    }

    /**
     * Sorts the caller's list in place by ChatMessageEntity's own ordering, then keeps only the
     * first message for each id. Groups keep that sorted order, and days appear in the order of
     * their first message.
     */
    public static LinkedHashMap<String, List<ChatMessageEntity>> groupDataIntoHashMap(List<ChatMessageEntity> entities) {
        Collections.sort(entities);
        final Set<String> ids = new HashSet<>();

        LinkedHashMap<String, List<ChatMessageEntity>> groupedHashMap = new LinkedHashMap<>();
        for (ChatMessageEntity message : entities) {
            if (ids.contains(message.id)) {
                continue;
            }
            String hashMapKey = DateUtils.getDay(message.createDate);

            if (groupedHashMap.containsKey(hashMapKey)) {
                groupedHashMap.get(hashMapKey).add(message);
            } else {
                List<ChatMessageEntity> list = new ArrayList<>();
                list.add(message);
                groupedHashMap.put(hashMapKey, list);
            }
            ids.add(message.id);
        }
        return groupedHashMap;
    }

    /**
     * Each day adds its messages and then one date header, so a day with three messages yields
     * four items. Messages of type matchProfile become MatchItems carrying the conversationalist
     * and description. All others, including those with a null type, become TextMessageItems.
     */
    public static List<MessageItem> getConsolidatedList(LinkedHashMap<String, List<ChatMessageEntity>> groupedHashMap,
                                                        UserEntity conversationalist, String matchDescription) {

        List<MessageItem> items = new ArrayList<>();
        for (String date : new ArrayList<>(groupedHashMap.keySet())) {
            List<ChatMessageEntity> messages = groupedHashMap.get(date);
            for (ChatMessageEntity message : messages) {
                if (message.type != null && message.type.equals("matchProfile")) {
                    MatchItem matchItem = new MatchItem(message, conversationalist, matchDescription);
                    items.add(matchItem);
                } else {
                    items.add(new TextMessageItem(message));
                }
            }
            DateItem dateItem = new DateItem();
            dateItem.setDate(DateUtils.getDateForMessageBlock(date, false));
            items.add(dateItem);
        }
        return items;
    }

    /**
     * Items for which fromMessageItem returns null are left out.
     */
    public static List<ChatMessageEntity> toEntities(List<MessageItem> items) {
        List<ChatMessageEntity> entities = new ArrayList<>();
        for (MessageItem item : items) {
            ChatMessageEntity entity = ChatMessageEntity.fromMessageItem(item);
            if (entity != null) {
                entities.add(entity);
            }
        }
        return entities;
    }
}
