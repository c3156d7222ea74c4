/*
 * Process-wide list of share listeners. setOnShareParams appends each listener, keeping duplicates
 * and never removing any, and share calls every listener in order with the given width and height.
 * Before any registration, share does nothing.
 */
package com.meta.xyx.mod.modt_challenge.view;

import java.util.ArrayList;
import java.util.List;

public class SharedParameter {

    private static SharedParameter instance = new SharedParameter();
    private List<onShareParams> mOnShareParams;

    public static SharedParameter getInstance() {
        return instance;
    }

    public void setOnShareParams(onShareParams onShareParams) {

        if (mOnShareParams == null) {
            mOnShareParams = new ArrayList<>();
        }
        mOnShareParams.add(onShareParams);
    }

    public void share(int animWidth, int animHeight) {
        if (mOnShareParams != null) {
            for (onShareParams shareParams : mOnShareParams) {
                shareParams.onShare(animWidth, animHeight);
            }
        }

    }

    public interface onShareParams {
        void onShare(int animWidth, int animHeight);
    }
}
