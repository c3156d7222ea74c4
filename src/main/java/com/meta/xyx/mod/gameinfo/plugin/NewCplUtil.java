/*
 * Singleton that saves a level value for one game package every two seconds while a remote toggle
 * is on. newCplInvokeData stores the package and starts a self-reposting runnable on the handler's
 * thread, and relaseData stops it.
 */
package com.meta.xyx.mod.gameinfo.plugin;

import android.os.Handler;
import android.os.Looper;

import com.meta.xyx.mod.cpl.CplInvokeUtil;
import com.meta.xyx.toggle.ToggleControl;

public class NewCplUtil {
    private static NewCplUtil instance = new NewCplUtil();
    /**
     * Bound to the looper of the thread that creates the singleton, so saveRunnable always runs
     * there.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    private long dataDuration = 2 * 1000;//数据保存间隔
    private String gamePack;

    public static NewCplUtil getInstance() {
        return instance;
    }

    private NewCplUtil() {

    }

    public void initData() {
        CplInvokeUtil.getInstance().initCplInvoke();
    }

    public void newCplInvokeData(String gamePack) {
        this.gamePack = gamePack;
        if (((int) ToggleControl.getValue("control_open_cpl_menu", 0)) == 1) {
            if (mHandler != null) {
                // A second call before relaseData starts a second repost chain. removeCallbacks
                // clears every pending post of this runnable.
                mHandler.post(saveRunnable);
            }
        }
    }

    private Runnable saveRunnable = new Runnable() {

        @Override
        public void run() {
            // gamePack is read on each run, so a later newCplInvokeData call changes which package
            // is saved.
            CplInvokeUtil.getInstance().setLevelValue(gamePack);
            if (mHandler != null) {
                mHandler.postDelayed(saveRunnable, dataDuration);
            }
        }
    };

    public void relaseData() {
        if (mHandler != null && saveRunnable != null) {
            mHandler.removeCallbacks(saveRunnable);
        }
    }
}
