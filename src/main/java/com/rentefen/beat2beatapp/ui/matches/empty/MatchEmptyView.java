/*
 * Empty-state card for the matches list: it inflates its own content, routes taps on the support
 * view to a listener, sets the alpha of a fade overlay and plays or pauses a Lottie animation. All
 * three constructors call init, so building the view from XML or in code gives the same children.
 * The adapter calls the fade and animation methods on each bind.
 */
package com.rentefen.beat2beatapp.ui.matches.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;

public class MatchEmptyView extends ConstraintLayout {

    private View support;
    private View fadeView;
    private LottieAnimationView animationView;

    public MatchEmptyView(Context context) {
        super(context);
        init(context);
    }

    public MatchEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Children are inflated into this view before being looked up, so the findViewById calls
        // below can find them.
        inflate(context, R.layout.view_match_empty, this);
        setBackgroundResource(R.drawable.bg_match_view);

        support = findViewById(R.id.support);
        fadeView = findViewById(R.id.fade_view);
        animationView = findViewById(R.id.lottie_animation_view);
    }

    public void setOnSupportedMusicPlayersClickListener(OnSupportedMusicPlayersClickListener onSupportedMusicPlayersClickListener) {
        // A null listener is tolerated: the click then does nothing.
        support.setOnClickListener(new RxClickDecorator(view -> {
            if (onSupportedMusicPlayersClickListener != null) {
                onSupportedMusicPlayersClickListener.onSupportedMusicPlayersClick();
            }
        }));
    }

    public void fadeIn(long duration) {
        // Cancelling first stops an earlier fade from running on and overriding this one; with the
        // 0 duration the adapter uses, the alpha jumps straight to the target.
        fadeView.animate().cancel();
        fadeView.animate().alpha(1.0f).setDuration(duration);
    }

    public void fadeOut(long duration) {
        fadeView.animate().cancel();
        fadeView.animate().alpha(0.0f).setDuration(duration);
    }

    /**
     * true plays the Lottie animation and false pauses it.
     */
    public void startAnimation(boolean run) {
        if (run) {
            animationView.playAnimation();
        } else {
            animationView.pauseAnimation();
        }
    }

    public interface OnSupportedMusicPlayersClickListener {
        void onSupportedMusicPlayersClick();
    }
}
