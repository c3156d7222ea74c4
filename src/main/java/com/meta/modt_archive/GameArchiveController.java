/*
 * Runs archive checks for one game package when its home screen resumes: four seconds after
 * onResume, unless paused first, it compares the external-storage state saved at the last play
 * with the current one. When that state changed and old archive files exist at the previous
 * location, a dialog asks whether to keep the new archive or copy the old one. On the first check
 * it also fetches the cloud archive and offers to continue locally or download it. Copying and
 * downloading are handed off by launching the home activity with intent extras, and the needCheck
 * flag stops later resumes from scheduling again once a check has run.
 */
package com.meta.modt_archive;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import bridge.call.ApkParser;
import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.analytics.core.Analytics;
import com.meta.xyx.bean.archive.Archive;
import com.meta.xyx.bean.archive.ArchiveCfg;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.provider.router.HomeRouter;
import com.meta.xyx.utils.AppArchiveManager;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 游戏中进入首页后的存档相关逻辑
 */
class GameArchiveController {
    private String mPkgName;
    private Activity mActivity;
    /**
     * Starts true so the first onResume schedules a check; it goes false after a check runs or a
     * choice is made, and back to true only when a cloud fetch fails without a server error
     * result.
     */
    private boolean needCheck = true;
    /**
     * Supplied by the owner through setFirstCheck; it mirrors the per-package preference pkg +
     * "_archive_is_first_check", which saveFirstCheck and the cloud failure path write.
     */
    private boolean isFirstCheck;
    /**
     * Lists the archive items whose files are compared and timestamped; null makes
     * getChangeArchive report no change and the local timestamp fall back to now.
     */
    private ArchiveCfg mArchiveCfg;


