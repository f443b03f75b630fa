/*
 * Tells DiffUtil how an old and a new list of chat rows differ, so RecyclerView updates only the
 * rows that changed. areItemsTheSame matches rows by identity: date rows by date, message rows by
 * message id, match rows by the peer's id. areContentsTheSame is called only for matched pairs and
 * compares what each row type shows. Rows of different kinds are never matched.
 */
package com.rentefen.beat2beatapp.ui.chat;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;


import java.util.List;
import java.util.Objects;

public class MessagesDiffUtilCallback extends DiffUtil.Callback {

    private final List<MessageItem> mNewData;
    private final List<MessageItem> mOldData;

    /**
     * The new list comes first and the old list second; both lists are kept as given, not copied.
     */
    MessagesDiffUtilCallback(@NonNull List<MessageItem> newData, @NonNull List<MessageItem> oldData) {
        mNewData = newData;
        mOldData = oldData;
    }
    @Override
    public int getOldListSize() {
        return mOldData.size();
    }

    @Override
    public int getNewListSize() {
        return mNewData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        try {
            // Image rows are also TextMessageItem instances, so this branch matches text and image
            // rows to each other by message id.
            if (mOldData.get(oldItemPosition) instanceof DateItem && mNewData.get(newItemPosition) instanceof DateItem) {
                DateItem oldDate = (DateItem) mOldData.get(oldItemPosition);
                DateItem newDate = (DateItem) mNewData.get(newItemPosition);
                return oldDate.getDate().equals(newDate.getDate());
            } else if (mOldData.get(oldItemPosition) instanceof TextMessageItem && mNewData.get(newItemPosition) instanceof TextMessageItem) {
                TextMessageItem oldMessage = (TextMessageItem) mOldData.get(oldItemPosition);
                TextMessageItem newMessage = (TextMessageItem) mNewData.get(newItemPosition);
                return oldMessage.getChatMessageEntity().id.equals(newMessage.getChatMessageEntity().id);
            } else if (mOldData.get(oldItemPosition) instanceof MatchItem && mNewData.get(newItemPosition) instanceof MatchItem) {
                MatchItem matchItem1 = (MatchItem) mOldData.get(oldItemPosition);
                MatchItem matchItem2 = (MatchItem) mNewData.get(newItemPosition);
                return matchItem1.getConversationalist().id.equals(matchItem2.getConversationalist().id);
            }
        } catch (ClassCastException e) {
            return false;
        }
        // Any other pairing, such as a date row against a message row, counts as a different item.
        return false;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // These branches test getType rather than instanceof; for a TextMessageItem the type
        // depends on whether its body is null.
        if (mOldData.get(oldItemPosition).getType() == MessageItem.TYPE_DATE &&
                mNewData.get(newItemPosition).getType() == MessageItem.TYPE_DATE) {
            DateItem oldDate = (DateItem) mOldData.get(oldItemPosition);
            DateItem newDate = (DateItem) mNewData.get(newItemPosition);
            return oldDate.getDate().equals(newDate.getDate());
        } else if (mOldData.get(oldItemPosition).getType() == MessageItem.TYPE_TEXT &&
                mNewData.get(newItemPosition).getType() == MessageItem.TYPE_TEXT) {
            TextMessageItem oldMessage = (TextMessageItem) mOldData.get(oldItemPosition);
            TextMessageItem newMessage = (TextMessageItem) mNewData.get(newItemPosition);
            // Only the body is compared, so a change to another message field, such as its time,
            // does not rebind the row.
            return oldMessage.getChatMessageEntity().body.equals(newMessage.getChatMessageEntity().body);
        } else if (mOldData.get(oldItemPosition).getType() == MessageItem.TYPE_MATCH &&
                mNewData.get(newItemPosition).getType() == MessageItem.TYPE_MATCH) {
            MatchItem matchItem1 = (MatchItem) mOldData.get(oldItemPosition);
            MatchItem matchItem2 = (MatchItem) mNewData.get(newItemPosition);
            // If either photo list is null, the rows differ unless both are null. Otherwise the
            // lists must have the same length and the same photo id at each index, in order.
            if (matchItem1.getConversationalist().getPhotos() == null || matchItem2.getConversationalist().getPhotos() == null) {
                if (matchItem1.getConversationalist().getPhotos() != matchItem2.getConversationalist().getPhotos()) {
                    return false;
                }
            } else if (matchItem1.getConversationalist().getPhotos().size() != matchItem2.getConversationalist().getPhotos().size()) {
                return false;
            } else {
                for (int i = 0; i < matchItem1.getConversationalist().getPhotos().size(); i++) {
                    if (matchItem1.getConversationalist().getPhotos().get(i).id !=
                            matchItem2.getConversationalist().getPhotos().get(i).id) {
                        return false;
                    }
                }
            }
            // After the photos, birthday and name must also match; Objects.equals treats two nulls
            // as equal.
            return Objects.equals(matchItem1.getConversationalist().birthday, matchItem2.getConversationalist().birthday) &&
                    Objects.equals(matchItem1.getConversationalist().name, matchItem2.getConversationalist().name);
        } else if (mOldData.get(oldItemPosition).getType() == MessageItem.TYPE_IMAGE &&
                mNewData.get(newItemPosition).getType() == MessageItem.TYPE_IMAGE) {
            // Image rows are TextMessageItem instances with a null body, so only the image field
            // is compared.
            TextMessageItem oldMessage = (TextMessageItem) mOldData.get(oldItemPosition);
            TextMessageItem newMessage = (TextMessageItem) mNewData.get(newItemPosition);
            return oldMessage.getChatMessageEntity().image.equals(newMessage.getChatMessageEntity().image);
        }
        // Mixed types fall through to false. For example, a message that keeps its id while its
        // body goes from null to text is matched as the same item but reported as changed content.
        return false;
    }
}
