package com.meta.xyx.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Stand-in for the host's string helper.
 */
public class StringUtils {
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /** The parts joined, each with its size in px and bold or not. */
    public static SpannableStringBuilder getTextSpannable(String[] parts, int[] sizes, boolean[] bold) {
        return getTextSpannable(parts, null, sizes, bold);
    }

    /** The parts joined, each with its colour (none: unchanged), size in px and bold or not. */
    public static SpannableStringBuilder getTextSpannable(String[] parts, int[] colors, int[] sizes, boolean[] bold) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < parts.length; i++) {
            int start = text.length();
            text.append(parts[i]);
            int end = text.length();
            if (colors != null) {
                text.setSpan(new ForegroundColorSpan(colors[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setSpan(new AbsoluteSizeSpan(sizes[i]), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold[i]) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
