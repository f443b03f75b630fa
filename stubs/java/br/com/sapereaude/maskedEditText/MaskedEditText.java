// Stand-in for the masked input library's MaskedEditText (br.com.sapereaude.maskedEditText), not served.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText that keeps its text in the shape of a mask, read from the layout's app:mask
 * attribute: each '#' takes one digit and every other mask character is put in by the field.
 * Everything but digits is dropped, digits beyond the mask are dropped, and a mask character is
 * shown only when a digit follows it. With the mask "##.##.####", setText("01021990") shows and
 * reports "01.02.1990", and typing 0, 1, 0 shows "01.0".
 */
public class MaskedEditText extends AppCompatEditText {

    private static final String DEFAULT_MASK = "##.##.####";
    private static final char DIGIT_PLACE = '#';

    /**
     * Null only while the super constructor runs.
     */
    private String mask;
    private boolean formatting;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mask = readMask(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    applyMask(s);
                }
            }
        });
        final Editable text = getText();
        if (text != null) {
            applyMask(text);
        }
    }

    /**
     * Programmatic text is masked before it is set, so listeners only ever see the masked form.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(mask != null && text != null ? format(text) : text, type);
    }

    /**
     * Replaces typed text with its masked form and keeps the cursor after the same digit.
     */
    private void applyMask(Editable editable) {
        final String masked = format(editable);
        if (masked.contentEquals(editable)) {
            return;
        }
        final int digitsBeforeCursor = countDigits(editable, Math.max(0, getSelectionEnd()));
        // The field's own filters (a number key listener drops the mask's '.') are kept off the
        // masked text, so it stays as long as the selection computed for it.
        final InputFilter[] filters = editable.getFilters();
        formatting = true;
        try {
            editable.setFilters(new InputFilter[0]);
            editable.replace(0, editable.length(), masked);
        } finally {
            editable.setFilters(filters);
            formatting = false;
        }
        setSelection(positionAfterDigits(masked, digitsBeforeCursor));
    }

    private String format(CharSequence text) {
        final StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                digits.append(text.charAt(i));
            }
        }
        final StringBuilder result = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            final char maskChar = mask.charAt(i);
            if (maskChar == DIGIT_PLACE) {
                result.append(digits.charAt(next++));
            } else {
                result.append(maskChar);
            }
        }
        return result.toString();
    }

    private static int countDigits(CharSequence text, int end) {
        int count = 0;
        for (int i = 0; i < Math.min(end, text.length()); i++) {
            if (Character.isDigit(text.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    private static int positionAfterDigits(String masked, int digits) {
        if (digits == 0) {
            return 0;
        }
        int seen = 0;
        for (int i = 0; i < masked.length(); i++) {
            if (Character.isDigit(masked.charAt(i)) && ++seen == digits) {
                return i + 1;
            }
        }
        return masked.length();
    }

    /**
     * app:mask as written in the layout. The build may keep the res-auto namespace or replace it
     * with the app's own package namespace, so both are tried.
     */
    private static String readMask(Context context, AttributeSet attrs) {
        String value = null;
        if (attrs != null) {
            value = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "mask");
            if (TextUtils.isEmpty(value)) {
                value = attrs.getAttributeValue("http://schemas.android.com/apk/res/" + context.getPackageName(), "mask");
            }
        }
        return TextUtils.isEmpty(value) ? DEFAULT_MASK : value;
    }
}
