/*
 * A LinearLayout bound to an Activity and its WindowManager; initView inflates the challenge
 * result layout through ModViewInflate and adds it as the only child, stretched to fill both
 * dimensions of this container.
 */
package com.meta.xyx.mod.modt_challenge;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.meta.xyx.ModViewInflate;

public class ChallengeResultView extends LinearLayout {
    private Activity mActivity;
    private WindowManager mWindowManager;
    private View mResultView;

    public ChallengeResultView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.mWindowManager = activity.getWindowManager();

    }
    private void initView(){
        mResultView = ModViewInflate.inflate(R.layout.challenge_result_view);
        addView(mResultView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

    }

}
