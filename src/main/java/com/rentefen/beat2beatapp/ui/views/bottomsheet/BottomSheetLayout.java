package com.rentefen.beat2beatapp.ui.views.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one sheet view at the bottom, over this layout's own content and a dimmed backdrop.
 * Tapping the backdrop or calling dismissSheet removes the sheet and notifies the dismiss
 * listeners. The sheet is always shown at its full height, which is also its peek height.
 */
public class BottomSheetLayout extends FrameLayout {

    private static final int DIM_COLOR = 0x80000000;

    private final List<OnSheetDismissedListener> dismissedListeners = new ArrayList<>();
    private View dimView;
    private View sheetView;
    private boolean peekOnDismiss;

    public BottomSheetLayout(@NonNull Context context) {
        super(context);
    }

    public BottomSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces a sheet that is already showing without notifying the listeners. The sheet keeps
     * its own width and height and is pinned to the bottom.
     */
    public void showWithSheetView(@NonNull View view) {
        removeSheetViews();

        dimView = new View(getContext());
        dimView.setBackgroundColor(DIM_COLOR);
        dimView.setOnClickListener(v -> dismissSheet());
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewGroup.LayoutParams params = view.getLayoutParams();
        LayoutParams sheetParams = params != null
                ? new LayoutParams(params.width, params.height)
                : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetParams.gravity = Gravity.BOTTOM;
        // Touches on the sheet's empty areas stay on the sheet instead of reaching the backdrop.
        view.setClickable(true);
        sheetView = view;
        addView(sheetView, sheetParams);
    }

    /**
     * Does nothing when no sheet is showing, so a listener may call it again safely.
     */
    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeSheetViews();
        for (OnSheetDismissedListener listener : new ArrayList<>(dismissedListeners)) {
            listener.onDismissed(this);
        }
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /**
     * Kept for callers of the sheet API. Dismissing always removes the whole sheet, since it never
     * grows beyond its peek height, so there is no larger state to fall back from.
     */
    public void setPeekOnDismiss(boolean peekOnDismiss) {
        this.peekOnDismiss = peekOnDismiss;
    }

    public void addOnSheetDismissedListener(@NonNull OnSheetDismissedListener listener) {
        dismissedListeners.add(listener);
    }

    private void removeSheetViews() {
        if (sheetView != null) {
            removeView(sheetView);
            sheetView = null;
        }
        if (dimView != null) {
            removeView(dimView);
            dimView = null;
        }
    }

    public interface OnSheetDismissedListener {
        void onDismissed(BottomSheetLayout bottomSheetLayout);
    }
}
