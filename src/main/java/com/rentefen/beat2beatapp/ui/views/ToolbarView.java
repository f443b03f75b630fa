/*
 * Toolbar with a title and a navigation container that stays hidden until
 * setOnNavigationClickListener registers a listener. Registering one shows the container and moves
 * the title's left margin from the Dimens.toDp value for 20 to the one for 66. Clicks on the
 * container pass through RxClickDecorator and are ignored while no listener is set.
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

public class ToolbarView extends FrameLayout {

    private static final int TITLE_MARGIN_WITHOUT_NAVIGATION_DP = 66;
    /**
     * Applied in init while navigation is hidden; the 66 constant replaces it once navigation is
     * shown.
     */
    private static final int TITLE_MARGIN_WITH_NAVIGATION_DP = 20;
    private TextView titleView;
    private View navigationView;

    private OnNavigationClickListener clickListener;

    public ToolbarView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ToolbarView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolbarView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnNavigationClickListener(@NonNull OnNavigationClickListener listener) {
        clickListener = listener;
        navigationView.setVisibility(VISIBLE);
        updateTitleMarginLeft(Dimens.toDp(TITLE_MARGIN_WITHOUT_NAVIGATION_DP));
    }

    /**
     * Also applies the SettingsToolbarTitleText appearance, which the String overload leaves
     * unchanged.
     */
    public void setTitle(@StringRes int textResId) {
        titleView.setText(textResId);
        titleView.setTextAppearance(getContext(), R.style.SettingsToolbarTitleText);
    }

    public void setTitle(String text){
        titleView.setText(text);
    }

    private void init(@NonNull Context context) {
        inflate(context, R.layout.view_toolbar, this);
        titleView = findViewById(R.id.view_toolbar_text);
        navigationView = findViewById(R.id.view_toolbar_nav_container);
        navigationView.setVisibility(GONE);
        navigationView.setOnClickListener(new RxClickDecorator(v -> {
            if (clickListener != null) {
                clickListener.onNavigationClicked();
            }
        }));
        updateTitleMarginLeft(Dimens.toDp(context, TITLE_MARGIN_WITH_NAVIGATION_DP));
    }

    /**
     * The cast requires the title to carry FrameLayout.LayoutParams. Setting the params again
     * requests a new layout with the new margin.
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
