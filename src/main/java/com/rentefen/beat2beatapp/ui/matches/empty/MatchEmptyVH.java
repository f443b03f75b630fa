/*
 * Holds the empty-state row of the matches list: it inflates holder_match_empty and exposes the
 * root as a MatchEmptyView, so the adapter can set the support click and drive the fade and
 * animation on each bind.
 */
package com.rentefen.beat2beatapp.ui.matches.empty;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;

public class MatchEmptyVH extends RecyclerView.ViewHolder {

    private MatchEmptyView matchEmptyView;

    private MatchEmptyVH(@NonNull View itemView) {
        super(itemView);
        // Assumes the layout's root view is a MatchEmptyView; any other root throws
        // ClassCastException here.
        matchEmptyView = (MatchEmptyView) itemView;
    }

    @NonNull
    public static MatchEmptyVH inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies the layout params.
        return new MatchEmptyVH(inflater.inflate(R.layout.holder_match_empty,
                parent, false));
    }

    /**
     * Replaces the support view's click listener on every bind.
     */
    public void fillView(MatchEmptyView.OnSupportedMusicPlayersClickListener onRetryClickListener) {
        matchEmptyView.setOnSupportedMusicPlayersClickListener(onRetryClickListener);
    }

    public MatchEmptyView getMatchEmptyView() {
        return matchEmptyView;
    }
}
