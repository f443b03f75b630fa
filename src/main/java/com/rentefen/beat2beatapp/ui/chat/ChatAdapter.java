/*
 * Backs the chat list with one flat list of MessageItems, where each day's messages come before
 * that day's date header item. swapData rebuilds the list by merging the current messages with new
 * ones through ChatUtils. renderNewMessage and onImageUploadStarted put single messages at index 0
 * through appendMessage. Image uploads are tracked by image path in two collections that
 * ImageHolder reads at bind time; the upload callbacks update them and refresh the matching row.
 * Holders receive their click listeners only when they are created, so the listener setters should
 * run before the list is first shown.
 */
package com.rentefen.beat2beatapp.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.presentation.chat.ChatState;
import com.rentefen.beat2beatapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Id of the other participant, passed to holders at bind time; ImageHolder treats a message as
     * incoming when its senderId equals it.
     */
    private final String conversationalistId;


    private ImageHolder.OnClickListener imageHolderClickListener;
    private MatchProfileHolder.OnClickListener matchProfileClickListener;
    private OnTopReachedListener topListener;
    private UpdateMessagesListener updateMessagesListener;

    /**
     * Adapter positions are indexes into this list, so every change to it is followed by a
     * matching notify call.
     */
    private List<MessageItem> consolidatedList = new ArrayList<>();
    /**
     * Image path mapped to upload progress. Having a key here is what makes ImageHolder show the
     * progress bar and stop button.
     */
    private Map<String, Integer> loadingImages = new HashMap<>();
    /**
     * Images whose upload failed; their rows bind in the retry state instead of the progress
     * state.
     */
    private Set<String> failedToUploadImages = new ArraySet<>();


    ChatAdapter(String conversationalistId) {
        this.conversationalistId = conversationalistId;
    }

    void setOnTopReachedListener(OnTopReachedListener topListener) {
        this.topListener = topListener;
    }

    void setUpdateMessagesListener(UpdateMessagesListener updateMessagesListener) {
        this.updateMessagesListener = updateMessagesListener;
    }

    void setMatchProfileClickListener(MatchProfileHolder.OnClickListener matchProfileClickListener) {
        this.matchProfileClickListener = matchProfileClickListener;
    }

    void setImageHolderClickListener(ImageHolder.OnClickListener imageHolderClickListener) {
        this.imageHolderClickListener = imageHolderClickListener;
    }

    /**
     * Builds a local message for an image being uploaded, with a random id and the current time,
     * so it can be shown before the server returns it. The first TextMessageItem or MatchItem in
     * the list supplies the date for the same-day check.
     */
    void onImageUploadStarted(String image) {
        ChatMessageEntity newEntity = new ChatMessageEntity();
        newEntity.id = UUID.randomUUID().toString();
        newEntity.body = null;
        newEntity.type = "regular";
        newEntity.chatId = "";
        newEntity.senderId = "";
        newEntity.image = image;
        newEntity.createDate = DateUtils.createDateString(new Date());
        newEntity.updateMark = "";
        newEntity.mRange = "";
        ChatMessageEntity lastEntity = null;
        for (int i = 0; i < consolidatedList.size(); i++) {
            if (consolidatedList.get(i) instanceof TextMessageItem) {
                lastEntity = ((TextMessageItem) consolidatedList.get(i)).getChatMessageEntity();
                break;
            } else if (consolidatedList.get(i) instanceof MatchItem) {
                lastEntity = ((MatchItem) consolidatedList.get(i)).getChatMessageEntity();
                break;
            }
        }

        // The image is registered at progress 0 before insertion, so its new row binds in the
        // uploading state. If the list holds no message, nothing is inserted, but the image still
        // counts as loading.
        loadingImages.put(image, 0);

        if (lastEntity != null) {
            appendMessage(lastEntity, newEntity);
        }
    }

    /**
     * Compares the message with the first non-header item. If the list has no message items, the
     * message is not shown.
     */
    void renderNewMessage(ChatMessageEntity message) {
        for (MessageItem item : consolidatedList) {
            // skip date headers
            if (item.getType() == 0) {
                continue;
            }

            if (item instanceof TextMessageItem) {
                appendMessage(((TextMessageItem) item).getChatMessageEntity(), message);
                break;
            } else if (item instanceof MatchItem) {
                appendMessage(((MatchItem) item).getChatMessageEntity(), message);
                break;
            }
        }
    }

    /**
     * Images that are no longer tracked are ignored, so progress arriving after a stop or a
     * failure does not bring the progress bar back.
     */
    void onImageUploadProgressChanged(String image, int progress) {
        if (!loadingImages.containsKey(image)) {
            return;
        }

        loadingImages.put(image, progress);
        notifyImageUploadChanged(image);
    }

    void onImageUploadStopped(String image) {
        loadingImages.remove(image);
        notifyImageUploadChanged(image);
    }

    void onImageUploadFailed(String imageUrl) {
        loadingImages.remove(imageUrl);
        failedToUploadImages.add(imageUrl);
        notifyImageUploadChanged(imageUrl);
    }

    /**
     * Returns the image to the uploading state at progress 0 without refreshing the row. The row
     * redraws on the next progress callback, which now passes the containsKey check.
     */
    void onImageUploadRepeat(String imageUrl) {
        failedToUploadImages.remove(imageUrl);
        loadingImages.put(imageUrl, 0);
    }

    /**
     * Only the first matching row is refreshed. Image messages are TextMessageItem instances, as
     * the cast in the view type 3 binding shows.
     */
    private void notifyImageUploadChanged(String image) {
        for (int i = 0; i < consolidatedList.size(); i++) {
            if (consolidatedList.get(i) instanceof TextMessageItem) {
                TextMessageItem messageItem = ((TextMessageItem) consolidatedList.get(i));
                if (messageItem != null
                        && messageItem.getChatMessageEntity().image.equals(image)) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types: 0 date header, 1 text, 2 match profile, 3 image, matching each item's
        // getType.
        switch (viewType) {
            case 0: { // date header
                holder = DateViewHolder.inflate(inflater, parent);
                break;
            }
            case 1: { // text message
                holder = MessageHolder.inflate(inflater, parent);
                break;
            }
            case 2: { // match profile
                holder = MatchProfileHolder.inflate(inflater, parent);
                ((MatchProfileHolder) holder).setOnClickListener(matchProfileClickListener);
                break;
            }
            case 3: { // image message
                holder = ImageHolder.inflate(inflater, parent);
                ((ImageHolder) holder).setOnClickListener(imageHolderClickListener);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int size = consolidatedList.size();
        // Binding the third item from the end asks for older messages. With 20 items this fires
        // when position 17 is bound, and again every time that position is rebound.
        if (position == size - 3) {
            if (topListener != null) {
                topListener.onTopReached();
            }
        }

        switch (holder.getItemViewType()) {
            case 0: {
                DateItem dateItem = (DateItem) consolidatedList.get(position);
                ((DateViewHolder) holder).setTime(dateItem.getDate());

                break;
            }
            case 1: {
                TextMessageItem messageItem = (TextMessageItem) consolidatedList.get(position);
                ((MessageHolder) holder).setMessage(messageItem.getChatMessageEntity(), conversationalistId);

                break;
            }
            case 2: {
                MatchItem matchItem = (MatchItem) consolidatedList.get(position);
                ((MatchProfileHolder) holder).setUserInfo(
                        matchItem.getChatMessageEntity(),
                        matchItem.getConversationalist(),
                        matchItem.getMatchDescription());

                break;
            }
            case 3: {
                TextMessageItem messageItem = (TextMessageItem) consolidatedList.get(position);
                ImageHolder imageHolder = (ImageHolder) holder;
                if (failedToUploadImages.contains(messageItem.getChatMessageEntity().image)) {
                    imageHolder.displayUploadError(messageItem.getChatMessageEntity());
                } else {
                    imageHolder.setMessage(
                            messageItem.getChatMessageEntity(),
                            conversationalistId,
                            loadingImages);
                }

                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return consolidatedList != null ? consolidatedList.size() : 0;
    }

    void swapData(@NonNull ChatState chatState, boolean isInitialDataLoad) {

        int oldSynchronizedDataSize = consolidatedList.size();

        // Current messages are merged with chatState's. groupDataIntoHashMap then drops duplicate
        // ids and regenerates the date headers.
        List<ChatMessageEntity> oldSynchronizedData = ChatUtils.toEntities(consolidatedList);
        oldSynchronizedData.addAll(chatState.getMessageEntities());

        LinkedHashMap<String, List<ChatMessageEntity>> lastData = ChatUtils.groupDataIntoHashMap(oldSynchronizedData);

        List<MessageItem> newSynchronizedData = ChatUtils.getConsolidatedList(lastData,
                chatState.getConversationalist(), chatState.getMatchDescription());

        consolidatedList.clear();
        consolidatedList.addAll(newSynchronizedData);
        int currentDataSize = consolidatedList.size();

        if (!isInitialDataLoad) {
            // Reports the growth as an insertion at the end. For example, 30 items before and 45
            // after notifies 15 inserted at position 30.
            notifyItemRangeInserted(oldSynchronizedDataSize, currentDataSize - oldSynchronizedDataSize);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts newEntity at position 0, adding a date item when its date differs from oldEntity's.
     */
    private void appendMessage(ChatMessageEntity oldEntity, ChatMessageEntity newEntity) {

        // Dates are compared as day strings, so messages from the same calendar day share one
        // header.
        final String oldDate = DateUtils.getDate(oldEntity.createDate);
        final String newDate = DateUtils.getDate(newEntity.createDate);

        final boolean sameDate = oldDate.equals(newDate);

        if (sameDate) {
            TextMessageItem textMessageItem = new TextMessageItem(newEntity);
            consolidatedList.add(0, textMessageItem);
            notifyItemInserted(0);
        } else {
            // The header goes in first and the message is inserted above it, giving [message,
            // header, ...]. This is the same order ChatUtils builds.
            DateItem dateItem = new DateItem();
            dateItem.setDate(DateUtils.getDateForMessageBlock(newEntity.createDate, true));
            consolidatedList.add(0, dateItem);
            consolidatedList.add(0, new TextMessageItem(newEntity));

            // Two items were added, so a full refresh replaces the single-insert notice.
            notifyDataSetChanged();
        }

        // This call has no null check, so setUpdateMessagesListener must be called before any
        // message is appended.
        updateMessagesListener.scrollToBottom();
    }

    @Override
    public int getItemViewType(int position) {
        return consolidatedList.get(position).getType();
    }

    /**
     * Removes the first text row showing this image and stops tracking its upload. After the
     * removal, the index points at the following item. If that item is a date header with the
     * Today text, it is removed too, and both are reported as one range of two.
     */
    void removeUploadingImage(String image, Context context) {
        int removedIndex;
        boolean removedDate = false;

        for (int i = 0; i < consolidatedList.size(); i++) {
            if (consolidatedList.get(i) instanceof TextMessageItem
                    && ((TextMessageItem) consolidatedList.get(i)).getChatMessageEntity().image.equals(image)) {
                removedIndex = i;

                loadingImages.remove(image);

                consolidatedList.remove(removedIndex);

                if (!consolidatedList.isEmpty()) {
                    // Remove tag 'Today' if necessary
                    if (consolidatedList.get(removedIndex) instanceof DateItem
                            && ((DateItem) consolidatedList.get(removedIndex)).getDate()
                            .equals(context.getString(R.string.today))) {
                        consolidatedList.remove(removedIndex);
                        notifyItemRangeRemoved(removedIndex, 2);
                        removedDate = true;
                    }

                    if (!removedDate) {
                        notifyItemRemoved(removedIndex);
                    }
                }

                break;
            }
        }
    }

    /**
     * Implemented by the screen to scroll after a message is added at index 0.
     */
    interface UpdateMessagesListener {
        void scrollToBottom();
    }

    /**
     * Signals that binding came near the end of the list.
     */
    public interface OnTopReachedListener {
        void onTopReached();
    }
}
