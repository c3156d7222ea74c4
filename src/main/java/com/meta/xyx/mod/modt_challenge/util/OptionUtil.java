/*
 * exitGame acts only on a package that YoujiUtil recognises. It opens the Youji detail screen for
 * that package through the MetaCore context, then finishes the given activity. For any other
 * package it does nothing.
 */
package com.meta.xyx.mod.modt_challenge.util;

import android.app.Activity;
import android.content.Intent;

import bridge.call.MetaCore;

import com.meta.xyx.provider.router.YouJiRouter;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.YoujiUtil;

public class OptionUtil {

    public static void exitGame(Activity mActivity){
        if (LogUtil.isLog()) {
            LogUtil.d("PLJ","mActivity:"+mActivity.getPackageName());
        }
        if (YoujiUtil.isYouji(mActivity.getPackageName())){
            Intent intent = YouJiRouter.getYoujiIntent(MetaCore.getContext());
            intent.setAction("GOTO_DETAIL");
            intent.putExtra("package_name", mActivity.getPackageName());
            // The new-task flag lets startActivity run from a context that need not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MetaCore.getContext().startActivity(intent);
            mActivity.finish();

        }
    }

}
