/*
 * Coin ball image that switches between two module drawables: setImageResource(true) shows the
 * highlighted one and false shows the plain one. The drawable is loaded through ModResourceManager
 * and the flag is recorded in isChecked. setChecked records the flag without changing the image.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meta.xyx.ModResourceManager;
import com.meta.xyx.mod.floatball.R;

public class BallView extends AppCompatImageView {
    boolean isChecked;

    public BallView(Context context) {
        super(context);
    }

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    public void setImageResource(boolean isChecked) {
        this.isChecked = isChecked;
        Drawable drawable = ModResourceManager.getResource().getDrawable(isChecked ? R.drawable.icfun_cash_high_light : R.drawable.icfun_cn_game_coinlight);
        setImageDrawable(drawable);
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
