// Stand-in for the card stack library's listener (com.yuyakaido.android.cardstackview), not served.
package com.yuyakaido.android.cardstackview;

import android.view.View;

/**
 * Calls made by CardStackLayoutManager. A swipe gives onCardSwiped, onCardDisappeared for the card
 * that left and onCardAppeared for the card that is now on top. Dragging, rewinding and cancelling
 * are not done by this stand-in, so the other three are never called.
 */
public interface CardStackListener {

    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    void onCardRewound();

    void onCardCanceled();

    void onCardAppeared(View view, int position);

    void onCardDisappeared(View view, int position);
}
