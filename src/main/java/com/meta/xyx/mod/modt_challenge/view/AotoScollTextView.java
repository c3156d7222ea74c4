package com.meta.xyx.mod.modt_challenge.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A number that scrolls to its target: from the number shown, each step of the count slides in
 * the way the mode says (DOWN_AND_UP: from below, upwards). Without a mode, or when the shown text
 * is no number, the target shows at once.
 */
public class AotoScollTextView extends TextView {
    private static final long SCROLL_DURATION = 1000;

    public enum Mode {
        DOWN_AND_UP
    }

    private Mode mode;
    private ValueAnimator scroll;

    public AotoScollTextView(Context context) {
        super(context);
    }

    public AotoScollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setNumber(String number) {
        if (scroll != null) {
            scroll.cancel();
        }
        // An interrupted step can leave the text shifted by up to half a line, so a number set
        // directly is put back in place.
        setTranslationY(0);
        setText(number);
    }

    public void setTargetNumber(int target) {
        int from;
        try {
            // Text that is not an integer makes from equal the target, so the target shows at once
            // instead of scrolling.
            from = Integer.parseInt(getText().toString());
        } catch (NumberFormatException e) {
            from = target;
        }
        if (mode == null || from == target) {
            setNumber(String.valueOf(target));
            return;
        }
        // Each new value starts half the text size lower. For example, 40 px text starts 20 px low
        // and slides up in a tenth of SCROLL_DURATION, 100 ms.
        final float rise = getTextSize();
        // Kept in a field so that setNumber can cancel a running scroll.
        scroll = ValueAnimator.ofInt(from, target);
        scroll.setDuration(SCROLL_DURATION);
        scroll.addUpdateListener(animation -> {
            String value = String.valueOf(animation.getAnimatedValue());
            // The animator repeats a value over several frames, and only a changed number restarts
            // the slide.
            if (!value.contentEquals(getText())) {
                setText(value);
                setTranslationY(rise / 2);
                animate().translationY(0).setDuration(SCROLL_DURATION / 10).start();
            }
        });
        scroll.start();
    }
}
