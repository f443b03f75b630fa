/*
 * Shows one recommended user as a card in a RecyclerView list and reports taps back to whoever
 * owns the list. inflate builds the holder from the item layout, and the owner sets the two
 * listeners. bind then fills the views from a PicksItem and keeps its UserEntity, so both click
 * handlers report the same user. A like tap raises userLikeInProgress, which blocks card taps
 * until the next bind clears it. The photo is loaded through Glide from the user's first photo, or
 * replaced by a stub drawable when there is none.
 */
package com.rentefen.beat2beatapp.ui.picks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.ui.views.LikeButton;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.FormatterUtils;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PicksHolder extends RecyclerView.ViewHolder {

    /**
     * Set after construction. While it is null, like taps are ignored.
     */
    private MarkUserAsLikedListener markUserAsLikedListener;
    private OnUserClickListener onUserClickListener;

    /**
     * Entity from the last bind. Both click lambdas read it at tap time, so they report whichever
     * user is currently bound. Before the first bind it is null.
     */
    private UserEntity user;
    /**
     * Set true by a like tap and reset only at the end of bind. While it is true, card taps are
     * dropped, so a profile cannot be opened in the middle of a like.
     */
    private boolean userLikeInProgress = false;

    private CardView cardView;
    private AppCompatImageView userpic;
    private LikeButton likeButton;
    private AppCompatTextView nameTv;
    private AppCompatTextView ageTv;
    private AppCompatTextView distanceTv;
    private AppCompatTextView matchingGenresCountTv;
    private AppCompatTextView matchingGenresPlurals;

    /**
     * Private, so holders are made only through inflate, which supplies the matching layout. Views
     * are looked up and listeners attached once. The lambdas read the fields at click time, so
     * listeners set later still take effect.
     */
    private PicksHolder(View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.card);
        userpic = itemView.findViewById(R.id.user_pic);
        likeButton = itemView.findViewById(R.id.like);
        nameTv = itemView.findViewById(R.id.name);
        ageTv = itemView.findViewById(R.id.age);
        distanceTv = itemView.findViewById(R.id.distance);
        matchingGenresCountTv = itemView.findViewById(R.id.matching_genres_count);
        matchingGenresPlurals = itemView.findViewById(R.id.matching_genres_plurals);

        // A card tap needs both a listener and no pending like.
        cardView.setOnClickListener(view -> {
            if (onUserClickListener != null) {
                if (!userLikeInProgress) {
                    onUserClickListener.onUserClick(user);
                }
            }
        });
        likeButton.setOnClickListener(view -> {
            if (markUserAsLikedListener != null) {
                // The flag is raised before calling out, so a card tap that arrives while the like
                // is being handled is already blocked.
                userLikeInProgress = true;
                markUserAsLikedListener.markUser(user);
            }
        });
    }

    public static PicksHolder inflate(@NonNull LayoutInflater inflater,
                                            @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_top_picks, parent, false);
        return new PicksHolder(view);
    }

    void setMarkUserAsLikedListener(MarkUserAsLikedListener listener) {
        this.markUserAsLikedListener = listener;
    }

    void setOnUserClickListener(OnUserClickListener listener) {
        this.onUserClickListener = listener;
    }

    /**
     * Recycled holders are rebound, so every view is overwritten on each call, including the image
     * and the like flag. The item's UserEntity must be non-null, or user.getPhotos() throws.
     */
    public void bind(PicksItem item) {
        UserEntity entity = item.getUserEntity();
        user = entity;
        setLikeButtonVisiblity(item.isCanBeMarked());
        // Only the first photo is shown. A null or empty photo list takes the stub branch.
        if (user.getPhotos() != null && user.getPhotos().size() > 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.bg_userpic_stub)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .priority(Priority.HIGH);
            GlideApp
                    .with(nameTv.getContext())
                    .load(user.getPhotos().get(0).url)
                    .apply(requestOptions)
                    .into(userpic);
        } else {
            // Clearing cancels any Glide load still pending from an earlier bind of this recycled
            // holder. Without it, that user's photo could land here after the stub is set.
            GlideApp
                    .with(nameTv.getContext())
                    .clear(userpic);
            userpic.setImageResource(R.drawable.bg_userpic_stub);
        }

        // A null name shows as empty text instead of "null".
        String nameStr = user.name != null ? user.name : "";
        nameTv.setText(nameStr);
        int age = DateUtils.getAge(user.birthday);
        ageTv.setText(String.valueOf(age));

        FormatterUtils
                .showDistance(itemView.getContext(), user.distance, distanceTv);
        updateMatchingGenres(item.getIntersectionGenresCount());

        // Cleared last, so a freshly bound card accepts taps again.
        userLikeInProgress = false;
    }

    /**
     * Public so the count can be refreshed without a full bind. getQuantityString picks the plural
     * form for the count, so 1 and 5 can get different wording.
     */
    public void updateMatchingGenres(int intersectionGenresCount) {
        matchingGenresCountTv.setText(String.valueOf(intersectionGenresCount));
        String plurals = itemView.getContext().getResources().
                getQuantityString(R.plurals.genres, intersectionGenresCount);
        matchingGenresPlurals.setText(plurals);
    }

    public void setLikeButtonVisiblity(boolean likeAvailable) {
        // GONE rather than INVISIBLE, so the hidden button gives up its space.
        likeButton.setVisibility(likeAvailable ? View.VISIBLE : View.GONE);
    }

    public interface MarkUserAsLikedListener {
        void markUser(UserEntity entity);
    }

    public interface OnUserClickListener {
        void onUserClick(UserEntity entity);
    }

}
