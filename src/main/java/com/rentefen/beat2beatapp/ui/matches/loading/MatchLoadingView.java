/*
 * Loading card for the matches list, which shows either a progress spinner or an error message
 * with a retry button, and sets the alpha of a fade overlay. All three constructors call init, so
 * the children exist whichever way the view is built. The adapter calls showLoading or showError
 * on each bind and sets the retry listener when an error is shown.
 */
package com.rentefen.beat2beatapp.ui.matches.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;

public class MatchLoadingView extends ConstraintLayout {

    private ProgressBar progressBar;
    private TextView error;
    private Button retry;

    private View fadeView;

    public MatchLoadingView(Context context) {
        super(context);
        init(context);
    }

    public MatchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Children are inflated into this view before the lookups below.
        inflate(context, R.layout.view_match_loading, this);
        setBackgroundResource(R.drawable.bg_match_view);

        progressBar = findViewById(R.id.progress_bar);
        error = findViewById(R.id.error);
        retry = findViewById(R.id.retry);

        fadeView = findViewById(R.id.fade_view);
    }

    /**
     * GONE removes the error text and retry button from layout; any earlier error text stays set
     * but hidden.
     */
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);

        error.setVisibility(GONE);
        retry.setVisibility(GONE);
    }

    /**
     * The parameter shadows the TextView field, so this.error is needed to reach the view.
     */
    public void showError(String error) {
        this.error.setText(error);

        progressBar.setVisibility(GONE);

        this.error.setVisibility(VISIBLE);
        this.retry.setVisibility(VISIBLE);
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        // A null listener is tolerated: the click then does nothing.
        retry.setOnClickListener(new RxClickDecorator(view -> {
            if (onRetryClickListener != null) {
                onRetryClickListener.onRetryClick();
            }
        }));
    }

    public void fadeIn(long duration) {
        // Cancelling first stops an earlier fade from overriding this one; a 0 duration sets the
        // alpha at once.
        fadeView.animate().cancel();
        fadeView.animate().alpha(1.0f).setDuration(duration);
    }

    public void fadeOut(long duration) {
        fadeView.animate().cancel();
        fadeView.animate().alpha(0.0f).setDuration(duration);
    }

    /**
     * Extended by the adapter's OnCardButtonsClickListener, so a single listener handles retries
     * as well as card actions.
     */
    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
