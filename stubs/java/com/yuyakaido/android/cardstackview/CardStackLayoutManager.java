// Stand-in for the card stack library's layout manager (com.yuyakaido.android.cardstackview), not served.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lays out the card at the top position and up to visibleCount - 1 cards beneath it, each filling
 * the view. A card beneath is scaled down by scaleInterval per level, with its top edge kept in
 * place, and moved up by translationInterval dp per level, so it peeks out above the top card.
 *
 * swipe() animates the top card out of the view in the SwipeAnimationSetting's direction. When
 * the setting's duration has passed on the main looper, the listener gets onCardSwiped,
 * onCardDisappeared for the card that left, and, once the top position has moved on,
 * onCardAppeared for the new top card (if there is one). Then the stack is laid out again.
 *
 * Once the adapter has loaded its cards (its first notifyDataSetChanged), a layout that changes
 * the top card without a swipe (another position or view type on top, as when the loaded cards
 * replace a placeholder card) calls onCardAppeared for it too. Cards shown before that load, such
 * as a placeholder, are not reported.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final float density;
    private final CardStackListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<Direction> directions = Direction.VERTICAL;
    private int visibleCount = 3;
    private float translationInterval = 8f;
    private float scaleInterval = 0.95f;
    private StackFrom stackFrom = StackFrom.Top;
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.Automatic;
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();

    private int topPosition;
    /**
     * The card being swiped out, kept where the animation puts it by any layout pass meanwhile.
     */
    @Nullable
    private View swipingView;
    /**
     * Position and view type of the top card last seen; NO_POSITION before the first one.
     */
    private int shownPosition = RecyclerView.NO_POSITION;
    private int shownViewType = RecyclerView.INVALID_TYPE;
    private boolean loaded;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.listener = listener;
    }

    /**
     * Directions a finger drag may take. Drags are not done here (SwipeableMethod.Automatic), and
     * swipe() always follows the SwipeAnimationSetting, so the list is only kept.
     */
    public void setDirections(List<Direction> directions) {
        this.directions = directions;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = Math.max(1, visibleCount);
        requestLayout();
    }

    /**
     * In dp, per level beneath the top card.
     */
    public void setTranslationInterval(float translationInterval) {
        this.translationInterval = translationInterval;
        requestLayout();
    }

    /**
     * Scale of the card one level beneath the top card; each further level loses as much again.
     */
    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    /**
     * Reported by canScrollHorizontally(); swipe() does not depend on it.
     */
    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    /**
     * Reported by canScrollVertically(); swipe() does not depend on it.
     */
    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        this.swipeAnimationSetting = swipeAnimationSetting;
    }

    public int getTopPosition() {
        return topPosition;
    }

    /**
     * Null when no card is on top, for example past the end of the adapter.
     */
    @Nullable
    public View getTopView() {
        return findViewByPosition(topPosition);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        final int itemCount = state.getItemCount();
        if (topPosition > itemCount) {
            topPosition = itemCount;
        }
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getWidth() - getPaddingRight();
        final int bottom = getHeight() - getPaddingBottom();
        final int last = Math.min(topPosition + visibleCount, itemCount) - 1;
        // Added from the lowest card up, so the top card is drawn last, over the others.
        for (int position = last; position >= topPosition; position--) {
            final View view = recycler.getViewForPosition(position);
            addView(view);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            final int width = Math.max(0, right - left - lp.leftMargin - lp.rightMargin);
            final int height = Math.max(0, bottom - top - lp.topMargin - lp.bottomMargin);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            if (view != swipingView) {
                placeInStack(view, position - topPosition);
            }
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        final View topView = getTopView();
        if (topView == null || topView == swipingView) {
            return;
        }
        if (showOnTop(topView) && loaded) {
            listener.onCardAppeared(topView, topPosition);
        }
    }

    /**
     * Records the top card; true if it differs from the one last seen.
     */
    private boolean showOnTop(View topView) {
        final int viewType = getItemViewType(topView);
        final boolean changed = topPosition != shownPosition || viewType != shownViewType;
        shownPosition = topPosition;
        shownViewType = viewType;
        return changed;
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView recyclerView) {
        loaded = true;
    }

    /**
     * Removing cards above the top card moves the top position back, so the same card stays on
     * top.
     */
    @Override
    public void onItemsRemoved(@NonNull RecyclerView recyclerView, int positionStart, int itemCount) {
        if (positionStart < topPosition) {
            topPosition -= Math.min(itemCount, topPosition - positionStart);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // A swipe still running ends without calling the listener.
        handler.removeCallbacksAndMessages(null);
        swipingView = null;
    }

    void swipe() {
        final View topView = getTopView();
        if (swipingView != null || topView == null) {
            return;
        }
        final int position = topPosition;
        final SwipeAnimationSetting setting = swipeAnimationSetting;
        final Direction direction = setting.getDirection();
        final int duration = Math.max(0, setting.getDuration());
        swipingView = topView;

        float translationX = 0;
        float translationY = 0;
        switch (direction) {
            case Left:
                translationX = -getWidth();
                break;
            case Right:
                translationX = getWidth();
                break;
            case Top:
                translationY = -getHeight();
                break;
            case Bottom:
                translationY = getHeight();
                break;
        }
        topView.animate().cancel();
        topView.animate()
                .translationX(translationX)
                .translationY(translationY)
                .setDuration(duration)
                .start();
        // The card beneath grows into the top place over the same time.
        final View nextView = findViewByPosition(position + 1);
        if (nextView != null) {
            nextView.animate().cancel();
            nextView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationY(0)
                    .setDuration(duration)
                    .start();
        }
        handler.postDelayed(() -> finishSwipe(topView, position, direction), duration);
    }

    private void finishSwipe(View view, int position, Direction direction) {
        view.animate().cancel();
        swipingView = null;
        listener.onCardSwiped(direction);
        listener.onCardDisappeared(view, position);
        topPosition++;
        final View topView = getTopView();
        if (topView != null) {
            topView.animate().cancel();
            placeInStack(topView, 0);
            showOnTop(topView);
            listener.onCardAppeared(topView, topPosition);
        }
        requestLayout();
    }

    private void placeInStack(View view, int level) {
        final float scale = Math.max(0f, 1f - level * (1f - scaleInterval));
        final float offset = level * translationInterval * density;
        view.setRotation(0);
        view.setTranslationX(0);
        view.setPivotX(view.getWidth() / 2f);
        if (stackFrom == StackFrom.Top) {
            view.setPivotY(0);
            view.setTranslationY(-offset);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
