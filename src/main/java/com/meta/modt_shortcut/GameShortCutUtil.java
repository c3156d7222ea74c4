/*
 * Runs the per-game shortcut prompt. addShortCut shows a dialog with the game's icon and name from
 * the app-info database, unless the user opted out for that package. Accepting calls
 * ShortCutEvent.setupShortCut, re-reads the shortcut label it stored, then either toasts success
 * when the launcher already has a shortcut with that label or opens a permission-help dialog.
 * ShortCutController drives onResume, which re-checks installation and re-shows the prompt after
 * the user returns from the help page or settings, and onPause, which dismisses both dialogs. The
 * activity, package name and label live in fields set by addShortCut, so it must run before the
 * dialogs act.
 */
package com.meta.modt_shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.meta.analytics.core.Analytics;
import com.meta.xyx.bean.model.MetaAppInfo;
import com.meta.xyx.dao.AppInfoDaoUtil;
import com.meta.xyx.dao.bean.AppInfoDataBean;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.permission.MetaPermission;
import com.meta.xyx.provider.img.MetaImageLoader;
import com.meta.xyx.utils.ConvertUtils;
import com.meta.xyx.utils.ToastUtil;

import java.util.List;

class GameShortCutUtil {
    /**
     * 已创建的快捷方式名称
     */
    private String shortcutAppName;
    /**
     * 当前游戏包名
     */
    private String currentGamePackageName;

    /**
     * 当前游戏Activity
     */
    private Activity mActivity;

    /**
     * 弹窗dialog
     */
    private ModDialog shortCutDialog;

    /**
     * Created lazily on the main looper in showPermissionHintDialog; pending callbacks are cleared
     * before each new post.
     */
    private Handler mHandler;
    /**
     * Built on first need and reused; its click wiring and button visibility are set only when it
     * is created.
     */
    private ModDialog shortCutPermissionHintDialog;
    private CheckBox notRemindCheckBox;
    /**
     * Mirror of the hint dialog's checkbox, saved to preferences whenever any hint-dialog button
     * is clicked.
     */
    private boolean isCheckedNotRemind;
    /**
     * Set when the user leaves for the help page or shortcut settings, so the next onResume can
     * re-show the prompt once if no shortcut appeared.
     */
    private boolean showShortCutPermissionHint;

    private Context getMetaContext(){
        return MetaCore.getContext();
    }
    /**
     * 添加快捷到桌面
     * @param packageName
     * @param activity
     */
    void addShortCut(String packageName ,Activity activity) {
        // The opt-out is stored per package by the cancel button; while it is set, the method
        // returns before touching any fields.
        boolean isNotRemind = SharedPrefUtil.getBoolean(getMetaContext(), "short_cut_dialog_not_remind" + packageName, false);
        if (isNotRemind) {
            return;
        }
        this.mActivity = activity;
        this.currentGamePackageName = packageName;
        // The label is written by ShortCutEvent's getName callback; an empty value means no
        // shortcut has been attempted for this package.
        shortcutAppName = SharedPrefUtil.getString(MetaCore.getContext(), "shortcut_create_app_name_" + currentGamePackageName, "");
        // Without a database record for the package, no dialog is shown and nothing else happens.
        MetaAppInfo metaAppInfo = getCurrentGameInfo(getMetaContext(), packageName);
        if (metaAppInfo != null) {
            showShortCutDialog(metaAppInfo.getIconUrl(), metaAppInfo.getAppName());
        }
    }

    /**
     * One-shot flag kept in preferences: the key defaults to true, so the first call for a tag
     * stores false and returns true, and later calls return false while that stored value remains,
     * even across restarts.
     */
    private static boolean once(String tag) {
        if (SharedPrefUtil.getBoolean(MetaCore.getContext(), "always_once_by_" + tag, true)) {
            SharedPrefUtil.saveBoolean(MetaCore.getContext(), "always_once_by_" + tag, false);
            return true;
        }
        return false;
    }