    /**
     * Bound to the main looper so the check and the dialogs it opens run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A null message maps to -1, which matches nothing and is passed on unhandled.
            int what = msg != null ? msg.what : -1;
            if (what == MSG_WHAT) {
                // Drops any duplicate pending message so only one check runs per delay.
                mHandler.removeMessages(what);
                checkArchiveLogic();
                // Set after checkArchiveLogic returns, but the cloud callbacks arrive later, so a
                // failed fetch can still turn it back on for the next resume.
                needCheck = false;
                return true;
            }
            return false;
        }
    });
    private static final int MSG_WHAT = 0x1;

    GameArchiveController(String pkgName) {
        this.mPkgName = pkgName;
    }

    void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    void setFirstCheck(boolean isFirstCheck) {
        this.isFirstCheck = isFirstCheck;
    }

    void onResume() {
        if (LogUtil.isLog()) {
            Log.d("anxin_mod", "onResume() called ,isFirstCheck=" + isFirstCheck + ",needCheck=" + needCheck);
        }
        if (needCheck) {
            // Each resume re-arms a single 4000 ms delay while checks are pending; onPause removes
            // it, so a visit shorter than four seconds runs no check.
            mHandler.removeMessages(MSG_WHAT);
            Message message = mHandler.obtainMessage(MSG_WHAT);
            mHandler.sendMessageDelayed(message, 4 * 1000);
        }
    }

    void onPause() {
        if (LogUtil.isLog()) {
            Log.d("anxin_mod", "onPause() called");
        }
        mHandler.removeMessages(MSG_WHAT);
    }


    boolean matchPkgName(String packageName) {
        if (LogUtil.isLog()) {
            Log.d("anxin_mod", "matchPkgName() called with: packageName = [" + packageName + "],this=" + this);
        }
        // An empty stored package name never matches, not even an empty argument.
        return !TextUtils.isEmpty(mPkgName) && TextUtils.equals(mPkgName, packageName);
    }

    void setArchiveCfg(ArchiveCfg archiveCfg) {
        // Must be set before a check reaches the cloud success path, which reads the config
        // without a null test.
        this.mArchiveCfg = archiveCfg;
    }

    private void checkArchiveLogic() {
        final String lastExternalStorageState = getLastExternalStorageState();
        final String curExternalStorageState = Environment.getExternalStorageState();
        if (LogUtil.isLog()) {
            Log.d("anxin_mod", "checkArchiveLogic() called, isFirstCheck=" + isFirstCheck + ",lastExternalStorageState="
                    + lastExternalStorageState + ",curExternalStorageState=" + curExternalStorageState);
        }

        // Only the first check may go on to the cloud archive; later checks look only for local
        // changes.
        if (isFirstCheck) {
            // With no saved state on the first play, the current state becomes the baseline and
            // the cloud archive is looked up directly.
            if (TextUtils.isEmpty(lastExternalStorageState)) {
                SharedPrefUtil.saveString(AppArchiveManager.getLastPlayGameExternalStateKey(mPkgName), curExternalStorageState);
                checkCloudArchiveLogic(curExternalStorageState, null);
            } else {
                // getChangeArchive also saves the current state when it differs, so the next check
                // compares against that state.
                ArrayList<String> changeArchive = getChangeArchive(curExternalStorageState, lastExternalStorageState);
                if (changeArchive != null && !changeArchive.isEmpty()) {
                    // Passing true makes the dialog continue to the cloud check after either
                    // choice.
                    showLocalArchiveChangedDialog(changeArchive, curExternalStorageState, true);
                } else {
                    checkCloudArchiveLogic(curExternalStorageState, null);
                }
            }
            // Cleared and persisted at once, even while the dialog or the cloud fetch is still
            // pending; a later fetch failure that is not a server error result sets it back to
            // true.
            saveFirstCheck();
        } else {
            if (TextUtils.isEmpty(lastExternalStorageState)) {
                // Later checks with no saved state only record the baseline and show nothing.
                SharedPrefUtil.saveString(AppArchiveManager.getLastPlayGameExternalStateKey(mPkgName), curExternalStorageState);
            } else {
                ArrayList<String> changeArchive = getChangeArchive(curExternalStorageState, lastExternalStorageState);
                if (changeArchive != null && !changeArchive.isEmpty()) {
                    showLocalArchiveChangedDialog(changeArchive, curExternalStorageState, false);
                }
            }
        }

    }


    /**
     * 1.每次返回首页，盘符的变化时提醒，
     * 2.游戏首次运行前，盘符变化时
     */
    private void showLocalArchiveChangedDialog(final ArrayList<String> changeArchive, final String curExternalStorageState, final boolean needCheckCloudArchive) {
        final ArchiveModDialogHelper dialogHelper = new ArchiveModDialogHelper(mActivity, R.layout.dialog_select_local_archive_layout);
        dialogHelper.initViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.tv_local_archive_new == v.getId()) {
                    // Keeping the new archive re-saves the current state as the baseline and, on a
                    // first check, moves on to the cloud archive with no files to copy.
                    SharedPrefUtil.saveString(AppArchiveManager.getLastPlayGameExternalStateKey(mPkgName), curExternalStorageState);
                    if (needCheckCloudArchive) {
                        checkCloudArchiveLogic(curExternalStorageState, null);
                    }
                    Analytics.kind("event_click_new_archive_select_local_archive_dialog_in_game")
                            .put("isFirstCheck", isFirstCheck)
                            .put("archivePkg", mPkgName)
                            .send();
                    dialogHelper.dismiss();
                } else if (R.id.tv_local_archive_old == v.getId()) {
                    // Choosing the old archive on a first check defers the copy until the cloud
                    // dialog or the login test decides; otherwise the home screen is launched at
                    // once to copy the old files.
                    if (needCheckCloudArchive) {
                        checkCloudArchiveLogic(curExternalStorageState, changeArchive);
                    } else {
                        exitGameCopyOldArchive(changeArchive, curExternalStorageState);
                    }
                    Analytics.kind("event_click_old_archive_select_local_archive_dialog_in_game")
                            .put("isFirstCheck", isFirstCheck)
                            .put("archivePkg", mPkgName)
                            .send();
                    dialogHelper.dismiss();
                }
            }
        }, R.id.tv_local_archive_new, R.id.tv_local_archive_old);
        dialogHelper.show();
        Analytics.kind("event_show_select_local_archive_dialog_in_game")
                .put("isFirstCheck", isFirstCheck)
                .put("archivePkg", mPkgName)
                .send();
    }

    private void checkCloudArchiveLogic(final String externalStorageState, final ArrayList<String> changeArchive) {
        // Without login there is no cloud lookup: any chosen old files are copied right away and
        // checks stop, while with nothing to copy needCheck is left as it is.
        if (!MetaUserUtil.isLogin()) {
            if (changeArchive != null && !changeArchive.isEmpty()) {
                exitGameCopyOldArchive(changeArchive, externalStorageState);
                Analytics.kind("event_click_local_archive_download_cloud_archive_dialog_in_game")
                        .put("from", "select")
                        .put("isFirstCheck", isFirstCheck)
                        .put("archivePkg", mPkgName)
                        .send();
                needCheck = false;
            }
            return;
        }
        CloudArchiveInterfaceDataManager.getAppArchiveAsync(mPkgName, new PublicInterfaceDataManager.Callback<Archive>() {
            @Override
            public void success(final Archive cloudArchive) {
                if (LogUtil.isLog()) {
                    Log.d("anxin_mod", "success() called with: cloudArchive = [" + cloudArchive + "]");
                }
                if (cloudArchive != null) {
                    String local = "";
                    try {
                        // Hash of the installed package; if reading it throws, local stays empty
                        // and cannot equal a non-empty cloud hash.
                        local = ApkParser.getApkHash(mPkgName);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // When the config does not allow cover, a cloud archive whose non-empty app
                    // hash differs from the installed one is refused with a toast and no dialog;
                    // an empty cloud hash skips the comparison.
                    if (!mArchiveCfg.isAbleCover() && !TextUtils.isEmpty(cloudArchive.getAppHash())) {
                        if (!cloudArchive.getAppHash().equals(local)) {
                            if (LogUtil.isLog()) {
                                LogUtil.d("anxin_mod", "cloud", mArchiveCfg.getApkHashCode());
                                LogUtil.d("anxin_mod", "local", local);
                            }
                            ToastUtil.showToast("游戏版本不一致，无法覆盖存档");
                            needCheck = false;
                            return;
                        }
                    }
                    // The helper picks the portrait or landscape layout from the screen's shape.
                    final ArchiveModDialogHelper dialogHelper = new ArchiveModDialogHelper(mActivity, R.layout.dialog_select_cloud_archive_layout, R.layout.dialog_select_cloud_archive_layout_land);
                    TextView tv_cloud_archive_info = dialogHelper.findViewById(R.id.tv_cloud_archive_info);
                    TextView tv_local_archive_info = dialogHelper.findViewById(R.id.tv_local_archive_info);
                    String phoneDeviceName = DeviceUtil.getBRAND() + DeviceUtil.getPhoneModel();
                    // The local line shows the newest archive file time, or now when none exist,
                    // with this device's brand and model; the cloud line shows the archive's
                    // create time and recorded device.
                    long localArchiveLastModified = getLocalArchiveLastModified();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    tv_local_archive_info.setText(String.format("保存时间:%s\n保存设备:%s", simpleDateFormat.format(new Date(localArchiveLastModified)), phoneDeviceName));
                    tv_cloud_archive_info.setText(String.format("上传时间:%s\n上传设备:%s", simpleDateFormat.format(new Date(cloudArchive.getCreateTime())), cloudArchive.getDevice()));

                    dialogHelper.initViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Continue keeps the local archive, first copying the old files if the
                            // earlier dialog chose them; download hands the cloud archive and
                            // storage state to the home screen. Both end further checks.
                            if (v.getId() == R.id.tv_archive_continue) {
                                if (changeArchive != null && !changeArchive.isEmpty()) {
                                    exitGameCopyOldArchive(changeArchive, externalStorageState);
                                }
                                Analytics.kind("event_click_local_archive_download_cloud_archive_dialog_in_game")
                                        .put("from", changeArchive != null && !changeArchive.isEmpty() ? "select" : "download")
                                        .put("isFirstCheck", isFirstCheck)
                                        .put("archivePkg", mPkgName)
                                        .send();
                                dialogHelper.dismiss();
                                needCheck = false;
                            } else if (v.getId() == R.id.tv_archive_download) {
                                Analytics.kind("event_click_cloud_archive_download_cloud_archive_dialog_in_game")
                                        .put("from", changeArchive != null && !changeArchive.isEmpty() ? "select" : "download")
                                        .put("isFirstCheck", isFirstCheck)
                                        .put("archivePkg", mPkgName)
                                        .send();
                                exitGameDownloadCloudArchive(cloudArchive, externalStorageState);
                                dialogHelper.dismiss();
                                needCheck = false;
                            }
                        }
                    }, R.id.tv_archive_continue, R.id.tv_archive_download);
                    dialogHelper.show();
                    Analytics.kind("event_show_download_cloud_archive_dialog_in_game")
                            .put("from", changeArchive != null && !changeArchive.isEmpty() ? "select" : "download")
                            .put("isFirstCheck", isFirstCheck)
                            .put("archivePkg", mPkgName)
                            .send();

                } else {
                    // No cloud archive means nothing to offer, so checks stop.
                    needCheck = false;
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                if (LogUtil.isLog()) {
                    Log.d("anxin_mod", "failed() called with: errorMessage = [" + errorMessage + "]");
                }
                // A result the server marks as an error ends checking; any other failure re-arms
                // both the persisted first-check flag and needCheck, so the whole flow repeats on
                // the next resume.
                if (errorMessage.isErrorReturnResult()) {
                    needCheck = false;
                } else {
                    isFirstCheck = true;
                    SharedPrefUtil.saveBoolean(MetaCore.getContext(), mPkgName + "_archive_is_first_check", true);
                    needCheck = true;
                    ToastUtil.showToast("获取云存档错误 ");
                }
            }
        });
    }


    private long getLocalArchiveLastModified() {
        List<ArchiveCfg.Item> archiveUrl = mArchiveCfg != null ? mArchiveCfg.getArchiveUrl() : null;
        if (archiveUrl != null && !archiveUrl.isEmpty()) {
            // Keeps the largest lastModified among existing archive files, so files stamped 1000
            // and 3000 give 3000. With no config, no items or no existing file, the result is the
            // current time rather than 0.
            long result = 0;
            for (ArchiveCfg.Item item :
                    archiveUrl) {
                File archiveFile = AppArchiveManager.getArchiveFile(mPkgName, item);
                if (archiveFile.exists()) {
                    long lastModified = archiveFile.lastModified();
                    result = lastModified > result ? lastModified : result;
                }
            }
            return result == 0 ? System.currentTimeMillis() : result;
        }
        return System.currentTimeMillis();
    }


    private void saveFirstCheck() {
        isFirstCheck = false;
        SharedPrefUtil.saveBoolean(MetaCore.getContext(), mPkgName + "_archive_is_first_check", false);
    }


    /**
     * Launches the home intent from the core context with the package, the storage state and the
     * old/new path list; this class only builds and sends the intent.
     */
    private void exitGameCopyOldArchive(ArrayList<String> changeArchive, String externalStorageState) {
        Intent mainIntent = HomeRouter.getHomeIntent(MetaCore.getContext());
        mainIntent.setAction("GOTO_MAIN");
        mainIntent.putExtra("package_name", mPkgName);
        mainIntent.putStringArrayListExtra("COPY_OLD_LOCAL_ARCHIVE", changeArchive);
        mainIntent.putExtra("LOCAL_ARCHIVE_EXTERNAL_STORAGE_STATE", externalStorageState);
        // NEW_TASK lets the launch go ahead when the context is not an activity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MetaCore.getContext().startActivity(mainIntent);
    }

    private void exitGameDownloadCloudArchive(Archive cloudArchive, String externalStorageState) {
        Intent mainIntent = HomeRouter.getHomeIntent(MetaCore.getContext());
        mainIntent.setAction("GOTO_MAIN");
        mainIntent.putExtra("package_name", mPkgName);
        // Same launch as the copy path, but it carries the cloud archive object instead of a path
        // list.
        mainIntent.putExtra("DOWNLOAD_CLOUD_ARCHIVE", cloudArchive);
        mainIntent.putExtra("LOCAL_ARCHIVE_EXTERNAL_STORAGE_STATE", externalStorageState);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MetaCore.getContext().startActivity(mainIntent);
    }


    private String getLastExternalStorageState() {
        // An empty string means no state has been saved for this package yet.
        return SharedPrefUtil.getString(AppArchiveManager.getLastPlayGameExternalStateKey(mPkgName), "");
    }


    /**
     * 获取变化的文件信息
     * 首先，保存当前的盘符信息，下次做比较
     */
    private ArrayList<String> getChangeArchive(String curExternalStorageState, String lastExternalStorageState) {
        if (LogUtil.isLog()) {
            Log.d("anxin_mod", "getChangeArchive() called with: curExternalStorageState = [" + curExternalStorageState + "], lastExternalStorageState = [" + lastExternalStorageState + "]");
        }
        // An unchanged state means the same files are in place, so nothing is reported and nothing
        // is saved.
        if (curExternalStorageState.equals(lastExternalStorageState)) {
            return null;
        }

        // Saved before scanning, so even when no old file exists the new state becomes the
        // baseline and this change is not offered again.
        SharedPrefUtil.saveString(AppArchiveManager.getLastPlayGameExternalStateKey(mPkgName), curExternalStorageState);

        List<ArchiveCfg.Item> archiveUrl = mArchiveCfg != null ? mArchiveCfg.getArchiveUrl() : null;
        if (archiveUrl != null && !archiveUrl.isEmpty()) {
            ArrayList<String> changeArchive = null;
            for (ArchiveCfg.Item item : archiveUrl) {
                // Only items with more than one type whose url is neither under shared_prefs nor
                // an .xml file are compared; the rest are skipped.
                if (item.getTypes() != null && item.getTypes().size() > 1 && !item.getUrl().contains("shared_prefs") && !item.getUrl().endsWith(".xml")) {
                    File oldArchive = getArchiveFile(lastExternalStorageState, item);
                    File newFile = getArchiveFile(curExternalStorageState, item);
                    boolean oldArchiveExists = oldArchive.exists();
                    if (LogUtil.isLog()) {
                        Log.d("anxin_mod", "getChangeArchive: oldArchiveExists=" + oldArchiveExists + ",oldArchive=" + oldArchive);
                    }
                    // Each existing old file adds two entries, old path then new path, so the list
                    // length is even: two matching items give old1, new1, old2, new2. Null rather
                    // than an empty list is returned when none exist.
                    if (oldArchiveExists) {
                        if (changeArchive == null) {
                            changeArchive = new ArrayList<>();
                        }
                        changeArchive.add(oldArchive.getAbsolutePath());
                        changeArchive.add(newFile.getAbsolutePath());
                    }
                }
            }
            return changeArchive;
        }
        return null;
    }

    private File getArchiveFile(String externalStorageState, ArchiveCfg.Item item) {
        File targetFile;
        // MEDIA_MOUNTED picks the external location and any other state the internal one, so a
        // saved "mounted" and a current "unmounted" compare the external old file with the
        // internal new one.
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            targetFile = AppArchiveManager.getExternalArchiveFile(mPkgName, item);
        } else {
            targetFile = AppArchiveManager.getInternalArchiveFile(mPkgName, item);
        }
        return targetFile;
    }


}
