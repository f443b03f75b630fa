/*
 * View holder for one row of the chat list. The constructor caches the row's views and routes
 * clicks to an optional listener, which receives the holder itself. The adapter fills the row
 * through the setters: name, time, unread marker, avatar loaded with Glide, and a last-message
 * preview showing text, a highlighted new-match notice or a photo block. Because holders are
 * reused, views that a branch leaves untouched keep the state of the previous row bound to them.
 */
package com.rentefen.beat2beatapp.ui.main;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatListHolder extends RecyclerView.ViewHolder {
    @Nullable
    private OnClickListener mOnClickListener;
    private Context mContext;

    private final CircleImageView mUserpic;
    private final TextView mLastMessage;
    private final TextView mUsername;
    private final TextView mTime;
    private final View mReadState;
    private final View mPhotoBlock;
    private final View mPhotoSameUser;

    /**
     * Private so rows are only built through inflate, which supplies the item_chats layout.
     */
    private ChatListHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mUserpic = itemView.findViewById(R.id.user_pic);
        mLastMessage = itemView.findViewById(R.id.last_message);
        mUsername = itemView.findViewById(R.id.user_name);
        mTime = itemView.findViewById(R.id.time);
        mReadState = itemView.findViewById(R.id.read_state);
        mPhotoBlock = itemView.findViewById(R.id.photo_block);
        mPhotoSameUser = itemView.findViewById(R.id.your_photo_prefix);

        // Clicks go through onClick, so the listener is read at click time and may be set or
        // replaced after construction.
        itemView.setOnClickListener(view -> onClick(view));
    }

    @NonNull
    public static ChatListHolder inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View itemView = inflater.inflate(R.layout.item_chats, parent, false);
        return new ChatListHolder(itemView);
    }

    public void setUserName(@NonNull String name) {
        mUsername.setText(name);
    }

    /**
     * A null or empty time hides the field with INVISIBLE, which keeps its space so the row layout
     * does not shift.
     */
    public void setDateTime(String time) {
        if(TextUtils.isEmpty(time)) {
            mTime.setVisibility(View.INVISIBLE);
        } else {
            mTime.setVisibility(View.VISIBLE);
        }
        mTime.setText(time);
    }

    public void setReadState(boolean isRead)  {
        // The marker shows when isRead is false.
        mReadState.setVisibility(isRead ? View.INVISIBLE : View.VISIBLE);
    }

    public void hideLastMessage() {
        // Only the text is cleared; the visibility of the text and the photo block stays as it
        // was.
        mLastMessage.setText("");
    }

    public void setLastMessage(@NonNull ChatMessageEntity chatMessageEntity, @NonNull String userId) {
        StringBuilder stringBuilder = new StringBuilder();
        // A matchProfile message shows the new-match string, wholly in the unread colour, and
        // ignores body and sender.
        if (chatMessageEntity.type != null && chatMessageEntity.type.equals("matchProfile")) {
            stringBuilder.append(mContext.getString(R.string.new_musicmate));

            SpannableString spannableString = new SpannableString((stringBuilder.toString()));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.unread_message));
            spannableString.setSpan(foregroundColorSpan, 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            setMessageVisible(true);
            mLastMessage.setText(spannableString);
        } else {
            // isYour is true when senderId differs from userId, and senderId must be non-null. In
            // that case the prefix string is prepended, or, for a photo, the photo prefix view is
            // shown.
            boolean isYour = !chatMessageEntity.senderId.equals(userId);
            if (chatMessageEntity.body != null) {
                setMessageVisible(true);
                if (isYour) {
                    stringBuilder.append(mContext.getString(R.string.current_user_message_prefix))
                        .append(" ");
                }
                stringBuilder.append(chatMessageEntity.body);
                SpannableString spannableString = new SpannableString((stringBuilder.toString()));
                if (isYour) {
                    // TODO magic numbers
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.read_message_30));
                    // The span always covers characters 0 to 4, not the prefix's actual length.
                    // For a three-letter prefix plus its space, exactly the prefix and space are
                    // coloured.
                    spannableString.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mLastMessage.setText(spannableString);
            } else {
                // With neither body nor image, the text and photo block visibility stays as set by
                // earlier binds.
                if (chatMessageEntity.image != null) {
                    setMessageVisible(false);
                }
                mPhotoSameUser.setVisibility(isYour ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Switches between the text preview and the photo block so that one of the two is visible.
     */
    private void setMessageVisible(boolean isVisible) {
        if (isVisible) {
            mLastMessage.setVisibility(View.VISIBLE);
            mPhotoBlock.setVisibility(View.GONE);
        } else {
            mLastMessage.setVisibility(View.GONE);
            mPhotoBlock.setVisibility(View.VISIBLE);
        }
    }

    public void setImage(Context context, String url) {
        // The URL serves as the cache signature, so a changed URL loads afresh while the same URL
        // reuses the cached transformed resource. RGB_565 is preferred, using 2 bytes per pixel
        // instead of 4.
        RequestOptions options = new RequestOptions()
                .signature(new ObjectKey(url))
                .format(DecodeFormat.PREFER_RGB_565)
                .centerInside()
                .placeholder(R.drawable.ic_userpic_stub)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.ic_userpic_stub)
                .apply(options)
                .into(mUserpic);
    }

    public void setOnClickListener(@NonNull OnClickListener clickListener) {
        mOnClickListener = clickListener;
    }

    /**
     * The field is read into a local once, so the null check and the call see the same listener.
     * Passing the holder lets the listener read its position.
     */
    private void onClick(@Nullable View view) {
        OnClickListener clickListener = mOnClickListener;
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    public interface OnClickListener {
        void onClick(@NonNull ChatListHolder holder);
    }
}
