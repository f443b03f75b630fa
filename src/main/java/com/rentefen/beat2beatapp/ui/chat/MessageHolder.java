/*
 * Binds one chat message bubble. inflate builds the holder from the message layout, and setMessage
 * sets the body, the time and a style chosen by whether the sender matches pairId. Clicks on the
 * whole row go through the private onClick, which passes the holder itself to the listener set
 * with setOnClickListener, if there is one.
 */
package com.rentefen.beat2beatapp.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.utils.DateUtils;

public class MessageHolder extends RecyclerView.ViewHolder {
    public interface OnClickListener {
        void onClick(@NonNull MessageHolder holder);
    }

    private Context mContext;

    @Nullable
    private OnClickListener mOnClickListener;

    private LinearLayout mContainer;
    private TextView timeView;
    private final TextView mMessage;

    /* Constructor */
    private MessageHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // UI components
        mContainer = itemView.findViewById(R.id.container);
        mMessage = itemView.findViewById(R.id.message_body);
        timeView = itemView.findViewById(R.id.time);

        // Clicks are wired once, at construction; the listener can still be set or replaced later
        // because onClick reads the field at click time.
        itemView.setOnClickListener((v) -> onClick(v));
    }

    /* Static constructors */
    @NonNull
    public static MessageHolder inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup container
    ) {
        View view = inflater.inflate(R.layout.item_message, container, false);
        return new MessageHolder(view);
    }

    /* Public methods */

    public void setMessage(@NonNull ChatMessageEntity message, @NonNull String pairId) {
        mMessage.setText(message.body);
        // A message whose senderId differs from pairId counts as a buddy message; for example,
        // senderId "a" with pairId "b" gives true. A null senderId throws here.
        boolean isBuddyMessage = !message.senderId.equals(pairId);
        mMessage.setTextColor(ContextCompat.getColor(
                mContext,
                isBuddyMessage ? R.color.row_title_text : android.R.color.white
        ));
        // Buddy and non-buddy messages differ in both text colour and bubble shape, so both must
        // be set on every bind of a recycled holder.
        int tintResource = isBuddyMessage
                ? R.drawable.shape_user_message
                : R.drawable.shape_buddy_message;
        mMessage.setBackgroundResource(tintResource);

        // Buddy messages switch the container to right-to-left, which mirrors the order of its
        // children; all other messages use left-to-right.
        int direction = isBuddyMessage
                ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR;
        mContainer.setLayoutDirection(direction);
        timeView.setText(DateUtils.parseMessageTime(message.createDate, false));
    }

    public void setOnClickListener(@NonNull OnClickListener listener) {
        mOnClickListener = listener;
    }

    /* Event listeners */

    private void onClick(@Nullable View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }
}
