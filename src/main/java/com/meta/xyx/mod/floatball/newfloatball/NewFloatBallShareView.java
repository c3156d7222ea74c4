/*
 * Drives a share panel for a given package: a QR code image and four share buttons. The
 * constructor binds the buttons and calls initData. initData builds a share URL from the package
 * name and the current user, then finds an app name and icon URL from the local app-info database.
 * It falls back to the package manager and then to a fixed name. The QR code, with a logo in its
 * center, is generated on a background task and posted to the UI thread. A button click maps the
 * pressed layout to a share type, starts the share, closes the reward view and hides the panel.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bridge.call.MetaCore;

import com.bumptech.glide.request.target.Target;
import com.meta.xyx.Constants;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.dao.AppInfoDaoUtil;
import com.meta.xyx.dao.bean.AppInfoDataBean;
import com.meta.xyx.mod.floatball.FloatingNewMenu;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.provider.util.QrCodeUtil;
import com.meta.xyx.utils.AsyncTaskP;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.GlideApp;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.NewFloatBallShareOption;

import java.util.List;

public class NewFloatBallShareView implements View.OnClickListener {
    private View mShareView;
    private int mShareType;
    private String mPackageName;
    private Activity mActivity;

    private ImageView qrCodeIv;
    LinearLayout llWX;
    LinearLayout llMoment;
    LinearLayout llQzon;
    LinearLayout llQQ;

    private String shareIconDefault;
    private String shareUrl;
    private String appIconUrl;
    private String appName;

    public NewFloatBallShareView(View shareView, Activity activity, String packetName) {
        mShareView = shareView;
        mActivity = activity;
        mPackageName = packetName;
        llWX = (LinearLayout) shareView.findViewById(R.id.wxShareLayout);
        llMoment = (LinearLayout) shareView.findViewById(R.id.momentShareLayout);
        llQzon = (LinearLayout) shareView.findViewById(R.id.qzoneShareLayout);
        llQQ = (LinearLayout) shareView.findViewById(R.id.qqShareLayout);
        qrCodeIv = (ImageView) shareView.findViewById(R.id.qrCodeIv);
        llWX.setOnClickListener(this);
        llMoment.setOnClickListener(this);
        llQzon.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        initData();
    }

    private void initData() {
        shareIconDefault = "https://cdn.share.example/image/logo.png";
        MetaUserInfo cacheUser = MetaUserUtil.getCurrentUser();
        // Fills the format with the package name, the user's uuid ("0" if there is no user or the
        // uuid is empty), and the invite code ("" if there is no user).
        shareUrl = String.format(Constants.BASE_NEW_URL_INDEX + Constants.SHARE_URL, mPackageName, cacheUser ==
                null || TextUtils.isEmpty(cacheUser.getUuId()) ?
                "0" : cacheUser.getUuId(), cacheUser == null ? "" : cacheUser.getInviteCode());
        //find appName , icon , qrcode
        AppInfoDaoUtil appInfoDaoUtil = new AppInfoDaoUtil(MetaCore.getContext());
        List<AppInfoDataBean> tempList = appInfoDaoUtil.queryAppInfoDataBeanByPackageName(mPackageName);
        // Only the first matching database record is used.
        if (tempList != null && tempList.size() > 0) {
            AppInfoDataBean appInfoDataBean = tempList.get(0);
            appName = appInfoDataBean.getAppName();
            appIconUrl = appInfoDataBean.getIconUrl();
        }
        // Falls back only when the database gave no name at all; an empty name from the database
        // is kept as is.
        if (appName == null) {
            appName = getNameFromApp();
            if (appName == null || appName.length() == 0) {
                appName = "示例游戏";
            }
        }
        // Captures the icon URL at this moment for the background task.
        final String iconUrl = appIconUrl;
        AsyncTaskP.executeParallel(() -> {
            try {
                Bitmap centerLogo = null;
                if (iconUrl != null) {
                    // Glide's get() blocks the worker thread until the image loads. Any failure,
                    // including a drawable that is not a BitmapDrawable, ends in the catch, and
                    // the QR image is never shown.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) GlideApp.with(mActivity).load(iconUrl).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    centerLogo = bitmapDrawable.getBitmap();
                } else {
                    Drawable drawable = getIconFromApp();
                    if (drawable == null) {
                        // Last fallback when the package has no loadable icon: the module's own
                        // launcher image.
                        centerLogo = BitmapFactory.decodeResource(ModResourceManager.getResource(), R.drawable.ic_launcher);
                    } else {
                        centerLogo = FloatingNewMenu.drawableToBitmap(drawable);
                    }
                }
                int screenWidth = DeviceUtil.getDisplayWidth();
                // The square QR size is the screen width minus 152dp. For example, on a 1080 px
                // screen at density 3 this gives about 1080 - 456 = 624 px.
                int widthHeight = screenWidth - DisplayUtil.dip2px(mActivity, 152);
                Bitmap qrCodeBitmap = QrCodeUtil.createQRCodeWithLogo(shareUrl, widthHeight, widthHeight, centerLogo);
                // Views may only be changed on the UI thread, so the finished bitmap is handed
                // back there before it is shown.
                mActivity.runOnUiThread(() -> {
                    qrCodeIv.setVisibility(View.VISIBLE);
                    qrCodeIv.setImageBitmap(qrCodeBitmap);
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // An id matching none of the four layouts leaves mShareType at its previous value, which
        // is 0 before any click.
        if (v.getId() == R.id.wxShareLayout) {
            mShareType = 3;
        } else if (v.getId() == R.id.momentShareLayout) {
            mShareType = 4;
        } else if (v.getId() == R.id.qqShareLayout) {
            mShareType = 1;
        } else if (v.getId() == R.id.qzoneShareLayout) {
            mShareType = 2;
        }
        // appIconUrl may be null here when the database had no record; shareIconDefault is passed
        // alongside it.
        NewFloatBallShareOption.share(mActivity, mShareType, appName, appIconUrl, shareIconDefault,
                shareUrl);
        // Closes the reward view before hiding this panel, so both disappear after a share.
        NewFloatBallRewardView.getInstance().closeReward();
        if (mShareView != null) {
            mShareView.setVisibility(View.GONE);
        }
    }

    /**
     * 从app编译时设置名称中获取名称
     */
    private String getNameFromApp() {
        String appName = null;
        try {
            PackageManager pm = mActivity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mPackageName, 0);
            // The label resource id is resolved through the activity's own resources. Any
            // exception, such as an unknown package, leaves the name null, and the caller then
            // uses the fixed name.
            appName = mActivity.getResources().getString(appInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取APP的图标
     */
    private Drawable getIconFromApp() {
        Drawable icon = null;
        try {
            PackageManager pm = mActivity.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(mPackageName, 0);
            // Returns null on any failure; initData then falls back to the launcher resource.
            icon = appInfo.loadIcon(mActivity.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return icon;
    }
}
