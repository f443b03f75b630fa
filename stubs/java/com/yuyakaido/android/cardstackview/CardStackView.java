// Stand-in for the card stack library's view (com.yuyakaido.android.cardstackview), not served.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose CardStackLayoutManager shows the adapter items as a stack of cards.
 */
public class CardStackView extends RecyclerView {

    public CardStackView(@NonNull Context context) {
        super(context);
    }

    public CardStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the top card out with the layout manager's SwipeAnimationSetting. Does nothing without
     * a CardStackLayoutManager.
     */
    public void swipe() {
        final LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) layoutManager).swipe();
        }
    }
}
