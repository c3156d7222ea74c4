/*
 * Builds the in-game pause menu shown over a running game: a countdown and red-packet button, a
 * customer-service entry, an invite banner that flips to a QR-code share page, and exit and
 * continue buttons. Each constructor takes one of two controllers, a FloatBallManager or a
 * RedViewManager, and records the choice in isInitFloatBallManager so that close, timer and hint
 * calls reach the right one. initView must run before initData, because initData writes into views
 * and uses the screen-derived sizes that initView computes. QR bitmaps are generated on a
 * background task and posted back to the UI thread. One OnClickListener dispatches every tap by
 * view id, and exitGame tears the menu down and opens a detail, home or result screen depending on
 * shared race-game state.
 */
package com.meta.xyx.mod.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bridge.call.MActivityManager;
import bridge.call.MetaCore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.dao.AppInfoDaoUtil;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.dao.bean.AppInfoDataBean;
import com.meta.xyx.mod.floatball.race.RaceGameFloatManager;
import com.meta.xyx.mod.floatball.redpacket.RedViewManager;
import com.meta.xyx.provider.router.HomeRouter;
import com.meta.xyx.provider.router.YouJiRouter;
import com.meta.xyx.provider.util.QrCodeUtil;
import com.meta.xyx.share.ShareTransparentActivity;
import com.meta.xyx.utils.AsyncTaskP;
import com.meta.xyx.utils.Constants;
import com.meta.xyx.utils.DateUtil;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.FileUtil;
import com.meta.xyx.utils.GlideApp;
import com.meta.xyx.utils.InstallUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.OneClickUtil;
import com.meta.xyx.utils.SharedPrefUtil;
import com.meta.xyx.utils.ToastUtil;
import com.meta.xyx.utils.YoujiUtil;

import fake.utils.VEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 显示的菜单布局
 */
public class FloatingNewMenu extends LinearLayout {

    /**
     * Marker file under the virtual data directory; exitGame overwrites it with the text "false"
     * before leaving the game.
     */
    private static final String WELCOME =
            VEnvironment.getDataDirectory() + File.separator + "welcome.anim";
    private LinearLayout frontLayout;
    private LinearLayout countdownLayout;//倒计时的布局
    private TextView countdownTv, headTv, footTv;
    private ProgressBar countdownPgb;//进度条
    private LinearLayout contactLayout;//联系客服的布局
    private RelativeLayout bannerLayout;
    private ImageView smallQrCodeIv;
    private TextView contentTv;
    private ImageView exitIv, continueIv;
    private LinearLayout centerLayout;
    private ScrollView qrCodeLayout;
    private ImageView backIv, qrCodeIv;
    private LinearLayout wxShareLayout, qqShareLayout, momentShareLayout, qzoneShareLayout;
    /**
     * Share targets passed straight to ShareTransparentActivity.startShare; share() also maps each
     * one to its own analytics event name.
     */
    public static final int SHARE_TO_QQ = 1;
    public static final int SHARE_TO_QZONE = 2;
    public static final int SHARE_TO_WX = 3;
    public static final int SHARE_TO_MOMENT = 4;
    /**
     * Null when no stored record was found; the QR logo then comes from the installed package's
     * icon, and shares use shareIconDefault.
     */
    private String appIconUrl;
    private String appName;
    private Context mContext;
    private Activity mActivity;

    /**
     * Shorter of the screen's width and height in pixels, set in initView whatever the
     * orientation, so landscape and portrait sizing both start from the same edge.
     */
    private int screenWith;
    /**
     * Side length in pixels of the banner's small QR code. It is computed in initView and read
     * later by the background task in initData.
     */
    private int smallCodeSize;
    /**
     * True once the countdown is finished or the exercise is complete; the countdown tap then
     * claims the red packet instead of showing a hint toast.
     */
    private boolean canGetRedpacket;//是否可以领取红包
    /**
     * Selects which controller receives close, timer and hint calls: true means mFloatBallManager
     * and false means mRedViewManager; the constructor not taken leaves the other field null.
     */
    private boolean isInitFloatBallManager = false;
    private FloatBallManager mFloatBallManager;
    private RedViewManager mRedViewManager;

