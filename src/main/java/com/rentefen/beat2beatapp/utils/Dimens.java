/*
 * Converts between density-independent units and pixels and inspects screen size and navigation
 * bars. The toDp overloads multiply a dp value by display density and so return pixels, while
 * pxToDp and dpToPixel divide densityDpi by the 160 baseline. hasScreenBottomNavigations judges
 * from hardware keys, manufacturer and, on some branches, resources or display metrics whether
 * on-screen navigation is present. getBottomMarginForNavbar relies on it to return a margin or 0.
 */
package com.rentefen.beat2beatapp.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import timber.log.Timber;

public class Dimens {
    private Dimens() {
    }

    /**
     * The product is truncated, so 10 dp at density 2.625 gives 26 rather than 26.25.
     */
    public static int toDp(Context ctx, int dp) {
        if (ctx.getResources().getDisplayMetrics() == null) {
            Timber.d("Dimens DisplayMetrics is null");
            return 0;
        }
        float density = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public static int toDp(DisplayMetrics displayMetrics, int dp) {
        if (displayMetrics == null) {
            Timber.d("Dimens DisplayMetrics is null");
            return 0;
        }
        float density = displayMetrics.density;
        return (int) (dp * density);
    }

    public static float pxToDp(Context context, float px) {
        // At 480 dpi the divisor is 3, so 300 px gives 100.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static float dpToPixel(float dp) {
        // Reads the system resources instead of a context and rounds the result: 10 dp at 420 dpi
        // gives 26.25, rounded to 26.
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }

    public static int toDp(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float screenWidth(Context ctx) {
        Point size = new Point();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public static boolean hasScreenBottomNavigations(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        // On-screen navigation is assumed only when the device has neither a permanent menu key
        // nor a back key.
        boolean hasScreenNavigation = !hasMenuKey && !hasBackKey;

        if ("samsung".contains(Build.MANUFACTURER.toLowerCase())) {
            return hasScreenNavigation;
        } else if ("sony".contains(Build.MANUFACTURER.toLowerCase())) {
            return (withSoftNavigationBar(context) || hasScreenNavigation);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return (withBottomNavigation(context.getResources()) || hasScreenNavigation);
            }
            return hasScreenNavigation;
        }
    }

    private static boolean withBottomNavigation(@NonNull Resources res) {
        // Looks up the framework's own boolean resource by name; when it is absent the identifier
        // is 0 and the result is false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0
                && res.getBoolean(id);
    }

    private static boolean withSoftNavigationBar(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        DisplayMetrics realMetrics = new DisplayMetrics();
        int usableHeight = dm.heightPixels;
        if (usableHeight > realMetrics.heightPixels) {
            return true;
        }
        int usableWidth = dm.widthPixels;
        return usableWidth > realMetrics.widthPixels;
    }

    public static int getBottomNavigationHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Gives 0 when the framework dimension is not found.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getBottomMarginForNavbar(Context context, int defValue) {
        if (hasScreenBottomNavigations(context)) {
            // defValue is a dimension resource id, not a pixel value, and its size is returned in
            // pixels.
            return (int) context.getResources().getDimension(defValue);
        }
        return 0;
    }
}
