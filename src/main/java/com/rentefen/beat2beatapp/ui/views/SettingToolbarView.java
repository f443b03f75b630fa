/*
 * Toolbar with an optional navigation container and a title that can act as a two-state toggle.
 * setTextStates stores two string resources, and each title tap swaps the text, notifies the menu
 * listener and flips selectedState. setGenreToggleInActiveState sets that state from code without
 * notifying anyone. The navigation container stays hidden until a navigation listener is set,
 * which also changes the title's left margin from the Dimens.toDp value for 30 to the one for 66.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;

public class SettingToolbarView extends FrameLayout {

    private static final int TITLE_MARGIN_WITHOUT_NAVIGATION_DP = 66;
    private static final int TITLE_MARGIN_WITH_NAVIGATION_DP = 30;
    private TextView titleView;
    private View navigationView;

    private OnNavigationClickListener clickListener;
    private OnMenuItemClickListener menuItemClickListener;

    /**
     * false means the title shows titleResInitState; true means it shows titleResNextState.
     */
    private boolean selectedState = false;

    private @StringRes
    int titleResInitState;
    private @StringRes
    int titleResNextState;

    public interface OnMenuItemClickListener{
        void onMenuItemClicked();
    }

    public SettingToolbarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SettingToolbarView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingToolbarView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTextItemClickListener(OnMenuItemClickListener listener){
        menuItemClickListener = listener;
    }

    public void setOnNavigationClickListener(@NonNull OnNavigationClickListener listener) {
        clickListener = listener;
        navigationView.setVisibility(VISIBLE);
        updateTitleMarginLeft(Dimens.toDp(TITLE_MARGIN_WITHOUT_NAVIGATION_DP));
    }

    /**
     * A tap while the init text shows switches to the next text, calls the listener, then sets
     * selectedState to true, and the next tap reverses this. The listener is called on every tap
     * without a null check, so setTextItemClickListener must be called before the first tap.
     */
    public void setTextStates(@StringRes int initState, @StringRes int nextState){
        titleResInitState = initState;
        titleResNextState = nextState;
        titleView.setText(initState);
        titleView.setOnClickListener(v -> {
            titleView.setText(selectedState ? titleResInitState : titleResNextState);
            menuItemClickListener.onMenuItemClicked();
            selectedState = !selectedState;
        });
    }

    /**
     * GONE takes the title out of layout entirely instead of only hiding it.
     */
    public void setSelectionMenuVisibility(boolean visibility){
        titleView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setGenreToggleInActiveState(boolean state){
        titleView.setText(state ? titleResNextState : titleResInitState);
        selectedState = state;
    }

    private void init(@NonNull Context context) {
        inflate(context, R.layout.view_setting_toolbar, this);
        titleView = findViewById(R.id.view_toolbar_text);
        navigationView = findViewById(R.id.view_toolbar_nav_container);
        navigationView.setVisibility(GONE);
        navigationView.setOnClickListener(new RxClickDecorator(v -> {
            if (clickListener != null) {
                clickListener.onNavigationClicked();
            }
        }));
        updateTitleMarginLeft(Dimens.toDp(context.getResources().getDisplayMetrics(), TITLE_MARGIN_WITH_NAVIGATION_DP));
    }

    /**
     * The cast requires the title's parent to give it FrameLayout.LayoutParams. setLayoutParams is
     * called again so that the changed margin triggers a new layout.
     */
    private void updateTitleMarginLeft(int marginLeft) {
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        titleView.setLayoutParams(layoutParams);
    }

    public interface OnNavigationClickListener {
        void onNavigationClicked();
    }
}