    /**
     * Invite link encoded in both QR codes and sent with every share; built once in initData.
     */
    private String shareUrl;
    private String shareIconDefault;

    /**
     * Variant driven by a FloatBallManager. It applies the countdown state before initData, while
     * the RedViewManager variant does so after; both need initView first, because the later steps
     * touch its views.
     */
    public FloatingNewMenu(Activity activity, @NonNull Context context, FloatBallManager floatBallManager, boolean hasExercise, boolean isExerciseComplete, int secondsRemaining) {
        super(context);
        mActivity = activity;
        mContext = context;
        mFloatBallManager = floatBallManager;
        isInitFloatBallManager = true;
        initView();
        setHasExercise(isExerciseComplete, secondsRemaining);
        initData();
        FloatBallHelper.recordEvent(mActivity, "event_float_menu_show");
    }

    /**
     * Variant for the red-packet view controller; mFloatBallManager stays null here, so the close,
     * timer and hint paths go through mRedViewManager.
     */
    public FloatingNewMenu(Activity activity, @NonNull Context context, RedViewManager mRedViewManager, boolean hasExercise, boolean isExerciseComplete, int secondsRemaining) {
        super(context);
        mActivity = activity;
        mContext = context;
        this.mRedViewManager = mRedViewManager;
        isInitFloatBallManager = false;
        initView();
        initData();
        setHasExercise(isExerciseComplete, secondsRemaining);
        FloatBallHelper.recordEvent(mActivity, "event_float_menu_show");
    }

