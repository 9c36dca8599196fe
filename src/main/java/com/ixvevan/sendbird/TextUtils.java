package com.ixvevan.sendbird;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * Text helpers for spans and typed numbers.
 */
public class TextUtils {

    /**
     * Applies every span to the first occurrence of highlight in text. Without a match the text
     * comes back unstyled.
     */
    public static Spannable makeHighlightSpannable(String text, String highlight, Object... spans) {
        SpannableString spannable = new SpannableString(text);
        int start = highlight == null || highlight.isEmpty() ? -1 : text.indexOf(highlight);
        if (start >= 0) {
            for (Object span : spans) {
                spannable.setSpan(span, start, start + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Typed text as a whole number; blank or unreadable text gives 0.
     */
    public static int safeStringInputToInt(String input) {
        try {
            return Integer.parseInt(input.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Typed text as a number; blank or unreadable text gives 0.
     */
    public static double safeStringInputToDouble(String input) {
        try {
            return Double.parseDouble(input.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
