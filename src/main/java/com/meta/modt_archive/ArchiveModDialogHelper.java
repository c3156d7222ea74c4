/*
 * Builds a non-cancelable, full-screen, untitled dialog whose content comes from a portrait layout
 * or, on a screen wider than tall, from an optional landscape layout. Callers then look up views,
 * attach one click listener to several ids, and show, dismiss or query the dialog. Each of these
 * returns quietly when setup left the dialog or root view null.
 */
package com.meta.modt_archive;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meta.xyx.ModViewInflate;
import com.meta.xyx.utils.ScreenUtils;

/**
 * mod存档相关的dialog显示
 */
public class ArchiveModDialogHelper {
    private Dialog mDialog;
    private View rootView;


    /**
     * Passing 0 as the landscape id makes init reuse the portrait layout in every orientation.
     */
    ArchiveModDialogHelper(Activity mActivity, int portLayoutId) {
        init(mActivity, portLayoutId, 0);
    }

    ArchiveModDialogHelper(Activity mActivity, int portLayoutId, int landLayoutId) {
        init(mActivity, portLayoutId, landLayoutId);
    }

    private void init(Activity mActivity, int portLayoutId, int landLayoutId) {
        try {
            mDialog = new Dialog(mActivity, android.R.style.Theme_Dialog);
            mDialog.setCancelable(false);

            int width = ScreenUtils.getScreenWidthPixels(mActivity);
            int height = ScreenUtils.getScreenHeightPixels(mActivity);
            //宽大于高认为是横屏
            if (width > height) {
                // For example, portLayoutId 5 with landLayoutId 0 on a landscape screen inflates
                // layout 5.
                int layoutId = landLayoutId == 0 ? portLayoutId : landLayoutId;
                rootView = ModViewInflate.inflate(layoutId);
            } else {
                rootView = ModViewInflate.inflate(portLayoutId);
            }
            Window mWindow = mDialog.getWindow();
            if (mWindow != null) {
                // requestFeature has to come before setContentView below, because Android rejects
                // feature requests once content is set.
                mWindow.requestFeature(Window.FEATURE_NO_TITLE);
                mWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mWindow.setBackgroundDrawable(new ColorDrawable(0x11000000));

                mWindow.setGravity(Gravity.CENTER);
                mWindow.setContentView(rootView);
                // MATCH_PARENT in both dimensions makes the window span the screen; centre gravity
                // matters only if the content is smaller.
                WindowManager.LayoutParams windownParam = mWindow.getAttributes();
                windownParam.width = WindowManager.LayoutParams.MATCH_PARENT;
                windownParam.height = WindowManager.LayoutParams.MATCH_PARENT;
                mWindow.setAttributes(windownParam);
            }
        } catch (Exception e) {

        }
    }

    <V extends View> V findViewById(int id) {
        if (rootView != null) {
            return rootView.findViewById(id);
        }
        return null;
    }

    /**
     * Registers the same listener on every listed id, so the listener must branch on the clicked
     * view's id.
     */
    void initViewClickListener(View.OnClickListener clickListener, int... ids) {
        if (rootView == null) {
            return;
        }

        for (int id : ids) {
            View view = rootView.findViewById(id);
            view.setOnClickListener(clickListener);
        }
    }

    void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }


}
