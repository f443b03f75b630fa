/*
 * Wraps a match card as a RecyclerView holder. inflate builds the holder from holder_match, and
 * fillView binds a match, the current user, the genre lookup and a click listener each time the
 * holder is bound.
 */
package com.rentefen.beat2beatapp.ui.matches.match;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;

import java.util.Map;

public class MatchVH extends RecyclerView.ViewHolder {
    private MatchView matchView;

    private MatchVH(@NonNull View view) {
        super(view);
        // The cast requires holder_match's root element to be a MatchView; any other root type
        // throws ClassCastException here.
        matchView = (MatchView) view;
    }

    @NonNull
    public static MatchVH inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_match, parent, false);
        return new MatchVH(view);
    }

    public void fillView(MatchEntity match,
                         UserEntity currentUser, Map<String, GenreEntity> genresMap,
                         MatchView.OnMatchViewClickListener onMatchViewClickListener) {
        matchView.setMatch(match, currentUser, genresMap);
        matchView.setOnMatchViewClickListener(onMatchViewClickListener);
        // Actions are switched on at every bind, so a recycled card whose buttons were turned off
        // with setActionsEnabled(false) becomes usable again.
        matchView.setActionsEnabled(true);
    }
}
