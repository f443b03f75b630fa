/*
 * Drives the matches list, which mixes match cards with two placeholder rows, one for loading and
 * one for the empty state, all kept in a single Object list. getItemViewType looks at each
 * element's class, and at isAccepted for matches, to pick one of four layouts. onCreateViewHolder
 * inflates a holder for that layout and onBindViewHolder chooses what to bind by holder class,
 * sending clicks to the one listener given at construction. updateData and addData append matches,
 * and the loading and empty methods insert, refresh or remove the placeholder rows, notifying the
 * RecyclerView of the exact positions that changed.
 */
package com.rentefen.beat2beatapp.ui.matches;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.ui.matches.empty.MatchEmptyVH;
import com.rentefen.beat2beatapp.ui.matches.empty.MatchEmptyView;
import com.rentefen.beat2beatapp.ui.matches.loading.MatchLoadingVH;
import com.rentefen.beat2beatapp.ui.matches.loading.MatchLoadingView;
import com.rentefen.beat2beatapp.ui.matches.match.MatchVH;
import com.rentefen.beat2beatapp.ui.matches.match.MatchView;
import com.rentefen.beat2beatapp.ui.matches.success.MatchSuccessVH;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatchesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; TYPE_MATCH
     * is also the fallback for any value the switch does not match.
     */
    public static final int TYPE_MATCH = 0;
    public static final int TYPE_MATCH_EMPTY = 1;
    public static final int TYPE_MATCH_SUCCESS = 2;
    public static final int TYPE_MATCH_LOADING = 3;

    /**
     * Single placeholder instances stored in items by reference; neither overrides equals, so
     * items.indexOf finds them by identity, and their fields are read at bind time rather than
     * passed to the holders.
     */
    private final EmptyView emptyView = new EmptyView();
    private final LoadingView loadingView = new LoadingView();
    /**
     * Anything in this list that is not one of the two placeholders is cast to MatchEntity by
     * getMatch, so no other type may be added.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * May be null; every click path below checks it before calling it.
     */
    private final OnCardButtonsClickListener onCardButtonsClickListener;

    /**
     * Set only by updateData and passed to every match card on bind, so they stay null until the
     * first updateData call.
     */
    private UserEntity user;
    private Map<String, GenreEntity> genres;

    MatchesAdapter(OnCardButtonsClickListener onCardButtonsClickListener) {
        this.onCardButtonsClickListener = onCardButtonsClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder checks must come first, because getMatch casts blindly and would throw
        // on a placeholder.
        Object object = items.get(position);

        if (object instanceof EmptyView) {
            return TYPE_MATCH_EMPTY;
        }

        if (object instanceof LoadingView) {
            return TYPE_MATCH_LOADING;
        }

        // Accepted matches get the success layout; all other matches get the plain card.
        return getMatch(position).isAccepted ? TYPE_MATCH_SUCCESS : TYPE_MATCH;
    }

    /**
     * True for both match layouts and false for the loading and empty rows.
     */
    public boolean isMatchViewType(int position) {
        int type = getItemViewType(position);
        return type == TYPE_MATCH || type == TYPE_MATCH_SUCCESS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_MATCH_EMPTY:
                return MatchEmptyVH.inflate(LayoutInflater.from(parent.getContext()), parent);

            case TYPE_MATCH_SUCCESS:
                return MatchSuccessVH.inflate(LayoutInflater.from(parent.getContext()), parent);

            case TYPE_MATCH_LOADING:
                return MatchLoadingVH.inflate(LayoutInflater.from(parent.getContext()), parent);
        }
        // Reached for TYPE_MATCH and for any unrecognised view type.
        return MatchVH.inflate(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MatchEmptyVH) {
            MatchEmptyVH matchEmptyVH = (MatchEmptyVH) holder;
            matchEmptyVH.fillView(onCardButtonsClickListener);

            MatchEmptyView matchEmptyView = matchEmptyVH.getMatchEmptyView();

            // Duration 0 makes a rebound row snap straight to its stored fade state, and the
            // Lottie animation plays only while faded in; after showEmptyState the flag is false,
            // so the row binds with fadeOut(0) and a paused animation.
            if (emptyView.isFadeVisible()) {
                matchEmptyView.fadeIn(0);
                matchEmptyView.startAnimation(true);
            } else {
                matchEmptyView.fadeOut(0);
                matchEmptyView.startAnimation(false);
            }
        } else if (holder instanceof MatchVH) {
            // Captured as a local so each listener reports the match bound at this position when
            // the holder was bound.
            MatchEntity match = getMatch(position);

            ((MatchVH) holder).fillView(match, user, genres, new MatchView.OnMatchViewClickListener() {
                @Override
                public void onRejectClick() {
                    if (onCardButtonsClickListener != null) {
                        onCardButtonsClickListener.reject(match);
                    }
                }

                @Override
                public void onLikeClick() {
                    if (onCardButtonsClickListener != null) {
                        onCardButtonsClickListener.like(match);
                    }
                }

                @Override
                public void onProfileClick() {
                    if (onCardButtonsClickListener != null) {
                        onCardButtonsClickListener.showProfile(match, false);
                    }
                }
            });
        } else if (holder instanceof MatchLoadingVH) {
            MatchLoadingVH matchLoadingVH = (MatchLoadingVH) holder;
            MatchLoadingView matchLoadingView = matchLoadingVH.getMatchLoadingView();

            // The fade flag was set from whether the list held any rows when the loading state was
            // last changed.
            if (loadingView.isFadeVisible()) {
                matchLoadingView.fadeIn(0);
            } else {
                matchLoadingView.fadeOut(0);
            }

            // A non-null error, set only by showLoadingError, switches the row to error text plus
            // retry; updateMatchesLoadingState clears it so the row shows the spinner.
            String error = loadingView.getError();
            if (error != null) {
                matchLoadingView.showError(error);
                matchLoadingView.setOnRetryClickListener(() -> {
                    if (onCardButtonsClickListener != null) {
                        onCardButtonsClickListener.onRetryClick();
                    }
                });
            } else {
                matchLoadingView.showLoading();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends rather than replaces, so any existing matches and placeholder rows stay, and then
     * redraws the whole list.
     */
    void updateData(@NonNull List<MatchEntity> items, UserEntity user, Map<String, GenreEntity> genres) {
        this.items.addAll(items);
        this.user = user;
        this.genres = genres;
        notifyDataSetChanged();
    }

    /**
     * Inserts after the current last row, even after a placeholder; with [m1, m2, loading] and two
     * new matches they land at positions 3 and 4, below the loading row.
     */
    void addData(List<MatchEntity> matches) {
        int previousSize = items.size();
        items.addAll(matches);
        notifyItemRangeInserted(previousSize, matches.size());
    }

    void updateMatchesLoadingState(boolean visible) {

        // Computed before the row is added, so showing loading on an empty list gives false, and
        // any existing row, placeholders included, gives true.
        loadingView.setFadeVisible(!items.isEmpty());
        // Clearing the error makes the next bind show the spinner, which is why an existing row is
        // refreshed below.
        loadingView.setError(null);

        int loadingViewIndex = items.indexOf(loadingView);

        if (visible) {
            if (loadingViewIndex > -1) {
                notifyItemChanged(loadingViewIndex);
            } else {
                int lastIndex = items.size();
                items.add(loadingView);
                notifyItemInserted(lastIndex);
            }
        } else {
            // Hiding is a no-op when the loading row is absent; otherwise it is removed and the
            // removal is reported at its old index.
            if (loadingViewIndex > -1) {
                items.remove(loadingViewIndex);
                notifyItemRemoved(loadingViewIndex);
            }
        }
    }

    /**
     * Same as showing the loading row, except the error is kept so the bind shows the message and
     * retry button; the row is appended if it is not already present.
     */
    void showLoadingError(String error) {

        loadingView.setFadeVisible(!items.isEmpty());
        loadingView.setError(error);

        int loadingViewIndex = items.indexOf(loadingView);

        if (loadingViewIndex > -1) {
            notifyItemChanged(loadingViewIndex);
        } else {
            int lastIndex = items.size();
            items.add(loadingView);
            notifyItemInserted(lastIndex);
        }
    }

    void showEmptyState() {
        // Removes any loading row first, so the empty row is appended after the last match instead
        // of after the loading row.
        updateMatchesLoadingState(false);
        emptyView.setFadeVisible(false);

        int lastIndex = items.size();
        items.add(emptyView);
        notifyItemInserted(lastIndex);
    }

    /**
     * Throws ClassCastException for a placeholder position, so callers must know the row holds a
     * match.
     */
    private MatchEntity getMatch(int position) {
        return (MatchEntity) items.get(position);
    }

    /**
     * Besides card actions, receives the empty row's supported-players click and the loading row's
     * retry click, so one object serves every row type.
     */
    public interface OnCardButtonsClickListener extends MatchEmptyView.OnSupportedMusicPlayersClickListener,
            MatchLoadingView.OnRetryClickListener {

        void like(MatchEntity match);

        void reject(MatchEntity match);

        void openChat(String chatId);

        void skip();

        void showProfile(MatchEntity match, boolean back);
    }

    /**
     * Marker for the empty row; its only state is whether the overlay is faded in on bind.
     */
    private static class EmptyView {
        private boolean fadeVisible;

        public boolean isFadeVisible() {
            return fadeVisible;
        }

        public void setFadeVisible(boolean fadeVisible) {
            this.fadeVisible = fadeVisible;
        }
    }

    /**
     * Marker for the loading row, carrying the fade flag and an optional error message that
     * switches the row into error mode.
     */
    private static class LoadingView {
        private boolean fadeVisible;
        private String error;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public boolean isFadeVisible() {
            return fadeVisible;
        }

        public void setFadeVisible(boolean fadeVisible) {
            this.fadeVisible = fadeVisible;
        }
    }
}
