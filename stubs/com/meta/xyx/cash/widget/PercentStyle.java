package com.meta.xyx.cash.widget;

import android.graphics.Paint;

/**
 * Stand-in for the host's percent text style of its progress views: the text's alignment.
 */
public class PercentStyle {
    private final Paint.Align align;

    public PercentStyle(Paint.Align align) {
        this.align = align;
    }

}
