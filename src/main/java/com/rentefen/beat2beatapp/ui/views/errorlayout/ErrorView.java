package com.rentefen.beat2beatapp.ui.views.errorlayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentefen.beat2beatapp.presentation.error.ErrorItem;

/**
 * Stack of error banners, one per error type: a new item of a type already shown replaces that
 * banner's text. Tapping a banner dismisses it.
 */
public class ErrorView extends LinearLayout {

    private static final int BANNER_COLOR = 0xFFD32F2F;
    private static final int PADDING_DP = 12;

    private final SparseArray<TextView> banners = new SparseArray<>();

    public ErrorView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * An item without text (a null or empty message) adds nothing.
     */
    public void addErrorItem(@NonNull ErrorItem item) {
        CharSequence text = null;
        if (item instanceof ErrorItem.ItemFromString) {
            text = ((ErrorItem.ItemFromString) item).messageString();
        } else if (item instanceof ErrorItem.ItemFromResources) {
            text = getContext().getText(((ErrorItem.ItemFromResources) item).stringResId());
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }

        final int type = item.getType();
        TextView banner = banners.get(type);
        if (banner == null) {
            banner = createBanner();
            banner.setOnClickListener(v -> {
                removeView(v);
                banners.remove(type);
            });
            banners.put(type, banner);
            addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        banner.setText(text);
        setVisibility(VISIBLE);
    }

    public void clear() {
        removeAllViews();
        banners.clear();
    }

    private TextView createBanner() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP,
                getResources().getDisplayMetrics());
        TextView banner = new TextView(getContext());
        banner.setBackgroundColor(BANNER_COLOR);
        banner.setTextColor(Color.WHITE);
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(padding, padding, padding, padding);
        return banner;
    }
}
