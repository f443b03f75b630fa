/*
 * DiffUtil callback comparing an old and a new chat list. It matches rows by chat id and treats a
 * row as unchanged only when ChatEntity.equals reports the two entities equal.
 */
package com.rentefen.beat2beatapp.ui.main;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;

import java.util.List;

public class ChatListDiffUtillCallback extends DiffUtil.Callback {
    private final List<ChatEntity> mNewData;
    private final List<ChatEntity> mOldData;

    /**
     * The new list comes first and the old list second; both lists are stored by reference.
     */
    ChatListDiffUtillCallback(@NonNull List<ChatEntity> newData, @NonNull List<ChatEntity> oldData) {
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
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return mOldData.get(oldPosition).id.equals(mNewData.get(newPosition).id);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        // The result depends on how ChatEntity defines equals; with Object's identity check, any
        // entry rebuilt as a new object counts as changed.
        return mOldData.get(oldPosition).equals(mNewData.get(newPosition));
    }
}
