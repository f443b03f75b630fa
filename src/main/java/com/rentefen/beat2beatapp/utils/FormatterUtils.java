/*
 * Formats text for views: store links, ages, distances and capitalized strings, plus restyling
 * links inside a TextView. stripUnderlines replaces each URL span with one drawn bold and without
 * underline, and installs a shared movement method whose touch handler consumes every event, so
 * tapping a link does not open it.
 */
package com.rentefen.beat2beatapp.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.rentefen.beat2beatapp.R;

import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public final class FormatterUtils {

    /**
     * Created lazily on first use and then shared by every TextView passed to stripUnderlines.
     */
    private static DummyLinkMovementMethod sDummyLinkMovementMethod;

    private FormatterUtils() {
    }

    public static String googlePlayLinkForPackage(final String packageName) {
        return String.format("https://play.google.com/store/apps/details?id=%s", packageName);
    }

    public static void stripUnderlines(TextView textView) {

        if (sDummyLinkMovementMethod == null) {
            sDummyLinkMovementMethod = new DummyLinkMovementMethod();
        }
        textView.setMovementMethod(sDummyLinkMovementMethod);

        // Works on a copy of the text. Each span's start and end are read before it is removed,
        // because they are lost once it is removed.
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    public static String profileAgeFormatter(int age) {
        return String.format(Locale.US, "%d", age);
    }

    public static void showDistance(Context context, float distance, TextView view) {
        // Distances above 1 use the formatted mask, 0 up to 1 show the close-to-you text, and
        // negative values mean an unknown location.
        if (distance > 1) {
            view.setText(String.format(context.getString(R.string.distance_mask), distance));
        } else if (distance >= 0) {
            view.setText(context.getString(R.string.close_to_you));
        } else {
            view.setText(R.string.unknown_location);
        }
    }

    public static String uppercaseFirstLetter(String text) {
        // text must hold at least one character; "music" becomes "Music".
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Link color still comes from the parent class; only the underline is removed and bold
            // is simulated.
            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
        }
    }

    private static class DummyLinkMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Returning true without calling the parent consumes every touch, so the link action
            // never runs.
            return true;
        }
    }
}