    /**
     * 显示是否创建快捷方式的Dialog
     *
     * @param icon
     * @param name
     */
    private void showShortCutDialog(String icon, String name) {
        // The prompt is non-cancelable, so it closes only through its buttons or the dismiss calls
        // in onResume and onPause.
        shortCutDialog = new ModDialog(mActivity, R.layout.dialog_short_cut, false);
        ImageView mIvIcon = shortCutDialog.findViewById(R.id.iv_short_cut_game_icon);
        TextView mTvGameName = shortCutDialog.findViewById(R.id.tv_short_cut_game_name);
        if (icon != null && mIvIcon != null) {
            MetaImageLoader.getInstance().showBitmapImage(getMetaContext(), icon, mIvIcon);
        }

        if (!TextUtils.isEmpty(name) && mTvGameName != null) {
            mTvGameName.setText(name);
        }
        // Both buttons route to OnShortCutClick, which tells them apart by view id.
        shortCutDialog.initViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnShortCutClick(v);
            }
        }, R.id.tv_short_cut_done, R.id.tv_short_cut_cancel);
        shortCutDialog.show();
        Analytics.kind("event_show_request_add_shortcut_dialog").send();
    }

    void onResume() {
        //判断当前游戏快捷方式是否添加 添加-Toast yes
        if (!TextUtils.isEmpty(shortcutAppName)) {
            // Success is judged by asking the launcher whether a shortcut with the stored label
            // exists, not by the result of createShortcut.
            boolean isInstall =  MetaPermission.with(mActivity).shortcut().isInstalled(shortcutAppName);
            if (isInstall) {
                // The success event is recorded once per package-and-label pair, while the toast
                // repeats on each resume that finds the shortcut.
                if(once("shortcut_" + currentGamePackageName + "_" + shortcutAppName)){
                    Analytics.kind("event_record_success_add_shortcut").send();
                }
                ToastUtil.showToast("已添加到桌面");
                if(null != shortCutDialog){
                    shortCutDialog.dismiss();
                }
                if(null != shortCutPermissionHintDialog){
                    shortCutPermissionHintDialog.dismiss();
                }
                return;
            }
        }
        // 从 快捷方式设置说明 页面回来并且没有添加快捷方式则弹出dialog
        if (showShortCutPermissionHint) {
            // Cleared before showing, so a later resume without another help visit does not
            // re-show the prompt.
            showShortCutPermissionHint = false;
            // Only re-shows an existing prompt; if addShortCut never built one, nothing is
            // displayed.
            if (shortCutDialog != null) {
                Analytics.kind("event_show_request_add_shortcut_dialog_from_web_detail_back").send();
                shortCutDialog.show();
            }
        }
    }

    /**
     * 快捷方式Dialog点击事件
     *
     * @param v View
     */
    private void OnShortCutClick(View v) {
        int id = v.getId();
        // Cancel opts this package out of future prompts.
        if (R.id.tv_short_cut_cancel == id) {
            Analytics.kind("event_click_not_remind_add_shortcut_dialog").send();
            SharedPrefUtil.saveBoolean(getMetaContext(), "short_cut_dialog_not_remind" + currentGamePackageName, true);

        } else if (R.id.tv_short_cut_done == id) {
            Analytics.kind("event_click_add_add_shortcut_dialog")
                    .put("packageName", currentGamePackageName)
                    .send();
            // The label is re-read after the call so the install check in showPermissionHintDialog
            // uses the name saved by the getName callback.
            ShortCutEvent.setupShortCut(currentGamePackageName);
            shortcutAppName = SharedPrefUtil.getString(MetaCore.getContext(), "shortcut_create_app_name_" + currentGamePackageName, "");
            showPermissionHintDialog();
        }


        // Either button closes the prompt; the permission hint is a separate dialog with its own
        // lifetime.
        if (shortCutDialog != null) {
            shortCutDialog.dismiss();
        }
    }

    /**
     * 显示快捷方式创建 权限问题
     */
    private void showPermissionHintDialog() {
        // A global opt-out, not per package: when set, the help dialog is skipped and only an
        // analytics event is sent.
        boolean shortCutPermissionNotRemind = SharedPrefUtil.getBoolean(getMetaContext(), "short_cut_permission_hint_not_remind", false);
        if (shortCutPermissionNotRemind) {//被标记 不在提示
            Analytics.kind("event_show_not_remind_shortcut_toast").send();
        }
        else{//先尝试,再提示
            //提示前检查是否创建成功 - 成功则显示Toast 失败则显示提示设置Dialog
            if (!TextUtils.isEmpty(shortcutAppName)) {
                boolean isInstall =  MetaPermission.with(mActivity).shortcut().isInstalled(shortcutAppName);
                if(isInstall){
                    if(once("shortcut_" + currentGamePackageName + "_" + shortcutAppName)){
                        Analytics.kind("event_record_success_add_shortcut").send();
                    }
                    ToastUtil.showToast("已添加到桌面");
                    // Returning here skips the help dialog because the shortcut already exists.
                    return;
                }
            }
            // 未标记不再提醒 显示dialog提醒
            if (!TextUtils.isEmpty(shortcutAppName)) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                mHandler.removeCallbacksAndMessages(null);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 5 * 1000L);
            }
            if (shortCutPermissionHintDialog == null) {
                shortCutPermissionHintDialog = new ModDialog(mActivity, R.layout.dialog_short_cut_permission_show);
                shortCutPermissionHintDialog.initViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnShortCutHintClick(v);
                    }
                }, R.id.tv_short_cut_hint_more, R.id.tv_shortcut_settings_more_info,
                        R.id.tv_short_cut_hint_cancel, R.id.tv_shortcut_settings);
                notRemindCheckBox = this.shortCutPermissionHintDialog.findViewById(R.id.tv_short_cut_hint_ignore_remind);
                if(notRemindCheckBox != null){
                    notRemindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            isCheckedNotRemind = isChecked;
                            Analytics.kind("event_click_not_remind_shortcut_help_dialog")
                                    .put("isChecked", isChecked)
                                    .send();
                        }
                    });
                }
                // Devices the permission library reports as compatible get the settings and info
                // buttons; others get only the generic more-help button.
                boolean isCompat = MetaPermission.with(mActivity).shortcut().isCompat();
                View shortCutSettingsMore = this.shortCutPermissionHintDialog.findViewById(R.id.tv_short_cut_hint_more);
                View shortCutSettings = this.shortCutPermissionHintDialog.findViewById(R.id.tv_shortcut_settings);
                View shortCutSettingsMoreInfo = this.shortCutPermissionHintDialog.findViewById(R.id.tv_shortcut_settings_more_info);
                shortCutSettings.setVisibility(isCompat ? View.VISIBLE : View.GONE);
                shortCutSettingsMoreInfo.setVisibility(isCompat ? View.VISIBLE : View.GONE);
                shortCutSettingsMore.setVisibility(isCompat ? View.GONE : View.VISIBLE);

            }
            // Resynced on every show, since the reused dialog keeps its checkbox state between
            // shows.
            if(notRemindCheckBox != null){
                isCheckedNotRemind = notRemindCheckBox.isChecked();
            }
            if(shortCutPermissionHintDialog != null){
                shortCutPermissionHintDialog.show();
                Analytics.kind("event_show_shortcut_help_dialog").send();
            }
        }
    }

    /**
     * 提示图文说明
     */
    private void OnShortCutHintClick(View v) {
        int id = v.getId();
        // Both help buttons open the web guide and arm the re-prompt check for the next onResume.
        if (id == R.id.tv_short_cut_hint_more || id == R.id.tv_shortcut_settings_more_info) {
            Analytics.kind("event_click_for_detail_shortcut_help_dialog").send();
            startWebActivity();
            showShortCutPermissionHint = true;
        } else if (id == R.id.tv_short_cut_hint_cancel) {
            Analytics.kind("event_click_cancel_shortcut_help_dialog").send();
        } else if (id == R.id.tv_shortcut_settings) {//去设置
            // Opens the shortcut permission settings through the permission library and likewise
            // arms the re-prompt.
            MetaPermission.with(mActivity).shortcut().jumpSetting(121);
            Analytics.kind("event_click_go_setting_shortcut_help_dialog").send();
            showShortCutPermissionHint = true;
        }
        // Runs for every button, cancel included, so the checkbox state at click time becomes the
        // global opt-out read by showPermissionHintDialog.
        SharedPrefUtil.saveBoolean(MetaCore.getContext(), "short_cut_permission_hint_not_remind", isCheckedNotRemind);
        Analytics.kind("event_record_not_remind_state_shortcut_help_dialog")
                .put("notRemindState", isCheckedNotRemind)
                .send();

        if(shortCutPermissionHintDialog != null){
            shortCutPermissionHintDialog.dismiss();
        }
    }

    /**
     * 获取当前游戏Info
     *
     * @param mContext
     * @param packageName
     * @return
     */
    private MetaAppInfo getCurrentGameInfo(Context mContext, String packageName) {
        // Only the first matching row is used; a null or empty result yields null, which makes
        // addShortCut skip the prompt.
        AppInfoDaoUtil appInfoDaoUtil = new AppInfoDaoUtil(mContext);
        List<AppInfoDataBean> appInfoList = appInfoDaoUtil.queryAppInfoDataBeanByPackageName(packageName);
        MetaAppInfo metaAppInfo = null;
        if (appInfoList != null && appInfoList.size() > 0) {
            AppInfoDataBean appInfoDataBean = appInfoList.get(0);
            metaAppInfo = ConvertUtils.convertAppInfoDbToMetaAppInfo(appInfoDataBean);
        }
        return metaAppInfo;
    }

    void onPause() {
        // Dialogs are closed but kept, so onResume can re-show shortCutDialog after the user comes
        // back.
        if(shortCutDialog != null && shortCutDialog.isShowing()){
            shortCutDialog.dismiss();
        }
        if(shortCutPermissionHintDialog != null && shortCutPermissionHintDialog.isShowing()){
            shortCutPermissionHintDialog.dismiss();
        }
    }

    /**
     * 创建快捷方式辅助说明web activity
     */
    private void startWebActivity() {
        try {
            // The web activity class is loaded by name from the host context's class loader; any
            // failure to load or start it is caught and the guide simply does not open.
            Intent data = new Intent(MetaCore.getContext(), MetaCore.getContext().getClassLoader().loadClass("com.meta.xyx.viewimpl.WebActivity"));
            String campaignWebTitle = "创建游戏快捷方式";
            data.putExtra("campaign_web_title", campaignWebTitle);
            String campaignWebUrl = "https://w.url.cn/s/AOJehGL";
            data.putExtra("campaign_web_url", campaignWebUrl);
            if (mActivity != null) {
                mActivity.startActivity(data);
            }
        } catch (Exception e) {
        }
    }

}
