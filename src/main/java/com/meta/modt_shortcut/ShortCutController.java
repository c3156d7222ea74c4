/*
 * Decides when to offer the shortcut prompt and schedules it. On resume, canCreateShortCut
 * requires that the package is not yet set up and that either its stored open count reaches the
 * trigger count or its APK size in megabytes reaches the trigger size; if so and no prompt has
 * fired yet, a message fires after five seconds and calls GameShortCutUtil.addShortCut. onPause
 * cancels the pending message, and both lifecycle calls are forwarded to GameShortCutUtil once it
 * exists. setActivity must run before onResume, since the checks use the activity's package name.
 */
package com.meta.modt_shortcut;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import bridge.call.MetaCore;

import com.meta.xyx.bean.model.MetaAppInfo;
import com.meta.xyx.dao.AppInfoDaoUtil;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.utils.LogUtil;

class ShortCutController {
    private GameShortCutUtil mGameShortCutUtil;
    private Activity mActivity;
    private String currentGamePackageName;
    /**
     * Set when the delayed message fires, so each controller shows the prompt at most once; later
     * resumes only forward to GameShortCutUtil.
     */
    private boolean isHintCreateShortCut;
    private long mApkFileSize = -1;//mb
    private int mLimitTriggerCount;
    private int mLimitTriggerFileSize;//mb

    void setActivity(Activity activity) {
        this.mActivity = activity;
        currentGamePackageName = mActivity.getPackageName();
    }

    void onResume() {
        if (canCreateShortCut()) {
            if (mGameShortCutUtil == null) {
                mGameShortCutUtil = new GameShortCutUtil();
            }
            if (!isHintCreateShortCut) {
                // Removing first keeps a single pending message, so repeated resumes restart the
                // five-second wait instead of stacking prompts.
                handler.removeMessages(6);
                Message msg = handler.obtainMessage(6);
                handler.sendMessageDelayed(msg, 5 * 1000);
            }
        }

        if(mGameShortCutUtil != null){
            mGameShortCutUtil.onResume();
        }
    }

    void onPause(){
        // Leaving the activity within five seconds cancels the pending prompt; the next resume
        // schedules it again.
        handler.removeMessages(6);
        if(mGameShortCutUtil != null){
            mGameShortCutUtil.onPause();
        }
    }

    private boolean canCreateShortCut() {
        //判断是否重复设置 - 设置过则不在做设置处理尝试
        if (TextUtils.isEmpty(currentGamePackageName)) {
            currentGamePackageName = mActivity.getPackageName();
        }
        if (LogUtil.isLog()) {
            Log.d("shortcut_dbg", "canCreateShortCut() called packageName=" + currentGamePackageName);
        }
        // The setup flag is written by ShortCutEvent when createShortcut returns true, so a
        // created shortcut stops further prompts.
        boolean isSetUp = SharedPrefUtil.getBoolean(MetaCore.getContext(), currentGamePackageName + "shortcut_setup", false);
        if (LogUtil.isLog()) {
            Log.d("shortcut_dbg", "canCreateShortCut() called isSetUp=" + isSetUp);
        }
        if (isSetUp) {
            return false;
        }

        boolean canCreateShortCut = false;
        int gameOpenNum = 0;
        // Example: with a trigger count of 3 and a stored open count of 2 this stays false and the
        // size rule decides; a trigger count of 0 disables this rule.
        if (mLimitTriggerCount > 0) {
            gameOpenNum = SharedPrefUtil.getInt(MetaCore.getContext(), currentGamePackageName + "_open_count", 0);
            canCreateShortCut = gameOpenNum >= mLimitTriggerCount;
        }
        if (LogUtil.isLog()) {
            Log.d("shortcut_dbg", "canCreateShortCut() called mLimitTriggerCount=" + mLimitTriggerCount + ",canCreateShortCut=" +
                    canCreateShortCut+",gameOpenNum="+gameOpenNum);
        }
        if(!canCreateShortCut && mLimitTriggerFileSize > 0){
            AppInfoDaoUtil appInfoDaoUtil = new AppInfoDaoUtil();
            MetaAppInfo appInfo =  appInfoDaoUtil.queryBeanByPackageName(currentGamePackageName);
            mApkFileSize = getApkFileSizeWithMB(appInfo);
            canCreateShortCut = mApkFileSize >= mLimitTriggerFileSize;
        }
        if (LogUtil.isLog()) {
            Log.d("shortcut_dbg", "canCreateShortCut() called mLimitTriggerFileSize=" + mLimitTriggerFileSize + ",canCreateShortCut="
                    + canCreateShortCut + ",mApkFileSize=" + mApkFileSize);
        }
        return canCreateShortCut;
    }

    /**
     * Converts apkSize to whole megabytes by integer division, for example 157,286,400 gives 150;
     * a missing record or non-positive size gives -1, which never meets the positive threshold
     * required above.
     */
    private long getApkFileSizeWithMB(MetaAppInfo appInfoDataBean) {
        if(appInfoDataBean != null && appInfoDataBean.apkSize > 0){
            return appInfoDataBean.apkSize / (1024 * 1024);
        }
        return -1;
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            int what = msg.what;
            if (what == 6) {
                isHintCreateShortCut = true;
                handler.removeMessages(6);
                checkCreateShortCutEnable();
            }
            return false;
        }
    });

    /**
     * 弹出创建快捷方式提示
     */
    private void checkCreateShortCutEnable() {
        if (TextUtils.isEmpty(currentGamePackageName)) {
            currentGamePackageName = mActivity.getPackageName();
        }
        // mGameShortCutUtil is non-null here because onResume creates it before posting the
        // message.
        mGameShortCutUtil.addShortCut(currentGamePackageName,mActivity);
    }

    void setLimitTriggerCount(int count) {
        this.mLimitTriggerCount = count;
    }

    void setLimitTriggerFileSize(int fileSize) {
        this.mLimitTriggerFileSize = fileSize;
    }
}
