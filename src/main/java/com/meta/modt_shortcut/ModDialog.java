/*
 * Wraps an Android Dialog around a view inflated through ModViewInflate, themed with dialog_style
 * and stretched to fill the window. Each call tolerates a failed init: if inflation or dialog
 * creation throws, the exception is dropped, findViewById returns null, initViewClickListener does
 * nothing, show and dismiss do nothing and isShowing reports false.
 */
package com.meta.modt_shortcut;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meta.xyx.ModViewInflate;

class ModDialog {

    private Dialog mDialog;
    private View rootView;

    /**
     * Defaults to non-cancelable, so back presses and outside taps do not close it.
     */
    ModDialog(Activity activity, int layoutResId) {
        init(activity, layoutResId, false);
    }
    ModDialog(Activity activity, int layoutResId,boolean cancelable) {
        init(activity, layoutResId, cancelable);
    }
    @SuppressWarnings("unchecked")
    <V extends View> V findViewById(int id){
        if(rootView != null){
            return (V)rootView.findViewById(id);
        }
        return null;
    }

    /**
     * Attaches one listener to every listed id, so the listener must tell buttons apart by view
     * id.
     */
    void initViewClickListener(View.OnClickListener listener,int ... idArrays){
        if(rootView == null){
            return;
        }
        for (int id : idArrays) {
            View view = rootView.findViewById(id);
            view.setOnClickListener(listener);
        }
    }

    private void init(Activity activity, int layoutResId,boolean cancelable) {
        try {
            rootView = (View) ModViewInflate.inflate(layoutResId);
            mDialog = new Dialog(activity,R.style.dialog_style);
            mDialog.setContentView(rootView);
            mDialog.setCancelable(cancelable);
            Window window = mDialog.getWindow();
            if (window != null) {
                // The background drawable plus MATCH_PARENT width and height make the dialog
                // window cover the whole screen behind the inflated layout.
                window.setBackgroundDrawable(new ColorDrawable(0x11000000));
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(layoutParams);
            }
        } catch (Exception e) {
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
