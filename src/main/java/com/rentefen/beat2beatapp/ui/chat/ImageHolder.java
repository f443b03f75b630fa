/*
 * Binds one image message row and shows the picture with rounded corners through Glide. During an
 * upload it shows a progress bar and a stop button; after a failure it shows a retry button. The
 * adapter calls setMessage with its upload progress map, or displayUploadError for failed uploads.
 * The URL from the last bind is kept, so taps on the image, stop and retry report it to the
 * listener.
 */
package com.rentefen.beat2beatapp.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.GlideImageLoader;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ImageHolder extends RecyclerView.ViewHolder {

    private Context mContext;

    private ImageView mImageView;
    private ImageView mStopUploadButton;
    private ImageView mRepeatButton;

    private LinearLayout mContainer;
    private ProgressBar mContentLoadingProgressBar;

    /**
     * Set on every bind and read by the click handlers, so a recycled holder reports the image it
     * currently shows.
     */
    private String mCurrentUrl;

    @Nullable
    private OnClickListener mOnClickListener;

    private ImageHolder(@NonNull View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        mContainer = itemView.findViewById(R.id.container);
        mImageView = itemView.findViewById(R.id.image);
        mStopUploadButton = itemView.findViewById(R.id.stop_upload);
        mContentLoadingProgressBar = itemView.findViewById(R.id.progress_bar);
        mRepeatButton = itemView.findViewById(R.id.repeat);

        mContainer.setOnClickListener(this::onClick);
        mStopUploadButton.setOnClickListener(this::onStopClick);
        mRepeatButton.setOnClickListener(this::onRepeatClick);
    }

    @NonNull
    public static ImageHolder inflate(@NonNull LayoutInflater inflater,
                                      @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_photo_message, parent, false);
        return new ImageHolder(view);
    }

    /**
     * Failed uploads are always laid out right-to-left, showing only the retry button.
     */
    void displayUploadError(@NonNull ChatMessageEntity message) {
        mCurrentUrl = message.image;
        mStopUploadButton.setVisibility(View.GONE);
        mContentLoadingProgressBar.setVisibility(View.GONE);
        mRepeatButton.setVisibility(View.VISIBLE);
        mContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        RequestOptions requestOptions = createRequestOptions();
        displayUploadingImage(requestOptions);
    }

    /**
     * Plain Glide load with no placeholder or progress tracking, used while an upload runs or
     * after it failed.
     */
    private void displayUploadingImage(RequestOptions requestOptions) {
        GlideApp.with(mContext)
                .load(mCurrentUrl)
                .apply(requestOptions)
                .into(mImageView);
    }

    void setMessage(@NonNull ChatMessageEntity message, @NonNull String conversationalistId,
                    Map<String, Integer> loadingProgressMap) {
        mRepeatButton.setVisibility(View.GONE);
        // A message is incoming when its sender is the other participant. Incoming rows are laid
        // out left-to-right and others right-to-left, which mirrors the row.
        boolean incoming = message.senderId.equals(conversationalistId);
        mCurrentUrl = message.image;
        boolean isUploading = loadingProgressMap.containsKey(mCurrentUrl);

        if (isUploading) {
            // The key was checked above, and the adapter stores only int progress values, so this
            // lookup yields a number.
            int progress = loadingProgressMap.get(mCurrentUrl);
            mStopUploadButton.setVisibility(View.VISIBLE);
            mContentLoadingProgressBar.setVisibility(View.VISIBLE);
            mContentLoadingProgressBar.setProgress(progress);
        } else {
            mStopUploadButton.setVisibility(View.GONE);
            mContentLoadingProgressBar.setVisibility(View.GONE);
        }

        mContainer.setLayoutDirection(incoming ? View.LAYOUT_DIRECTION_LTR :
                View.LAYOUT_DIRECTION_RTL);

        RequestOptions requestOptions = createRequestOptions();

        if (isUploading) {
            displayUploadingImage(requestOptions);
        } else {
            // Images that are not uploading go through GlideImageLoader, which also receives the
            // progress bar, with a placeholder shown until the picture arrives.
            requestOptions = requestOptions.placeholder(R.drawable.image_chat_placeholder);
            new GlideImageLoader(mImageView, mContentLoadingProgressBar)
                    .load(mCurrentUrl, requestOptions);
        }
    }

    @NotNull
    private RequestOptions createRequestOptions() {
        // Crops to fill first, then rounds the corners by 8 dp converted to pixels and truncated
        // to an int. At a density of 2.5 that is 20 px.
        return new RequestOptions()
                .centerCrop()
                .transforms(new CenterCrop(),
                        new RoundedCorners((int) Dimens.dpToPixel(8)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .priority(Priority.HIGH);
    }

    public void setOnClickListener(@NonNull OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Each click handler does nothing until a listener is set.
     */
    private void onStopClick(@Nullable View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onStopUploadClick(mCurrentUrl);
        }
    }

    private void onRepeatClick(@Nullable View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onRepeatClick(mCurrentUrl);
        }
    }

    private void onClick(@Nullable View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onImageClick(mCurrentUrl);
        }
    }

    /**
     * Every callback receives the URL stored at the row's last bind.
     */
    public interface OnClickListener {
        void onStopUploadClick(@NonNull String imageUrl);

        void onRepeatClick(@NonNull String imageUrl);

        void onImageClick(@NonNull String imageUrl);
    }
}
