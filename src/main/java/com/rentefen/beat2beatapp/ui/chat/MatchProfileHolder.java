/*
 * Binds a chat row that announces a match with another user. inflate builds the holder from the
 * match-message layout, and setUserInfo fills in the picture, label, name, age, distance, send
 * time and optional match-type text from a message and the peer. The peer is stored in a field, so
 * the tap handler reports whichever user was bound last to the listener given through
 * setOnClickListener. setTime can later replace the time that setUserInfo wrote.
 */
package com.rentefen.beat2beatapp.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.ui.views.LikeButton;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.FormatterUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class MatchProfileHolder extends RecyclerView.ViewHolder {
    /**
     * Callback for taps on the row's tap area; it receives the peer from the latest setUserInfo
     * call.
     */
    public interface OnClickListener {
        void onClick(@NonNull UserEntity user);
    }

    private Context mContext;

    /**
     * Peer from the latest bind; it is read when the tap area is clicked, not when the handler is
     * created.
     */
    private UserEntity user;

    /**
     * Null until setOnClickListener is called; taps before then do nothing.
     */
    @Nullable
    private OnClickListener mOnClickListener;

    private AppCompatTextView label;
    private AppCompatImageView userpic;
    private LikeButton likeButton;
    private AppCompatTextView nameTv;
    private AppCompatTextView ageTv;
    private AppCompatTextView distanceTv;
    private TextView timeView;
    private ViewGroup tapView;
    private TextView matchType;

    /* Constructor */
    private MatchProfileHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        // UI components
        label = itemView.findViewById(R.id.label);
        userpic = itemView.findViewById(R.id.user_pic);
        likeButton = itemView.findViewById(R.id.like);
        nameTv = itemView.findViewById(R.id.name);
        ageTv = itemView.findViewById(R.id.age);
        distanceTv = itemView.findViewById(R.id.distance);
        timeView = itemView.findViewById(R.id.time);
        tapView = itemView.findViewById(R.id.tap_view);
        matchType = itemView.findViewById(R.id.matchType);
    }

    /* Static constructors */

    @NonNull
    public static MatchProfileHolder inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup container
    ) {
        // Passing false applies the container's layout parameters but does not attach the view,
        // because RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_match_message, container, false);
        return new MatchProfileHolder(view);
    }

    /* Public methods */

    public void setUserInfo(@NonNull ChatMessageEntity message, @NonNull UserEntity peer, String matchTypeText) {
        user = peer;
        // Only the first photo is shown; a null or empty list falls through to the stub image.
        if (user.getPhotos() != null && user.getPhotos().size() > 0) {
            // The signature ties the cached image to the first photo's URL, so a new URL gets a
            // new cache entry. RGB_565 decoding uses half the memory per pixel of ARGB_8888.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.bg_userpic_stub)
                    .signature(new ObjectKey(user.getPhotos().get(0).url))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            GlideApp.with(mContext)
                    .load(user.getPhotos().get(0).url)
                    .apply(requestOptions)
                    .into(userpic);
        } else {
            // Clearing cancels any load still pending from an earlier bind of this recycled
            // holder, which could otherwise finish later and replace the stub.
            GlideApp.with(mContext)
                    .clear(userpic);
            userpic.setImageResource(R.drawable.bg_userpic_stub);
        }
        // The peer's name fills the mask; String.format renders a null name as the text "null",
        // while nameTv below falls back to an empty string.
        String labelText = String.format(mContext.getString(R.string.match_message_label_mask), peer.name);
        label.setText(labelText);
        nameTv.setText(user.name != null ? user.name : "");
        int age = DateUtils.getAge(peer.birthday);
        ageTv.setText(String.valueOf(age));
        FormatterUtils.showDistance(
                itemView.getContext(),
                peer.distance,
                distanceTv
        );
        timeView.setText(DateUtils.parseMessageTime(message.createDate, false));

        // The handler is set again on every bind, but it reads the user field at click time, so it
        // always reports the current peer.
        tapView.setOnClickListener((view) -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(user);
            }
        });
        // Both null and empty match-type text hide the badge with GONE, so it takes no space; any
        // other text shows it.
        if(matchTypeText != null) {
            if (matchTypeText.isEmpty()) {
                matchType.setVisibility(View.GONE);
            } else {
                matchType.setVisibility(View.VISIBLE);
                matchType.setText(matchTypeText);
            }
        }
        else matchType.setVisibility(View.GONE);

    }

    /**
     * Replaces the time text written by setUserInfo; a later setUserInfo call overwrites it again.
     */
    public void setTime(@NonNull String time) {
        timeView.setText(time);
    }

    public void setOnClickListener(@NonNull OnClickListener listener) {
        mOnClickListener = listener;
    }
}
