package com.rentefen.beat2beatapp.ui.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ChatEntity> mItems = new ArrayList<>();
    @NonNull
    private OnChatClickListener mOnClickListener;

    public ChatListAdapter(@NotNull OnChatClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    void updateLastMessageForChat(@NonNull ChatMessageEntity chatMessageEntity) {
        int changedItemPosition = -1;

        for (int i = 0; i < mItems.size(); i++) {
            ChatEntity chatEntity = mItems.get(i);
            if (chatEntity.id.equals(chatMessageEntity.chatId)) {
                chatEntity.mLastMessageId = chatMessageEntity.id;
                chatEntity.chatMessageEntity = chatMessageEntity;
                chatEntity.lastMessageCreateDate = chatMessageEntity.createDate;
                chatEntity.mUnreadCount = 1;
                changedItemPosition = i;
            }
        }

        if (changedItemPosition != -1) {
            Collections.sort(mItems);
            notifyDataSetChanged();
        }
    }

    void addSingleChat(ChatEntity chatEntity) {
        boolean needToAdd = true;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).id.equals(chatEntity.id)) {
                needToAdd = false;
                mItems.set(i, chatEntity);
                notifyItemChanged(i);
                break;
            }
        }

        if (needToAdd) {
            mItems.add(chatEntity);
            Collections.sort(mItems);
            notifyItemInserted(0);
        }
    }

    void swapData(@NonNull List<ChatEntity> newItems) {
        Collections.sort(newItems);
        mItems.clear();
        mItems.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        final ChatListHolder holder = ChatListHolder.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup);
        holder.setOnClickListener(this::onItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatEntity chatEntity = mItems.get(position);
        ChatMessageEntity lastMessage = chatEntity.chatMessageEntity;
        ChatListHolder chatListHolder = (ChatListHolder) holder;
        if (chatEntity.user != null) {
            if (lastMessage != null) {
                chatListHolder.setLastMessage(lastMessage, chatEntity.user.id);
                chatListHolder.setDateTime(DateUtils.parseMessageTime(lastMessage.createDate, true));
            }
            chatListHolder.setUserName(chatEntity.user.name);
            chatListHolder.setImage(holder.itemView.getContext(), chatEntity.user.getPhotos().get(0).getUrl());
        }
        if (lastMessage == null) {
            ChatMessageEntity musicMateChatMessage = new ChatMessageEntity();
            musicMateChatMessage.type = "matchProfile";
            chatListHolder.setLastMessage(musicMateChatMessage, "");
        }
        chatListHolder.setReadState(chatEntity.mUnreadCount == 0);
    }

    private void onItemClickListener(@NonNull RecyclerView.ViewHolder viewHolder) {
        int pos = viewHolder.getLayoutPosition();
        mOnClickListener.onItemClicked(mItems.get(pos));
    }

    public boolean isEmpty() {
        return mItems == null || mItems.isEmpty();
    }

    public interface OnChatClickListener {
        void onItemClicked(@NonNull ChatEntity chatEntity);
    }
}
