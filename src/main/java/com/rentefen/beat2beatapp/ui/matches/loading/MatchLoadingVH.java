/*
 * Holds the loading row of the matches list: it inflates holder_match_loading and exposes the root
 * as a MatchLoadingView for the adapter to switch between spinner and error on each bind.
 */
package com.rentefen.beat2beatapp.ui.matches.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;

public class MatchLoadingVH extends RecyclerView.ViewHolder {

    private MatchLoadingView matchLoadingView;

    private MatchLoadingVH(@NonNull View itemView) {
        super(itemView);
        // Assumes the layout's root view is a MatchLoadingView; any other root throws
        // ClassCastException.
        matchLoadingView = (MatchLoadingView) itemView;
    }

    @NonNull
    public static MatchLoadingVH inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the view itself.
        return new MatchLoadingVH(inflater.inflate(R.layout.holder_match_loading,
                parent, false));
    }

    public MatchLoadingView getMatchLoadingView() {
        return matchLoadingView;
    }
}
