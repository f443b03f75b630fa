/*
 * Wraps the success card shown for a match as a RecyclerView holder. inflate builds it from
 * holder_match_success, and fillView binds the match, the current user and the click listener on
 * each bind.
 */
package com.rentefen.beat2beatapp.ui.matches.success;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;

public class MatchSuccessVH extends RecyclerView.ViewHolder {
    private MatchSuccessView matchSuccessView;

    private MatchSuccessVH(@NonNull View view) {
        super(view);
        // The cast throws ClassCastException if the layout's root is a different view type.
        matchSuccessView = (MatchSuccessView) view;
    }

    @NonNull
    public static MatchSuccessVH inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.holder_match_success, parent, false);
        return new MatchSuccessVH(view);
    }

    public void fillView(MatchEntity match, UserEntity currentUser, MatchSuccessView.OnMatchSuccessClickListener onMatchViewClickListener) {
        matchSuccessView.setMatch(match, currentUser);
        matchSuccessView.setOnMatchSuccessClickListener(onMatchViewClickListener);
    }
}