    /**
     * Builds the share link and the app label, then renders the two QR codes off the UI thread.
     */
    private void initData() {
        shareIconDefault = "http://cdn.app.example/image/logo.png";
        MetaUserInfo userInfo = MetaUserUtil.getCurrentUser();
        // Without a logged-in user, or with an empty uuid, the link carries device id "0"; a
        // missing user also gives an empty invite code.
        String deviceId = "0";
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUuId())) {
            deviceId = userInfo.getUuId();
        }
        String inviteCode = userInfo == null ? "" : userInfo.getInviteCode();
        // Constants.SHARE_URL is formatted with the package name, the device id and the invite
        // code, in that order.
        shareUrl = String.format(Constants.SHARE_URL, mActivity.getPackageName(), deviceId, inviteCode);
        AppInfoDaoUtil mAppDaoUtil = new AppInfoDaoUtil(MetaCore.getContext());
        List<AppInfoDataBean> appList;
        // Only the first stored record for this package is used for the name and the icon URL.
        appList = mAppDaoUtil.queryAppInfoDataBeanByPackageName(mActivity.getPackageName());
        if (appList != null && appList.size() > 0) {
            AppInfoDataBean appInfoDataBean = appList.get(0);
            appName = appInfoDataBean.getAppName();
            appIconUrl = appInfoDataBean.getIconUrl();
        }
        // Fallback chain for the label: the stored record, then the package's own label resource,
        // then a fixed default name when that lookup gives null or an empty string.
        if (appName == null) {
            appName = getNameFromApp();
            if (appName == null || appName.length() == 0) {
                appName = "233小游戏";
            }
        }
        contentTv.setText("邀请好友共玩「" + appName + "」");

        // Copied into a local for the lambda; a null value means the logo comes from the installed
        // package instead of the network.
        String finalAppIconUrl = appIconUrl;

        AsyncTaskP.executeParallel(() -> {
            try {
                Bitmap bitmap;
                if (finalAppIconUrl != null) {
                    // Blocking Glide load at original size, since Integer.MIN_VALUE is Glide's
                    // original-size marker; the wait happens on the background task, not the UI
                    // thread.
                    Drawable drawable = GlideApp.with(mContext)
                            .load(finalAppIconUrl)
                            .into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    Drawable drawable = getIconFromApp();
                    if (drawable == null) {
                        // Last resort: the launcher icon from the mod's own resources.
                        bitmap = BitmapFactory.decodeResource(ModResourceManager.getResource(), R.mipmap.ic_launcher);
                    } else {
                        bitmap = drawableToBitmap(drawable);
                    }
                }

                // The logo bitmap is embedded in the small banner code, smallCodeSize pixels
                // square, for example 220 px on a 1080 px short edge at density 3.
                Bitmap smallCode = QrCodeUtil.createImage(shareUrl, smallCodeSize, smallCodeSize, bitmap);
                mActivity.runOnUiThread(() -> smallQrCodeIv.setImageBitmap(smallCode));

                // The large code fills the short edge minus 152 dp of side space: 1080 px at
                // density 3 gives 1080 - 456 = 624 px square.
                int imgPicSize = screenWith - DisplayUtil.dip2px(mContext, 76 + 76);
                Bitmap qrCodeBitmap = QrCodeUtil.createQRCodeWithLogo(shareUrl, imgPicSize, imgPicSize, bitmap);
                mActivity.runOnUiThread(() -> qrCodeIv.setImageBitmap(qrCodeBitmap));

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                bannerLayout.setOnClickListener(null);
            }
        });
    }

    /**
     * Returns the package label read from its resource id, or null when the lookup throws, for
     * example when a labelRes of 0 makes getString fail.
     */
    private String getNameFromApp() {
        String name = null;
        try {
            ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), 0);
            int labelRes = applicationInfo.labelRes;
            name = mActivity.getResources().getString(labelRes);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return name;
    }

    /**
     * Returns the installed package's icon, or null when the package manager lookup throws.
     */
    private Drawable getIconFromApp() {
        Drawable drawable = null;
        try {
            ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), 0);
            drawable = applicationInfo.loadIcon(mActivity.getPackageManager());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return drawable;
    }

    /**
     * A BitmapDrawable yields its own bitmap directly; any other drawable is drawn onto a new
     * ARGB_8888 bitmap of its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Math.max covers drawables that report -1 or 0 as their intrinsic size, because
        // createBitmap rejects non-positive dimensions; such drawables get a 1x1 bitmap.
        Bitmap result = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return result;
    }

    /**
     * Sets the countdown row from the remaining seconds. A time of 0 with an unfinished exercise,
     * or a finished exercise, switches to the claimable state; otherwise the time and the progress
     * are shown.
     */
    public void setHasExercise(boolean isExerciseComplete, int time) {
        // A time of -1 hides the countdown row first; the branches below still run with that
        // value.
        if (time == -1) {
            setHasExercise(false);
        }
        if (!isExerciseComplete && (time == 0)) {
            changeStateToCanGetRedpacket();
        } else if (!isExerciseComplete) {
            String timeText = DateUtil.parseSecondToMS(time);
            countdownTv.setText(timeText);
            canGetRedpacket = false;

            // Progress assumes a 60-second countdown: 45 seconds left gives 100 - 75 = 25, and 30
            // seconds left gives 50.
            int progress = (int) (100 - time / (float) 60 * 100);
            countdownPgb.setProgress(progress);

            countdownLayout.setVisibility(VISIBLE);
        } else {
            changeStateToCanGetRedpacket();
        }
    }

    /**
     * Marks the red packet as claimable by setting the label, a full bar and the flag that the
     * countdown tap reads; the row itself is hidden.
     */
    private void changeStateToCanGetRedpacket() {
        countdownTv.setText("立即领取");
        canGetRedpacket = true;
        countdownPgb.setProgress(100);
        countdownLayout.setVisibility(INVISIBLE);
    }

    /**
     * Only ever hides the countdown row; passing true leaves its visibility unchanged.
     */
    public void setHasExercise(boolean hasExercise) {
        if (!hasExercise) {
            countdownLayout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Inflates the menu layout, caches its views, wires the shared click listener, and sizes the
     * banner and QR views from the short screen edge.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        try {
            // On an inflation failure the error is logged and reported, and the method returns
            // before any findViewById, leaving every view field null.
            try {
                View view = ModViewInflate.inflate(R.layout.float_menu_layout);
                addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                LogUtil.e(e);
                PublicInterfaceDataManager.sendException(e);
                return;
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }


        frontLayout = findViewById(R.id.frontLayout);
        countdownLayout = findViewById(R.id.countdownLayout);

        countdownPgb = findViewById(R.id.countdownPgb);
        countdownTv = findViewById(R.id.countdownTv);
        contactLayout = findViewById(R.id.contactLayout);
        bannerLayout = findViewById(R.id.bannerLayout);
        smallQrCodeIv = findViewById(R.id.smallQrCodeIv);
        contentTv = findViewById(R.id.contentTv);
        exitIv = findViewById(R.id.exitIv);
        continueIv = findViewById(R.id.continueIv);
        centerLayout = findViewById(R.id.centerLayout);
        headTv = findViewById(R.id.headTv);
        footTv = findViewById(R.id.footTv);

        qrCodeLayout = findViewById(R.id.qrCodeLayout);
        backIv = findViewById(R.id.backIv);
        qrCodeIv = findViewById(R.id.qrCodeIv);
        wxShareLayout = findViewById(R.id.wxShareLayout);
        qqShareLayout = findViewById(R.id.qqShareLayout);
        momentShareLayout = findViewById(R.id.momentShareLayout);
        qzoneShareLayout = findViewById(R.id.qzoneShareLayout);

        countdownLayout.setOnClickListener(mOnClickListener);
        contactLayout.setOnClickListener(mOnClickListener);
        bannerLayout.setOnClickListener(mOnClickListener);
        exitIv.setOnClickListener(mOnClickListener);
        continueIv.setOnClickListener(mOnClickListener);
        backIv.setOnClickListener(mOnClickListener);
        wxShareLayout.setOnClickListener(mOnClickListener);
        qqShareLayout.setOnClickListener(mOnClickListener);
        momentShareLayout.setOnClickListener(mOnClickListener);
        qzoneShareLayout.setOnClickListener(mOnClickListener);
        // The root listens too, so taps on the empty area around the panels reach mOnClickListener
        // and can close the menu.
        setOnClickListener(mOnClickListener);

        // The minimum of width and height gives the same value whether the device is currently in
        // landscape or in portrait.
        screenWith = DisplayUtil.getScreenWidth(mContext) < DisplayUtil.getScreenHeight(mContext) ?
                DisplayUtil.getScreenWidth(mContext) : DisplayUtil.getScreenHeight(mContext);
        Configuration mConfiguration = mActivity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In landscape the panels are narrowed to the short edge and the QR page is made square;
        // the header and footer text are removed so the content fits the height.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            if (LogUtil.isLog()) {
                LogUtil.d("FloatingNewMenu", "判断是横屏 screenWith:" + screenWith);
            }
            //修改 front 里面的内容大小
            RelativeLayout.LayoutParams backLp = (RelativeLayout.LayoutParams) frontLayout.getLayoutParams();
            backLp.width = screenWith;
            frontLayout.setLayoutParams(backLp);

            ///修改 qrCode 的内容
            RelativeLayout.LayoutParams qrCodeLp = (RelativeLayout.LayoutParams) qrCodeLayout.getLayoutParams();
            qrCodeLp.width = screenWith;
            qrCodeLp.height = screenWith;
            qrCodeLayout.setLayoutParams(qrCodeLp);

            qrCodeLayout.setPadding(0, DisplayUtil.dip2px(mContext, 20), 0,
                    DisplayUtil.dip2px(mContext, 20));

            headTv.setVisibility(GONE);
            footTv.setVisibility(GONE);
            //修改  centerLayout 的内容
            LinearLayout.LayoutParams centerLp = (LinearLayout.LayoutParams) centerLayout.getLayoutParams();
            // Center box side is the short edge minus 40 dp and 180 dp, for example 1080 - 120 -
            // 540 = 420 px at density 3.
            int sizeWH = screenWith - DisplayUtil.dip2px(mContext, 40) - DisplayUtil.dip2px(mContext, 180);
            centerLp.width = sizeWH;
            centerLp.height = sizeWH;
            centerLayout.setLayoutParams(centerLp);

            //修改  qrCodeIv 的内容
            LinearLayout.LayoutParams qrCodeIvLp = (LinearLayout.LayoutParams)
                    qrCodeIv.getLayoutParams();
            int ivLpMargin = DisplayUtil.dip2px(mContext, 10);
            qrCodeIvLp.setMargins(ivLpMargin, ivLpMargin, ivLpMargin, ivLpMargin);
            qrCodeIv.setLayoutParams(qrCodeIvLp);

            if (LogUtil.isLog()) {
                LogUtil.d("FloatingNewMenu", "是横屏 centerLp：" + centerLp + "   ivLpMargin:" + ivLpMargin);
            }
        } else {
            if (LogUtil.isLog()) {
                LogUtil.d("FloatingNewMenu", "判断是竖屏 screenWith:" + screenWith);
            }
        }


        // The banner is the short edge minus 64 dp wide, with a 2.96:1 aspect ratio; at 1080 px
        // and density 3 that is 888 x 300 px.
        int bannerLayoutWidth = screenWith - DisplayUtil.dip2px(mContext, 64);
        int bannerLayoutHeight = (int) (bannerLayoutWidth / 2.96);

        ViewGroup.LayoutParams lp = bannerLayout.getLayoutParams();
        lp.height = bannerLayoutHeight;
        bannerLayout.setLayoutParams(lp);

        // 888 is the reference banner width for the offsets below: at 888 px scaleX is 1, so the
        // QR code sits 40 px from the top and right edges.
        float scaleX = (float) bannerLayoutWidth / 888;
        RelativeLayout.LayoutParams smallQrCodeIvLp = (RelativeLayout.LayoutParams) smallQrCodeIv.getLayoutParams();
        smallQrCodeIvLp.topMargin = (int) (40 * scaleX);
        smallQrCodeIvLp.rightMargin = (int) (40 * scaleX);
        smallQrCodeIv.setLayoutParams(smallQrCodeIvLp);
        // The banner height minus 80 px, for example 300 - 80 = 220; it must be set here, before
        // initData reads it.
        smallCodeSize = bannerLayoutHeight - 80;

        RelativeLayout.LayoutParams contentTvLp = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
        contentTvLp.topMargin = (int) (20 * scaleX);
        contentTvLp.leftMargin = (int) (40 * scaleX);
        // Keeps the text clear of the code, using a right margin of the code side plus 80, for
        // example 300 px.
        contentTvLp.rightMargin = smallCodeSize + 80;
        contentTv.setLayoutParams(contentTvLp);
    }

    /**
     * Consumes the back key and treats it like Continue, so back closes the menu instead of
     * reaching the game.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                continueGame();
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Single listener for every button and for the root; each tap is dispatched by view id.
     */
    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap for which OneClickUtil.checkQuikClick returns true is dropped before any
            // action or event.
            if (OneClickUtil.checkQuikClick(v.getId())) {
                return;
            }
            int id = v.getId();
            if (id == R.id.countdownLayout) {//倒计时的布局
                // Claims the packet only in the claimable state; otherwise a toast explains that
                // the packet is granted when the countdown ends.
                if (canGetRedpacket) {
                    mFloatBallManager.getRedpacket();
                    FloatBallHelper.recordEvent(mActivity, "float_ball_menu_get_redpacket");
                    FloatBallHelper.recordEvent(mActivity, "get_redpacket");
                } else {
                    ToastUtil.toastOnUIThread("倒计时结束即可自动领取红包，挂机倒计时会暂停");
                    FloatBallHelper.recordEvent(mActivity, "float_ball_menu_click_redpacket");

                }
            } else if (id == R.id.contactLayout) {//联系客服的布局
                launchMeiqia();
            } else if (id == R.id.bannerLayout) {
                showQrCodeLayout();
            } else if (id == R.id.exitIv) {
                exitGame();
            } else if (id == R.id.continueIv) {
                continueGame();
            } else if (id == R.id.backIv) {
                showFrontLayout();
            } else if (id == R.id.wxShareLayout) {
                share(SHARE_TO_WX);

            } else if (id == R.id.qqShareLayout) {
                share(SHARE_TO_QQ);
            } else if (id == R.id.momentShareLayout) {
                share(SHARE_TO_MOMENT);
            } else if (id == R.id.qzoneShareLayout) {
                share(SHARE_TO_QZONE);
            }
            //空白消失
            if (v == FloatingNewMenu.this && !qrCodeLayout.isShown()) {
                continueGame();
            }
        }
    };

    /**
     * Cross-fades from the main panel to the QR share page over 300 ms.
     */
    private void showQrCodeLayout() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(300);
        // Without fill-after the faded view returns to full alpha, so the end callback sets it
        // INVISIBLE to keep it hidden.
        alphaAnimation.setFillAfter(false);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                frontLayout.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        frontLayout.startAnimation(alphaAnimation);

        AlphaAnimation qrCodeLayoutalphaAnimation = new AlphaAnimation(0, 1);
        qrCodeLayoutalphaAnimation.setDuration(300);
        qrCodeLayoutalphaAnimation.setFillAfter(false);
        qrCodeLayoutalphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The QR page is made visible as its fade-in starts, so the animation is drawn
                // from alpha 0.
                qrCodeLayout.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        qrCodeLayout.startAnimation(qrCodeLayoutalphaAnimation);
        FloatBallHelper.recordEvent(mActivity, "event_float_menu_click_banner");
    }

    /**
     * Reverse cross-fade to the main panel: the QR page is hidden when its fade-out ends, and the
     * main panel is shown when its fade-in starts.
     */
    private void showFrontLayout() {

        AlphaAnimation qrCodeLayoutAlphaAnimation = new AlphaAnimation(1, 0);
        qrCodeLayoutAlphaAnimation.setDuration(300);
        qrCodeLayoutAlphaAnimation.setFillAfter(false);
        qrCodeLayoutAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                qrCodeLayout.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        qrCodeLayout.startAnimation(qrCodeLayoutAlphaAnimation);

        AlphaAnimation frontAlphaAnimation = new AlphaAnimation(0, 1);
        frontAlphaAnimation.setDuration(300);
        frontAlphaAnimation.setFillAfter(false);
        frontAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                frontLayout.setVisibility(VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        frontLayout.startAnimation(frontAlphaAnimation);
    }

    /**
     * Opens the customer-service chat screen, passing profile fields only for a logged-in user;
     * otherwise the map is sent empty. The menu is then closed through whichever controller is
     * active.
     */
    private void launchMeiqia() {
        //客服设置
        HashMap<String, String> clientInfo = new HashMap<>();
        if (MetaUserUtil.isLogin()) {
            clientInfo.put("name", MetaUserUtil.getCurrentUser().getUserName());//提交用户的名称
            clientInfo.put("avatar", MetaUserUtil.getCurrentUser().getUserIcon());//提交用户的头像
            clientInfo.put("gender", MetaUserUtil.getCurrentUser().getUserGender() + " 1:男性，2:女性，0:未知");//自定义字段
            clientInfo.put("tel", MetaUserUtil.getCurrentUser().getPhoneNumber());
            clientInfo.put("现金余额", MetaUserUtil.getCurrentUser().getUserBalance());
            clientInfo.put("金币余额", MetaUserUtil.getCurrentUser().getUserGold());
            clientInfo.put("签名", MetaUserUtil.getCurrentUser().getSignature());
            clientInfo.put("提现次数", MetaUserUtil.getCurrentUser().getWithdrawCashTimes() + "");
            clientInfo.put("最大余额", MetaUserUtil.getCurrentUser().getCashMaxRecord());

            clientInfo.put("imei", DeviceUtil.getImei());
        }

        Intent intent = new MQIntentBuilder(mContext)
                .setClientInfo(clientInfo)
                .build();
        // NEW_TASK together with MULTIPLE_TASK makes the chat screen launch into a new task rather
        // than the game's current one.
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);

        FloatBallHelper.recordEvent(mActivity, "event_float_menu_click_service");
        if (isInitFloatBallManager) {
            if (mFloatBallManager != null) {
                mFloatBallManager.closeMenu();
            }
        } else if (mRedViewManager != null) {
            mRedViewManager.closeMenu();
        }
    }

    /**
     * Leaves the game. It resets the marker file, removes the package-keyed redpacket_show_one
     * preference, and tears down the active controller. It then opens the next screen according to
     * RaceGameFloatManager.mIsInGame.
     */
    private void exitGame() {
        FileUtil.writeText("false", new File(WELCOME), false);
        Intent intent;
        if (LogUtil.isLog()) {
            LogUtil.d("PLJ", "mActivity:" + mActivity.getPackageName());
        }
        // One hard-coded package is also finished and killed by package name; errors there are
        // swallowed so the rest of the exit still runs.
        if (mActivity.getPackageName().equals("com.lzj.shanyi")) {
            try {
                if (LogUtil.isLog()) {
                    LogUtil.d("PLJ", "RaceGameFloatManager.mIsInGame:" + RaceGameFloatManager.mIsInGame);
                }
                mActivity.finish();
                //use api  MActivityManager.killAppByPkg
                MActivityManager.killAppByPkg("com.lzj.shanyi");
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }

        SharedPrefUtil.remove(MetaCore.getContext(), mActivity.getPackageName() + "redpacket_show_one");
        // Teardown order: stop the timer, close the menu, then remove the floating view.
        if (isInitFloatBallManager) {
            if (mFloatBallManager != null) {
                mFloatBallManager.stopTimer();
                mFloatBallManager.closeMenu();
                mFloatBallManager.removeView();
            }
        } else {
            if (mRedViewManager != null) {
                mRedViewManager.stopTimer();
                mRedViewManager.closeMenu();
                mRedViewManager.removeView();
            }
        }

        //游戏在运行
        if (RaceGameFloatManager.mIsInGame) {
            // Packages recognised by YoujiUtil return to their detail screen and exit early,
            // recording the back event here instead of at the end of the method.
            if (YoujiUtil.isYouji(mActivity.getPackageName())) {
                intent = YouJiRouter.getYoujiIntent(MetaCore.getContext());
                intent.setAction("GOTO_DETAIL");
                intent.putExtra("package_name", mActivity.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MetaCore.getContext().startActivity(intent);
                resumePreDownload();
                FloatBallHelper.recordEvent(mActivity, "event_float_menu_click_back");
                return;
            } else {
                // Other packages set the "target" flag and return to the home screen; this path
                // records float_back and then also the shared back event at the end.
                SharedPrefUtil.saveBoolean(mContext, "target", true);
                SharedPrefUtil.getBoolean(MetaCore.getContext(), "target", false);
                intent = HomeRouter.getHomeIntent(MetaCore.getContext());
                intent.setAction("GOTO_MAIN");
                intent.putExtra("package_name", mActivity.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MetaCore.getContext().startActivity(intent);
                if (mFloatBallManager != null) {
                    mFloatBallManager.closeMenu();
                }
                FloatBallHelper.recordEvent(mActivity, "float_back");
                resumePreDownload();

            }

        } else {
            // Outside a race game a result dialog opens, filled from values saved in
            // SharedPreferences; missing keys fall back to empty strings, 0 or 0L.
            intent = HomeRouter.getDialogIntent(MetaCore.getContext());
            intent.putExtra("target_data", SharedPrefUtil.getString(mContext, "target_data", ""));
            intent.putExtra("achieve_data", SharedPrefUtil.getString(mContext, "achieve_data", ""));
            intent.putExtra("my_game_data", SharedPrefUtil.getString(mContext, "my_game_data", ""));
            // The packageName extra carries the result of getHistoryScore for the saved game_name.
            intent.putExtra("packageName", SharedPrefUtil.getHistoryScore(mContext, SharedPrefUtil.getString(mContext, "game_name", "")));
            intent.putExtra("max_target_value", SharedPrefUtil.getInt(mContext, "max_target_value", 0));
            intent.putExtra("max_target_score", SharedPrefUtil.getLong(mContext, "max_target_score", 0L));
            intent.putExtra("game_name", SharedPrefUtil.getString(mContext, "game_name", ""));
            intent.putExtra("game_icon", SharedPrefUtil.getInt(mContext, "game_icon", 0));
            intent.putExtra(RaceGameFloatManager.CURRENT_SCORE, SharedPrefUtil.getLong(mContext, RaceGameFloatManager.CURRENT_SCORE, 0L));
            intent.putExtra(RaceGameFloatManager.CURRENT_SCORE_SORT, SharedPrefUtil.getString(mContext, RaceGameFloatManager.CURRENT_SCORE_SORT, ""));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MetaCore.getContext().startActivity(intent);
        }
        FloatBallHelper.recordEvent(mActivity, "event_float_menu_click_back");
    }

    /**
     * Closes the menu and re-enables the floating hint. The countdown is resumed only when the
     * active controller reports it is not running, so a running timer is not resumed again.
     */
    private void continueGame() {
        if (isInitFloatBallManager) {

            if (mFloatBallManager != null) {
                mFloatBallManager.closeMenu();
                mFloatBallManager.openShowFloatHintView();
            }
            if (mFloatBallManager != null && !mFloatBallManager.isRunning()) {
                mFloatBallManager.resumeTime();
            }
        } else {
            if (mRedViewManager != null) {
                mRedViewManager.closeMenu();
                mRedViewManager.openShowFloatHintView();
            }

            if (mRedViewManager != null && !mRedViewManager.isRunning()) {
                mRedViewManager.resumeTime();
            }
        }

        FloatBallHelper.recordEvent(mActivity, "float_continue");
        FloatBallHelper.recordEvent(mActivity, "event_float_menu_click_continue");
    }

    /**
     * Resumes pending preparation two seconds later on this view's message queue; any throwable is
     * caught and printed.
     */
    private void resumePreDownload() {
        postDelayed(() -> {
            try {
                MetaCore.resumeAllPrepare();
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        }, 2000);
    }

    //分享
    private void share(int type) {
        // SHARE_TO_QQ and SHARE_TO_QZONE need one app installed, and SHARE_TO_WX and
        // SHARE_TO_MOMENT need the other; a missing app gives a toast and a return, while other
        // type values skip the check.
        if (type == SHARE_TO_QQ || type == SHARE_TO_QZONE) {
            if (!InstallUtil.isInstalledQQ(mContext)) {
                ToastUtil.toastOnUIThread("好像还没有安装QQ呢");
                return;
            }
        } else if (type == SHARE_TO_WX || type == SHARE_TO_MOMENT) {
            if (!InstallUtil.isInstalledWX(mContext)) {
                ToastUtil.toastOnUIThread("好像还没有安装微信呢");
                return;
            }
        }
        String shareTitle = "好游戏一起玩~";
        String shareText = "我正在玩「" + appName + "」";
        // The icon URL from the stored record is preferred; the default logo URL is used when none
        // was found.
        String shareIconUrl = appIconUrl == null ? shareIconDefault : appIconUrl;
        // Started from the MetaCore context with the same shareUrl that the QR codes encode.
        ShareTransparentActivity.startShare(MetaCore.getContext(), shareTitle, shareText, shareIconUrl, shareUrl, type);
        String event = null;
        switch (type) {
            case SHARE_TO_QQ:
                event = "event_float_menu_click_share_qq";
                break;
            case SHARE_TO_QZONE:
                event = "event_float_menu_click_share_qzone";
                break;
            case SHARE_TO_WX:
                event = "event_float_menu_click_share_wx";
                break;
            case SHARE_TO_MOMENT:
                event = "event_float_menu_click_share_moment";
                break;
        }
        // Types outside the four constants still start the share but record no event.
        if (event != null) {
            FloatBallHelper.recordEvent(mActivity, event);
        }
    }
}
