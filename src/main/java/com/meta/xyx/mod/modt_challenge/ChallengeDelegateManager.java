/*
 * Drives floating WindowManager overlays for a score challenge inside a host game activity: a
 * battle card with the next opponent's target score, a defeat banner, a network-status strip, a
 * settlement screen and a hidden share image. Opponent data arrives through the DataCallBack
 * methods. getHonorBattlePlayer slides the battle card in, and repeated compareScore calls advance
 * mIndexOpponentByPos and queue the animations in showAnimatorByStatus and showDefeatView. At game
 * end, showResultView binds the settlement views, getResultData requests the balance and wires the
 * buttons, and getHornorBalance attaches the settlement screen and fills its lists.
 * mIndexOpponentByPos and isFirtNumView are shared by all these paths, and when packageName equals
 * ballName the overlays are moved through their LayoutParams instead of view translation and
 * alpha.
 */
package com.meta.xyx.mod.modt_challenge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.CareerApiDataBean;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.dao.AppInfoDaoUtil;
import com.meta.xyx.dao.PointRankDaoUtil;
import com.meta.xyx.dao.bean.AppInfoDataBean;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.modt_challenge.adapter.DefeatAdapter;
import com.meta.xyx.mod.modt_challenge.adapter.HonorAdapter;
import com.meta.xyx.mod.modt_challenge.adapter.SortAdapter;
import com.meta.xyx.mod.modt_challenge.bean.Honor;
import com.meta.xyx.mod.modt_challenge.bean.HonorBallance;
import com.meta.xyx.mod.modt_challenge.bean.HonorOpponentListBean;
import com.meta.xyx.mod.modt_challenge.bean.RankingBean;
import com.meta.xyx.mod.modt_challenge.dao.ChallengeInterfaceDataManager;
import com.meta.xyx.mod.modt_challenge.dao.DataCallBack;
import com.meta.xyx.mod.modt_challenge.gamematch.GameMatch;
import com.meta.xyx.mod.modt_challenge.util.OptionUtil;
import com.meta.xyx.mod.modt_challenge.util.ShareOption;
import com.meta.xyx.mod.modt_challenge.view.BattleView;
import com.meta.xyx.mod.modt_challenge.view.OpponentView;
import com.meta.xyx.provider.router.HomeRouter;
import com.meta.xyx.utils.Constants;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.FileUtil;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.GlideApp;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.OneClickUtil;
import com.meta.xyx.utils.ToastUtil;
import com.meta.xyx.view.RoundImageView2;

import de.hdodenhof.circleimageview.CircleImageView;

import fake.utils.VEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the DataCallBack of its ChallengeInterfaceDataManager in the constructor, so
 * server results reach the overridden callback methods at the end of the class.
 */
public class ChallengeDelegateManager implements DataCallBack {
    private WindowManager mWindowManager;
    public static final String TAG = "CHALLENGE";
    /**
     * Positions and gravity codes are read from integer resources while the instance is being
     * constructed. The x and y values are in dp and are converted by configLayoutParams. The
     * gravity values are 0–5 codes that convertGravity translates.
     */
    private int VIEW_OPPONENT_X = getResFromNative(R.integer.challenge_an_opponent_x);
    private int VIEW_OPPONENT_Y = getResFromNative(R.integer.challenge_an_opponent_y);
    private int VIEW_OPPONENT_GRAVITY = getResFromNative(R.integer.challenge_an_opponent_gravity);
    private int VIEW_WIN_ONE_OPPONENT_X = getResFromNative(R.integer.challenge_beat_an_opponent_x);
    private int VIEW_WIN_ONE_OPPONENT_Y = getResFromNative(R.integer.challenge_beat_an_opponent_y);
    private int VIEW_ONE_OPPONENT_GRAVITY = getResFromNative(R.integer.challenge_beat_an_opponent_gravity);
    private int VIEW_WIN_ALL_OPPONENT_X = getResFromNative(R.integer.challenge_beat_an_all_opponent_x);
    private int VIEW_WIN_ALL_OPPONENT_Y = getResFromNative(R.integer.challenge_beat_an_all_opponent_y);
    private int VIEW_ALL_OPPONENT_GRAVITY = getResFromNative(R.integer.challenge_beat_an_all_opponent_gravity);
    // CircleImageView view
    private CircleImageView ivOpponentHead, iv_defeat_head;
    private TextView tvOpponentScore, tv_battle_name;
    private TextView tv_battle_honor_point;
    // battle view

    private View mBattleView;
    // opponent view
    private View mBeatAnOpponentView;
    // wifi view
    private View mWifiStatus;
    // layoutparams
    private WindowManager.LayoutParams mBattleLayoutParams;
    private WindowManager.LayoutParams mDefeatLayoutParams;
    private WindowManager.LayoutParams mWifiLayoutParams;
    private WindowManager.LayoutParams mResultLayoutParams;
    private Activity mActivity;
    private ChallengeInterfaceDataManager mViewManager;
    /**
     * Animation durations passed to AnimatorControl, also read from integer resources during
     * construction.
     */
    private int FIRST_ENTER_DURATION = getResFromNative(R.integer.first_enter_duration);
    private int WIN_OPPONENT_DURATION = getResFromNative(R.integer.win_opponent_duration);
    private int DEFEAT_DURATION = getResFromNative(R.integer.defeat_opponent_duration);
    /**
     * Index in mHonorOpponentBeanList of the opponent currently being chased, which doubles as the
     * count of opponents beaten. It is the N shown as 奖券+N and is sent with the final score. It is
     * set to the list size once everyone is beaten and reset to 0 by the again button.
     */
    private int mIndexOpponentByPos = 0;
    // LinearLayout
    LinearLayout llExit, llAgain, llShare, ll_honor_layout;
    private FrameLayout fl_one_opponent, fl_all_opponent;
    // TextView
    TextView tvDefeat, tv_result_score;
    private TextView tv_honor_point;
    private TextView tv_defeat_content;
    // recycleView
    RecyclerView mOpponentRecyclerView, mHonorRecyclerView, mSortRecyclerView, xv_share_opponent, xv_share_sort;
    View mResultView;
    // LinearLayout
    LinearLayout ll_share_bg, ll_share_points, challenge_addition_view;
    // TextView
    TextView tvShareAppName, tv_share_sort, tv_share_money, tv_obtain_money, tv_share_defeat, iv_share_addicon;
    RoundImageView2 iv_share_icon;

    DefeatAdapter mDefeatAdapter; // 对手
    HonorAdapter mHonorAdapter; // 每日荣誉点
    SortAdapter mSortAdapter; // 排行榜
    // 是否是第一名 默认否
    private boolean isFirtNumView = false;
    /**
     * The activity's own package name; it is sent with every request and compared with ballName to
     * pick how overlays are moved.
     */
    private String packageName;
    /**
     * Set in initView's delayed runnable from the display size. It picks the portrait or landscape
     * settlement layout and decides whether resultAdapter fills the ranking list or only the
     * user's own row.
     */
    private boolean isPortraint = true;
    // 用户头像
    CircleImageView mIvHead;
    //用户名称
    TextView mTvName;
    //用户分数
    TextView mTvScore;
    /**
     * File under the VEnvironment data directory; the exit button writes "false" to it and the
     * share button writes "true".
     */
    private static final String WELCOME = VEnvironment.getDataDirectory() + File.separator + "welcome.anim";
    /**
     * Opponents for the current round, replaced in getHonorBattlePlayer. compareScore treats the
     * list as sorted by ascending points, so the last entry is the score needed to beat everyone.
     */
    List<PointBattlePlayer.BattlePlayer> mHonorOpponentBeanList = new ArrayList<>();
    View mShareView; //分享view
    /**
     * Package name compared with packageName. When they match, the battle card and banner are
     * hidden and shown by changing LayoutParams x and alpha and pushing them through
     * addOrUpdataView, instead of setting view translation and view alpha.
     */
    private String ballName = "game.color.ballz.block.brick.puzzle.free.physics.balls";
    /**
     * Overwritten by every getGameMatch call.
     */
    GameMatch mGameMatch;

    private View loadingView;

    /**
     * The activity supplies the package used for all requests and the WindowManager that hosts
     * every overlay. initView runs immediately, so the overlays exist before any data callback
     * arrives.
     */
    public ChallengeDelegateManager(Activity mActivity) {
        this.mActivity = mActivity;
        this.packageName = mActivity.getPackageName();
        mViewManager = new ChallengeInterfaceDataManager();
        mViewManager.setDataCallBack(this);
        mWindowManager = mActivity.getWindowManager();
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The again button calls initView again after removing and nulling the old views, so every
        // view reference set here is rebuilt on each call.
        loadingView = ModViewInflate.inflate(R.layout.loadingview);
        // bettle view
        mBattleLayoutParams = configLayoutParams(143, 45, VIEW_OPPONENT_Y, VIEW_OPPONENT_X, convertGravity(VIEW_OPPONENT_GRAVITY));
        // The battle card is 143x45 dp, anchored by the resource x, y and gravity.
        BattleView battleView = new BattleView(mWindowManager);
        battleView.initBattleView(mBattleLayoutParams);
        mBattleView = battleView;
        LinearLayout llRoot = mBattleView.findViewById(R.id.ll_battle_parent);
        llRoot.setFocusable(false);
        llRoot.setFocusableInTouchMode(false);
        // The card is parked one full card width (143 dp) to the left so it stays out of sight
        // until the entry animation brings it to 0. For ballName the shift replaces the window x,
        // overriding the resource x; otherwise translationX is used.
        if (packageName.equals(ballName)) {
            mBattleLayoutParams.x = -DensityUtil.dip2px(mActivity, 143);
        } else {
            mBattleView.setTranslationX(-DensityUtil.dip2px(mActivity, 143));
        }
        // These labels and the head image are refilled by showOpponentWhenAttach and
        // showDefeatOpponentView.
        tvOpponentScore = mBattleView.findViewById(R.id.tv_battle_score);
        tv_battle_name = mBattleView.findViewById(R.id.tv_battle_name);
        ivOpponentHead = mBattleView.findViewById(R.id.iv_icon);
        tv_battle_honor_point = mBattleView.findViewById(R.id.tv_battle_honor_point);
        // wifi view
        mWifiStatus = ModViewInflate.inflate(R.layout.challenge_wifi_status);

        // opponent view
        mDefeatLayoutParams = configLayoutParams(160, 28, VIEW_WIN_ONE_OPPONENT_Y, VIEW_WIN_ONE_OPPONENT_X, convertGravity(VIEW_ONE_OPPONENT_GRAVITY));
        // The defeat banner is 160x28 dp and, like the card, takes its placement from integer
        // resources.
        OpponentView opponentView = new OpponentView(mWindowManager);
        opponentView.initOpponentView(mDefeatLayoutParams);
        mBeatAnOpponentView = opponentView;

        tv_honor_point = mBeatAnOpponentView.findViewById(R.id.tv_honor_point);
        tv_defeat_content = mBeatAnOpponentView.findViewById(R.id.tv_defeat_content);
        iv_defeat_head = mBeatAnOpponentView.findViewById(R.id.iv_defeat_head);
        fl_one_opponent = mBeatAnOpponentView.findViewById(R.id.fl_one_opponent);
        fl_all_opponent = mBeatAnOpponentView.findViewById(R.id.fl_all_opponent);

        // Initial texts; showDefeatOpponentView rewrites both on every defeat.
        tv_honor_point.setText("奖券+1");
        tv_defeat_content.setText("已击败对手");

        // The banner is attached right away but fully transparent, so later defeats only change
        // its alpha and update its layout instead of adding it.
        if (packageName.equals(ballName)) {
            mDefeatLayoutParams.alpha = 0;
        } else {
            mBeatAnOpponentView.setAlpha(0);
        }

        addOrUpdataView(mBeatAnOpponentView, mDefeatLayoutParams);
        // result view
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 50 ms after initView on the Looper of the thread that created the Handler.
                // Until then mResultView and mResultLayoutParams are null, so showResultView and
                // getHornorBalance depend on this having run.
                int width = DeviceUtil.getDisplayWidth();
                int height = DeviceUtil.getDisplayHeight();
                // height1 corrects the settlement window for the navigation bar. It is the
                // negative bar height when the first DensityUtil gesture check is true, the
                // positive bar height when the device has a bar, and 0 otherwise. Example: a
                // 1080x2000 portrait display with a 100 px bar gives a 1080x2100 window. In
                // landscape the correction goes to the width instead.
                int height1 = 0;
                if (DensityUtil.vivoNavigationGestureEnabled(mActivity)) {
                    height1 = -DensityUtil.getNavigationBarHeight(mActivity);
                } else {
                    if (DensityUtil.checkDeviceHasNavigationBar(mActivity)) {
                        height1 = DensityUtil.getNavigationBarHeight(mActivity);
                    }
                }

                // The settlement window starts from FloatBallUtil's base params and is sized to
                // the whole display.
                mResultLayoutParams = FloatBallUtil.getLayoutParams();
                // Orientation is decided once here, and the chosen layout stays until initView
                // runs again. Example: 1080 wide by 2000 high counts as portrait.
                if (width < height) {
                    // 竖屏状态
                    isPortraint = true;
                    mResultView = ModViewInflate.inflate(R.layout.challenge_result_view);
                    mSortRecyclerView = mResultView.findViewById(R.id.xv_sort);
                    mResultLayoutParams.width = width;
                    mResultLayoutParams.height = height + height1;
                } else {
                    //横屏状态
                    isPortraint = false;
                    mResultView = ModViewInflate.inflate(R.layout.challenge_result_view_l);
                    mResultLayoutParams.width = width + height1;
                    mResultLayoutParams.height = height;
                    // In landscape the scrolling background is fixed at 595x328 dp, centred, with
                    // 16 dp above and below.
                    ScrollView sv_heng = mResultView.findViewById(R.id.sv_result_bg);
                    FrameLayout.LayoutParams flbgLp = new FrameLayout.LayoutParams(DensityUtil.dip2px(mActivity, 595), DensityUtil.dip2px(mActivity, 328));
                    flbgLp.gravity = Gravity.CENTER;
                    flbgLp.topMargin = DensityUtil.dip2px(mActivity, 16);
                    flbgLp.bottomMargin = DensityUtil.dip2px(mActivity, 16);
                    sv_heng.setLayoutParams(flbgLp);
                }

                mResultLayoutParams.gravity = Gravity.CENTER;
            }
        }, 50);

    }

    /**
     * 展示对战view
     *
     * @param pos
     */
    private void showOpponentView(int pos) {
        try {
            // A fresh opponent card replaces any network warning.
            removeView(mWifiStatus);
            if (Build.VERSION.SDK_INT >= 19) {
                LogUtil.L(TAG, "对战视图pos=>" + pos + "\t data:" + mHonorOpponentBeanList.size() + "\t battleView=>" + mBattleView.getVisibility() + "\t isAttach=>" + mBattleView.isAttachedToWindow());
            }
            // If the card is not in the window yet, it is only added and the opponent's data is
            // not filled in on that path. isAttachedToWindow exists only from API 19, so older
            // devices fill the data directly.
            if (Build.VERSION.SDK_INT >= 19) {
                boolean attachedToWindow = mBattleView.isAttachedToWindow();
                if (attachedToWindow) {
                    showOpponentWhenAttach(pos);
                } else {
                    addOrUpdataView(mBattleView, mBattleLayoutParams);
                }
            } else {
                showOpponentWhenAttach(pos);
            }

        } catch (Exception e) {
            LogUtil.L(TAG, "showOpponentView==>" + e.toString());
            mWindowManager.updateViewLayout(mBattleView, mBattleLayoutParams);
        }
    }

    /**
     * 控件添加成功
     *
     * @param pos
     */
    private void showOpponentWhenAttach(int pos) {
        // pos must be a valid index into the list, or get throws. The card shows the target points
        // and portrait and labels the opponent by its 1-based position, e.g. pos 0 shows 第1位对手.
        PointBattlePlayer.BattlePlayer honorOpponentBean = mHonorOpponentBeanList.get(pos);
        if (honorOpponentBean != null) {
            tvOpponentScore.setText(String.format("目标分数:%s", honorOpponentBean.getPoints()));
            GlideApp.with(ModContextManager.getContext()).load(honorOpponentBean.getPortrait()).into(ivOpponentHead);
            tv_battle_name.setText(String.format("第%s位对手", pos + 1));
        }
    }

    private int getResFromNative(int res) {
        // Field initializers call this before the constructor body sets mActivity, so it relies on
        // ModContextManager's context, which has to be ready before construction.
        int integer1 = ModContextManager.getContext().getResources().getInteger(res);
        return integer1;
    }

    /**
     * 击败对手或者击败全部的对手view
     *
     * @param status 0是击败单个对手，1是击败所有的对手
     * @param pos
     */
    private void showDefeatOpponentView(int status, int pos) {
        // With an empty list no portrait is loaded. Otherwise pos must be a valid index.
        PointBattlePlayer.BattlePlayer honorOpponentBean = null;
        if (mHonorOpponentBeanList.size() != 0)
            honorOpponentBean = mHonorOpponentBeanList.get(pos);
        // compareScore advances mIndexOpponentByPos before the posted animation runs. After the
        // opponent at pos 0 is beaten, the count already reads 1 and status 0 shows 奖券+1. Status 1
        // pins the count to the list size, e.g. 5 opponents gives 奖券+5 and the 击败全部对手 frame.
        switch (status) {
            case 0: // 击败对手
                fl_all_opponent.setVisibility(View.GONE);
                fl_one_opponent.setVisibility(View.VISIBLE);
                LogUtil.d(TAG, "击败单个对手" + mBeatAnOpponentView);
                tv_honor_point.setText(String.format("奖券+%s", mIndexOpponentByPos));
                tv_battle_honor_point.setText(String.format("奖券+%s", mIndexOpponentByPos));
                tv_defeat_content.setText("已击败对手");
                if (honorOpponentBean != null) {
                    String portrait = honorOpponentBean.getPortrait();
                    if (!TextUtils.isEmpty(portrait))
                        GlideApp.with(mActivity).load(portrait).into(iv_defeat_head);
                }
                break;
            case 1:  // 击败所有
                mIndexOpponentByPos = mHonorOpponentBeanList.size();
                fl_all_opponent.setVisibility(View.VISIBLE);
                fl_one_opponent.setVisibility(View.GONE);
                LogUtil.d(TAG, "击败全部对手");
                tv_honor_point.setText("奖券+" + mHonorOpponentBeanList.size());
                tv_battle_honor_point.setText("奖券+" + mHonorOpponentBeanList.size());
                tv_defeat_content.setText("击败全部对手");
                break;
        }

        // For ballName the banner's window alpha is raised and the battle card's window is pushed
        // back 143 dp to the left. The banner's view alpha is set in every case before it is added
        // or updated.
        if (packageName.equals(ballName)) {
            mDefeatLayoutParams.alpha = 0.65f;
            mBattleLayoutParams.x = -DensityUtil.dip2px(mActivity, 143);
            addOrUpdataView(mBattleView, mBattleLayoutParams);
        }
        mBeatAnOpponentView.setAlpha(0.65f);
        addOrUpdataView(mBeatAnOpponentView, mDefeatLayoutParams);
    }

    /**
     * 挑战网络状态
     *
     * @param status 0网络不给力 1网络错误
     */
    private void showWifiStatusView(int status) {
        // Status 0 uses a strip 118 dp wide and status 1 one 153 dp wide. Both are 30 dp high and
        // sit 25 dp below the top centre. Any other status keeps the previous params; on the first
        // call those are null, and addOrUpdataView ignores null params.
        switch (status) {
            case 0:
                mWifiLayoutParams = configLayoutParams(118, 30, 25, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case 1:
                mWifiLayoutParams = configLayoutParams(153, 30, 25, 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
        }
        if (mWifiStatus != null && mWindowManager != null) {
            addOrUpdataView(mWifiStatus, mWifiLayoutParams);
        }
    }

    /**
     * 从网络拉取数据
     */
    public void getDataFromNet() {
        // Results arrive asynchronously through this object's DataCallBack methods.
        if (mViewManager != null) {
            mViewManager.getHonorData(packageName);
        }
    }

    /**
     * 比较分数，显示对应的view
     *
     * @param myScore 玩家当前的分数
     */
    public void compareScore(long myScore) {
        // Called repeatedly with the live score. It does nothing until an opponent list has
        // arrived.
        if (mHonorOpponentBeanList.size() == 0) {
            LogUtil.L(TAG, "没有数据");
            return;
        }
        // 比较我的分数和全部对手的分数
        if (myScore >= mHonorOpponentBeanList.get(mHonorOpponentBeanList.size() - 1).getPoints()) {
            //所有对手都被击败了
            LogUtil.L(TAG, "哈哈哈哈 我是第一名 isFirtNumView=>" + isFirtNumView);
            //已经显示过第一名则不再弹框
            if (isFirtNumView) {
                return;
            }
            // Set before posting, so calls that arrive while the animation runs return early at
            // the check above. getHornorBalance clears it for the next round.
            isFirtNumView = true;
            // The animation is posted to the UI thread, so callers need not be on it. pos is the
            // last index, whose portrait the all-beaten banner does not load.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAnimatorByStatus(1, 1, mHonorOpponentBeanList.size() - 1);
                }
            });

            return;
        }

        // The size - 1 guard and the early return above keep the loop in range, because the score
        // is below the last opponent's points and the loop stops at the last index at worst.
        // Example with points [100, 200, 300], index 0 and score 250: opponents 0 and 1 are
        // beaten, two animations are posted, and the index ends at 2.
        if (mIndexOpponentByPos < mHonorOpponentBeanList.size() - 1) {
            while (myScore >= mHonorOpponentBeanList.get(mIndexOpponentByPos).getPoints()) {
                LogUtil.L(TAG, "又超越了一名对手，厉害");
                final int defeatedPos = mIndexOpponentByPos;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The position is taken when the call is posted, so it is the opponent
                        // that was actually beaten.
                        showAnimatorByStatus(1, 0, defeatedPos);
                    }
                });
                mIndexOpponentByPos++;
            }
        }

    }

    /**
     * 根据动画状态显示view
     *
     * @param viewStatus   view视图状态 0是第一次进入  1是击败一个或者是击败全部的对手。
     * @param defeatStatus 击败视图状态 0是击败对手  1是击败全部
     * @param pos          击败的对手位置
     */
    public synchronized void showAnimatorByStatus(final int viewStatus, final int defeatStatus, final int pos) {
        // viewStatus 0 slides the card in from -143 dp to 0. viewStatus 1 moves the card out first
        // and then shows the defeat banner through showDefeatView.
        switch (viewStatus) {
            case 0:  // 第一次进入
                // The slide-in only starts while translationX is at most 0, meaning the card is
                // not right of its resting spot.
                if (mBattleView.getTranslationX() <= 0) {
                    AnimatorControl.leftToRight(mBattleView, -DensityUtil.dip2px(mActivity, 143), 0, FIRST_ENTER_DURATION, new AnimatorCallBack() {
                        @Override
                        public void animatorEnd() {
                            // For ballName the card was parked by window x, so after the animation
                            // its window is moved to 6 dp and the banner window is made
                            // transparent.
                            if (packageName.equals(ballName)) {
                                mDefeatLayoutParams.alpha = 0;
                                addOrUpdataView(mBeatAnOpponentView, mDefeatLayoutParams);
                                mBattleLayoutParams.x = DensityUtil.dip2px(mActivity, 6);
                                addOrUpdataView(mBattleView, mBattleLayoutParams);
                            }
                            LogUtil.L(TAG, "初始化动画成功");
                        }
                    });
                }
                break;
            case 1:  // 击败一个或者是击败全部对手
                // At translationX ≤ 0 the card plays out and back over 1000 ms before the banner.
                // When it sits further right, it slides from 0 to -143 dp over
                // WIN_OPPONENT_DURATION instead. Either way the banner appears only after the
                // card's animation ends, and exceptions thrown there are logged rather than
                // propagated.
                if (mBattleView.getTranslationX() <= 0) {
                    // 正常显示，先完成原view动画，再完成新view动画
                    AnimatorControl.leftToRightAndRightToLeft(mBattleView, -DensityUtil.dip2px(mActivity, 143), -DensityUtil.dip2px(mActivity, 143), 0, 1000L, new AnimatorCallBack() {
                        @Override
                        public void animatorEnd() {
                            try {
                                if (packageName.equals(ballName)) {
                                    mBattleLayoutParams.x = -DensityUtil.dip2px(mActivity, 143);
                                    addOrUpdataView(mBattleView, mBattleLayoutParams);
                                }
                                showDefeatView(defeatStatus, pos);
                            } catch (Exception e) {
                                LogUtil.L(TAG, e.getMessage());
                            }
                        }
                    });
                } else {
                    // 当前显示的是上一个动画完成之后的view
                    AnimatorControl.rightToLeft(mBattleView, 0, -DensityUtil.dip2px(mActivity, 143), WIN_OPPONENT_DURATION, new AnimatorCallBack() {
                        @Override
                        public void animatorEnd() {
                            try {
                                showDefeatView(defeatStatus, pos);
                            } catch (Exception e) {
                                LogUtil.L(TAG, e.getMessage());
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 显示击败视图，动画结束后切换到下一个对手或第一名状态
     *
     * @param status 0是击败单个对手，1是击败所有的对手
     * @param pos    击败的对手位置
     */
    private void showDefeatView(final int status, final int pos) {
        // Banner text and frame are set before AnimatorControl fades the banner according to
        // status.
        showDefeatOpponentView(status, pos);
        AnimatorControl.hideToShowAndHide(status, mBeatAnOpponentView, DEFEAT_DURATION, new AnimatorCallBack() {
            @Override
            public void animatorEnd() {
                if (status == 0) {
                    // After a single defeat, the card is refilled with the opponent at
                    // mIndexOpponentByPos, which compareScore has already advanced. The card
                    // slides back in when it is off to the left.
                    showOpponentView(mIndexOpponentByPos);
                    if (mBattleView.getTranslationX() < 0) {
                        AnimatorControl.leftToRight(mBattleView, -DensityUtil.dip2px(mActivity, 143), 0, FIRST_ENTER_DURATION, new AnimatorCallBack() {
                            @Override
                            public void animatorEnd() {
                                if (packageName.equals(ballName)) {
                                    mDefeatLayoutParams.alpha = 0;
                                    addOrUpdataView(mBeatAnOpponentView, mDefeatLayoutParams);
                                    mBattleLayoutParams.x = DensityUtil.dip2px(mActivity, 6);
                                    addOrUpdataView(mBattleView, mBattleLayoutParams);
                                }
                            }
                        });
                    }
                } else {
                    // After everyone is beaten, the round is marked finished. The count is pinned
                    // to the list size, the card stays 143 dp to the left, and the banner remains
                    // visible at 0.65 alpha.
                    isFirtNumView = true;
                    mIndexOpponentByPos = mHonorOpponentBeanList.size();
                    mBattleView.setTranslationX(-DensityUtil.dip2px(mActivity, 143));
                    mBeatAnOpponentView.setAlpha(0.65f);
                    if (packageName.equals(ballName)) {
                        mDefeatLayoutParams.alpha = 0.65f;
                        addOrUpdataView(mBeatAnOpponentView, mDefeatLayoutParams);
                        mBattleLayoutParams.x = -DensityUtil.dip2px(mActivity, 143);
                        addOrUpdataView(mBattleView, mBattleLayoutParams);
                    }
                }
            }
        });

    }

    /**
     * 直接添加或者动画完成移除view
     *
     * @param view
     */
    private void removeView(View view) {
        if (view == null) {
            return;
        }
        // isAttachedToWindow is only available from API 19, so older devices remove the view
        // without checking.
        if (Build.VERSION.SDK_INT >= 19) {
            boolean attachedToWindow = view.isAttachedToWindow();
            if (attachedToWindow) {
                mWindowManager.removeView(view);
            }
        } else {
            mWindowManager.removeView(view);
        }
    }

    /**
     * Clears view animations and then detaches the battle card, network strip and banner. All
     * three fields must be non-null, because clearAnimation is called on each.
     */
    public void removeAllView() {
        mBattleView.clearAnimation();
        mWifiStatus.clearAnimation();
        mBeatAnOpponentView.clearAnimation();
        removeView(mBattleView);
        removeView(mWifiStatus);
        removeView(mBeatAnOpponentView);
    }

    /**
     * Detaches the three overlays and then drops their references. addOrUpdataView and removeView
     * return early for null views, so later calls through them skip these overlays.
     */
    public void removeAllViewByGameBall() {
        removeAllView();
        mBattleView = null;
        mWifiStatus = null;
        mBeatAnOpponentView = null;
    }

    /**
     * 获取布局属性
     *
     * @param layWidth
     * @param layHeight
     * @param y
     * @param x
     * @param gravity
     */
    private WindowManager.LayoutParams configLayoutParams(int layWidth, int layHeight, int y, int x, int gravity) {
        // Width, height, x and y are given in dp and converted to pixels; y comes before x in the
        // parameter list. Example: configLayoutParams(118, 30, 25, 0, ...) gives a 118x30 dp strip
        // 25 dp from the top.
        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.width = DensityUtil.dip2px(mActivity, layWidth);
        layoutParams.height = DensityUtil.dip2px(mActivity, layHeight);
        layoutParams.gravity = gravity;
        layoutParams.y = DensityUtil.dip2px(mActivity, y);
        layoutParams.x = DensityUtil.dip2px(mActivity, x);
        return layoutParams;
    }

    /**
     * 展示result结算弹框
     */
    public void showResultView(final long score) {
        // Needs mResultView from initView's delayed runnable. It only binds the settlement views
        // and fills the defeat count and score; getHornorBalance adds the window, and
        // resultAdapter fills the lists.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResultView.setLayoutParams(mResultLayoutParams);
                mOpponentRecyclerView = mResultView.findViewById(R.id.xv_opponent);
                mHonorRecyclerView = mResultView.findViewById(R.id.xv_honor);
                challenge_addition_view = mResultView.findViewById(R.id.challenge_addition_view);
                llExit = mResultView.findViewById(R.id.ll_exit);
                llAgain = mResultView.findViewById(R.id.ll_again);
                iv_share_addicon = mResultView.findViewById(R.id.iv_share_addicon);
                llShare = mResultView.findViewById(R.id.ll_share_game);
                tv_honor_sort = mResultView.findViewById(R.id.tv_honor_sort);
                llRule = mResultView.findViewById(R.id.ll_rule);
                tvDefeat = mResultView.findViewById(R.id.tv_defeat);
                ll_honor_layout = mResultView.findViewById(R.id.ll_honor_layout);
                tv_result_score = mResultView.findViewById(R.id.tv_result_score);
                // The format string takes the beaten count twice, once plain and once with a
                // leading +. For example, 3 opponents gives "3" and "+3", and the score is shown
                // with 分 appended.
                tvDefeat.setText(Html.fromHtml(String.format(ModContextManager.getContext().getString(R.string.challenge_defeat_content), ""
                        + mIndexOpponentByPos, "+" + mIndexOpponentByPos)));
                tv_result_score.setText(score + "分");
            }
        });
    }

    /**
     * 创建游戏匹配，匹配成功后重新拉取对战数据
     */
    private GameMatch getGameMatch() {
        // The match overlay is told whether the activity is currently in portrait. Each call
        // creates a new GameMatch and overwrites mGameMatch, so consecutive calls act on different
        // instances.
        boolean screen = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        mGameMatch = new GameMatch(mWindowManager, MetaCore.getContext(), packageName, getNameFromApp(), screen);
        mGameMatch.setOnGameMatchListener(new GameMatch.OnGameMatchListener() {

            @Override
            public void onMatchSuccessStartGame() {
                // A successful match starts a new round by requesting the opponent list again.
                mViewManager.getHonorData(packageName);
            }
        });
        return mGameMatch;
    }

    /**
     * 添加或者更新view
     *
     * @param view
     * @param params
     */
    private void addOrUpdataView(View view, WindowManager.LayoutParams params) {
        // Skips null views and null params, which covers overlays nulled by
        // removeAllViewByGameBall and a network strip whose params were never set.
        if (view == null || params == null) {
            if (LogUtil.isLog()) {
                LogUtil.d(TAG, "所有的条件都为null");
            }
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            boolean attachedToWindow = view.isAttachedToWindow();

            if (LogUtil.isLog()) {
                LogUtil.d(TAG, "view==>" + attachedToWindow);
            }
            // Attached views are re-laid out and unattached ones are added. A failed add is only
            // logged.
            if (attachedToWindow) {
                mWindowManager.updateViewLayout(view, params);
            } else {
                try {
                    mWindowManager.addView(view, params);
                } catch (Exception e) {
                    if (LogUtil.isLog()) {
                        LogUtil.d(TAG, "addOrUpdataView==>" + e.getMessage());
                    }
                }
            }

        } else {
            // Below API 19 attachment cannot be checked, so the view is treated as already being
            // in the window.
            mWindowManager.updateViewLayout(view, params);
        }

    }

    /**
     * 拉取结算数据
     */
    public void getResultData(long score) {
        // Sends the beaten count and the final score. The buttons are wired right away, without
        // waiting for the response.
        if (mViewManager != null)
            mViewManager.getHornorBalance(packageName, mIndexOpponentByPos, score);
        // The buttons are looked up in showResultView's UI-thread runnable, so that runnable must
        // have run first or this setup hits null views.
        resultViewListener();
    }

    /**
     * getCareerApiData shows a received bonus as a percentage, and dissMissHonor hides it.
     */
    public void isAddHonorData() {
        if (mViewManager != null) {
            // 拉取奖券加成
            mViewManager.isAddHonorScale(packageName);
        }

    }

    /**
     * 结算监听
     */
    private void resultViewListener() {
        // 返回
        llExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit marks the WELCOME file false, detaches the settlement screen and both
                // overlays, records the event, leaves the game and clears the match cache. Unlike
                // the again button, it keeps the view references.
                FileUtil.writeText("false", new File(WELCOME), false);
                if (null != mResultView) {
                    removeView(mResultView);
                }
                if (null != mBattleView) {
                    removeView(mBattleView);
                }
                if (null != mBeatAnOpponentView) {
                    removeView(mBeatAnOpponentView);
                }
                AnalyticsHelper.recordEvent("event_challenge_ballance_exit_game_click");
                OptionUtil.exitGame(mActivity);
                getGameMatch().clearMatchPlayerCache();
            }
        });
        // 再次挑战
        llAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.recordEvent("event_challenge_ballance_again_clic");
                // Again resets the count, then detaches and nulls the settlement screen and both
                // overlays. initView rebuilds them, including a new settlement screen 50 ms later.
                // The new opponent list is requested once the match succeeds.
                mIndexOpponentByPos = 0;
                if (null != mResultView) {
                    removeView(mResultView);
                    mResultView = null;
                }
                if (null != mBattleView) {
                    removeView(mBattleView);
                    mBattleView = null;
                }
                if (null != mBeatAnOpponentView) {
                    removeView(mBeatAnOpponentView);
                    mBeatAnOpponentView = null;
                }
                initView();
                // The two getGameMatch calls build two instances: the first clears the cache and
                // the second starts the match.
                getGameMatch().clearMatchPlayerCache();
                getGameMatch().startMatch();
            }
        });
        //点击分享
        llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.recordEvent("event_challenge_ballance_share_click");
                try {
                    // Taps on this view id within 1000 ms of the previous one are ignored.
                    if (OneClickUtil.checkQuikClick(R.id.ll_share_game, 1000)) {
                        return;
                    }
                    showLoading();
                    FileUtil.writeText("true", new File(WELCOME), false);
                    // mShareView is the hidden share layout built in initShareViewData. A null
                    // bitmap hides the loading state and is logged.
                    Bitmap drawingCache = FileUtil.getBitmapFromView(mShareView);
                    if (drawingCache != null) {
                        //准备进行分享操作
                        ShareOption.shareImage(MetaCore.getContext(), getNameFromApp(), packageName, drawingCache, true);
                    } else {
                        hideLoading(mActivity);
                        if (LogUtil.isLog()) {
                            LogUtil.d(TAG, "bitmap is null");
                        }
                    }
                } catch (Exception e) {
                    hideLoading(mActivity);
                    if (LogUtil.isLog())
                        LogUtil.d(TAG, "分享error msg=>" + e.getMessage());
                }
            }
        });
        // 规则点击
        llRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules page, built from Constants.BASE_WEB_URL plus a fixed path,
                // through the router's rule intent.
                String ruleUrl = Constants.BASE_WEB_URL + "hong/#/activityrules";
                Intent intent = HomeRouter.getRuleIntent(ModContextManager.getContext(), "活动规则", ruleUrl);
                mActivity.startActivity(intent);
            }
        });
        //活动加成点击
        challenge_addition_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if (OneClickUtil.checkQuikClick(R.id.challenge_addition_view, 1000)) {
                        return;
                    }
                    // The bonus button hides itself before the ad screen opens. It stays hidden
                    // until resultAdapter shows it again through showAdditionView.
                    challenge_addition_view.setVisibility(View.GONE);
                    //跳转到广告界面
                    showADAddition();
                } catch (Exception e) {
                    if (LogUtil.isLog())
                        LogUtil.d(TAG, "分数加成error msg=>" + e.getMessage());
                }
            }
        });

    }

    /**
     * 跳转广告页面获取加成
     */
    private void showADAddition() {
        try {
            // Targets the ad activity by explicit package and class name. NEW_TASK is set, and a
            // failure to start it shows a toast.
            Intent adIntent = new Intent();
            adIntent.setClassName("com.meta.xyx", "com.meta.xyx.ads.AdsWrapper");
            adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(adIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(mActivity, "哎呀~，广告加载失败了");
        }
    }

    /**
     * 活动加成view展示
     *
     * @param position
     */
    private void showAdditionView(int position) {
        // Without the button or with a negative position, nothing changes.
        if (null == challenge_addition_view) return;
        if (position < 0) return;
        challenge_addition_view.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams yjkdParams = (FrameLayout.LayoutParams) challenge_addition_view.getLayoutParams();
        // Each step moves the button 52 dp right, e.g. position 3 gives a 156 dp left margin. The
        // margin is written into the button's existing params object.
        yjkdParams.leftMargin = DensityUtil.dip2px(ModContextManager.getContext(), 52) * position;

    }

    /**
     * 最终结算结果适配器
     *
     * @param data
     */
    private void resultAdapter(final HonorBallance.HonorBallanceBean data, final long score) {
        // Fills the settlement screen after configWight resizes the portrait sections. Any
        // exception propagates to getHornorBalance, which logs it.
        configWight();
        String rankingTitle = data.getRank().getRankingTitle();
        tv_honor_sort.setText(Html.fromHtml(String.format(ModContextManager.getContext().getString(R.string.challenge_sort_title), rankingTitle, getNameFromApp())));

        // 挑战对手列表
        LinearLayoutManager mDefeatStaggeredGridLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mOpponentRecyclerView.setLayoutManager(mDefeatStaggeredGridLayoutManager);
        if (LogUtil.isLog()) {
            LogUtil.d(TAG, "mIndexOpponentByPos==>" + mIndexOpponentByPos);
        }
        // The adapter receives the whole opponent list and the beaten count.
        mDefeatAdapter = new DefeatAdapter(mHonorOpponentBeanList, mIndexOpponentByPos);
        mOpponentRecyclerView.setAdapter(mDefeatAdapter);
        // 荣誉数值列表

        StaggeredGridLayoutManager mHonorStaggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        // Honor points appear in a five-column grid. getReplace() supplies both the adapter's
        // replace value and the bonus button position.
        mHonorRecyclerView.setLayoutManager(mHonorStaggeredGridLayoutManager);
        Honor honor = data.getHonor();
        if (honor != null) {
            mHonorAdapter = new HonorAdapter(honor.getDaypointInfo(), honor.getReplace(),isPortraint);
            mHonorRecyclerView.setAdapter(mHonorAdapter);
            showAdditionView(honor.getReplace());
        }
        // 排行榜

        if (isPortraint) {
            // Portrait layouts fill the ranking list and pass SortAdapter the user's own index, or
            // -1.
            LinearLayoutManager mSortStaggeredGridLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            mSortRecyclerView.setLayoutManager(mSortStaggeredGridLayoutManager);
            HonorOpponentListBean rank = data.getRank();
            if (rank != null) {
                List<RankingBean> rankingList = rank.getRankingList();
                RankingBean myRankingInfo = rank.getMyRankingInfo();
                int container = isContainer(rankingList, myRankingInfo);
                if (LogUtil.isLog()) {
                    LogUtil.d(TAG, "排行榜==》" + container);
                }
                mSortAdapter = new SortAdapter(rankingList, container);
                mSortRecyclerView.setAdapter(mSortAdapter);
            }
        }
        // Landscape layouts show only the user's own row with portrait, rank and points.
        if (!isPortraint) {
            //横屏模式
            mIvHead = mResultView.findViewById(R.id.iv_head);
            mTvName = mResultView.findViewById(R.id.tv_name);
            mTvScore = mResultView.findViewById(R.id.tv_point);
            RankingBean myRankingInfo = data.getRank().getMyRankingInfo();
            // A rank of 0 or above PointRankDaoUtil.mMaxLen shows 未上榜. Any other rank, e.g. 7,
            // shows 第7名.
            if (myRankingInfo != null) {
                //设置头像
                GlideApp.with(mActivity).load(myRankingInfo.getPortrait()).into(mIvHead);
                //设置名称
                if (myRankingInfo.getRank() == 0 || (myRankingInfo.getRank() > PointRankDaoUtil.mMaxLen)) {
                    mTvName.setText("未上榜");
                } else {
                    mTvName.setText(String.format("第%s名", myRankingInfo.getRank()));
                }
                //设置分数
                mTvScore.setText(myRankingInfo.getPoints() + "分");
            }
        }
    }

    /**
     * 是否包含用户自己的排行顺序
     *
     * @param mList
     * @param myRankingInfo
     * @return 用户在榜单中的位置，不在榜单中返回-1
     */
    private int isContainer(List<RankingBean> mList, RankingBean myRankingInfo) {
        // An entry matches only on both points and nickname, and the first hit wins. Example: own
        // entry ("a", 500) against [("b", 600), ("a", 500)] gives 1. A null nickname never
        // matches, and -1 means not listed.
        if (myRankingInfo == null) {
            return -1;
        }
        String nickname = myRankingInfo.getNickName();
        long points = myRankingInfo.getPoints();
        for (int i = 0; i < mList.size(); i++) {
            if (points == mList.get(i).getPoints() && nickname != null && nickname.equals(mList.get(i).getNickName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 适配不同分辨率的手机
     */
    private void configWight() {
        //仅竖屏时进行调整
        if (isPortraint) {
            //单个对手的宽度
            int defeatWight = 26;
            //区域大小
            LinearLayout.LayoutParams xvOpponentLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ModContextManager.getContext(), defeatWight));
            // Portrait only: the opponent strip is 26 dp high with 32 dp left and 9 dp top
            // margins. The honor grid is 48 dp high, and the ranking list wraps its content with
            // 20 dp side margins.
            xvOpponentLp.leftMargin = DensityUtil.dip2px(ModContextManager.getContext(), 32);
            //间隔
            xvOpponentLp.topMargin = DensityUtil.dip2px(ModContextManager.getContext(), 9);
            mOpponentRecyclerView.setLayoutParams(xvOpponentLp);
            //荣誉单个宽度

            int honerWight = 48;
            //荣誉区域大小
            FrameLayout.LayoutParams xvHonorLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ModContextManager.getContext(), honerWight));
            xvHonorLp.leftMargin = DensityUtil.dip2px(ModContextManager.getContext(), 20);
            xvHonorLp.rightMargin = DensityUtil.dip2px(ModContextManager.getContext(), 40);
            //间隔
            xvHonorLp.topMargin = DensityUtil.dip2px(ModContextManager.getContext(), 16);
            mHonorRecyclerView.setLayoutParams(xvHonorLp);
            //排行榜区域大小
            LinearLayout.LayoutParams mSortRecyclerViewLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //间隔
            mSortRecyclerViewLp.leftMargin = DensityUtil.dip2px(ModContextManager.getContext(), 20);
            mSortRecyclerViewLp.rightMargin = DensityUtil.dip2px(ModContextManager.getContext(), 20);
            mSortRecyclerViewLp.topMargin = DensityUtil.dip2px(ModContextManager.getContext(), 12);
            mSortRecyclerView.setLayoutParams(mSortRecyclerViewLp);
        }
    }

    /**
     * Bound in showResultView; resultAdapter and resultViewListener use them.
     */
    TextView tv_honor_sort;
    LinearLayout llRule;

    /**
     * Maps the resource gravity codes to Gravity flags: 0 top centre, 1 top left, 2 top right, 3
     * bottom centre, 4 bottom left, 5 bottom right. Any other code gives horizontal centre only.
     */
    private int convertGravity(int gravity) {
        switch (gravity) {
            case 0:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case 1:
                return Gravity.LEFT | Gravity.TOP;
            case 2:
                return Gravity.RIGHT | Gravity.TOP;
            case 3:
                return Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            case 4:
                return Gravity.LEFT | Gravity.BOTTOM;
            case 5:
                return Gravity.RIGHT | Gravity.BOTTOM;
            default:
                return Gravity.CENTER_HORIZONTAL;
        }
    }

    /**
     * Builds the share image layout, attaches it invisibly and fills the same lists as the
     * settlement screen. getHornorBalance calls it before resultAdapter.
     */
    private void initShareViewData(final HonorBallance.HonorBallanceBean data) {
        mShareView = ModViewInflate.inflate(R.layout.challenge_share_view);
        ll_share_bg = mShareView.findViewById(R.id.ll_share_bg);
        tvShareAppName = mShareView.findViewById(R.id.tv_share_name);
        iv_share_icon = mShareView.findViewById(R.id.iv_share_icon);
        tv_share_defeat = mShareView.findViewById(R.id.tv_share_defeat);
        xv_share_opponent = mShareView.findViewById(R.id.xv_share_opponent);
        tv_share_money = mShareView.findViewById(R.id.tv_share_money);
        xv_share_sort = mShareView.findViewById(R.id.xv_share_sort);
        ll_share_points = mShareView.findViewById(R.id.ll_share_points);
        tv_obtain_money = mShareView.findViewById(R.id.tv_obtain_money);
        tv_share_sort = mShareView.findViewById(R.id.tv_share_sort);

        // 游戏图标和名称
        iv_share_icon.setImageDrawable(getIconFromApp());
        tvShareAppName.setText(getNameFromApp());
        // Clamps the beaten count to the list size. The clamped value is then shown here and
        // reused by resultAdapter.
        if (mIndexOpponentByPos > mHonorOpponentBeanList.size()) {
            mIndexOpponentByPos = mHonorOpponentBeanList.size();
        }
        tv_share_sort.setText(Html.fromHtml(String.format(ModContextManager.getContext().getString(R.string.challenge_sort_title), data.getRank().getRankingTitle(), getNameFromApp())));
        tv_share_defeat.setText(Html.fromHtml(String.format(ModContextManager.getContext().getString(R.string.challenge_defeat_content), "" + mIndexOpponentByPos
                , "+" + mIndexOpponentByPos)));
        // The weekly total and this period's prize come from the honor block of the settlement
        // data.
        tv_share_money.setText(String.valueOf(data.getHonor().getWeekpointTotal()));
        tv_obtain_money.setText(String.format("本期可瓜分%s元奖金", data.getHonor().getThisRankHonorPrize()));

        // 背景大小
        ViewGroup.LayoutParams sharebg = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 530);
        // The background height of 530 is in raw pixels and is not converted from dp.
        ll_share_bg.setLayoutParams(sharebg);
        // 挑战对手
        //单个对手的宽度
        int defeatWight = 26;

        //区域大小
        LinearLayout.LayoutParams xvOpponentLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ModContextManager.getContext(), defeatWight));
        xvOpponentLp.leftMargin = DensityUtil.dip2px(ModContextManager.getContext(), 32);
        xvOpponentLp.rightMargin = DensityUtil.dip2px(ModContextManager.getContext(), 32);
        //间隔
        xvOpponentLp.topMargin = DensityUtil.dip2px(ModContextManager.getContext(), 9);
        xv_share_opponent.setLayoutParams(xvOpponentLp);
        // 荣誉值
        //荣誉区域大小
        LinearLayout.LayoutParams llHonorLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(ModContextManager.getContext(), 130));
        llHonorLp.leftMargin = DensityUtil.dip2px(ModContextManager.getContext(), 20);
        llHonorLp.rightMargin = DensityUtil.dip2px(ModContextManager.getContext(), 20);
        //间隔
        llHonorLp.topMargin = DensityUtil.dip2px(ModContextManager.getContext(), 20);
        ll_share_points.setLayoutParams(llHonorLp);

        //排行榜区域大小
        LinearLayout.LayoutParams mSortRecyclerViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //间隔
        mSortRecyclerViewLp.leftMargin = DensityUtil.dip2px(ModContextManager.getContext(), 20);
        mSortRecyclerViewLp.rightMargin = DensityUtil.dip2px(ModContextManager.getContext(), 20);
        mSortRecyclerViewLp.topMargin = DensityUtil.dip2px(ModContextManager.getContext(), 12);
        xv_share_sort.setLayoutParams(mSortRecyclerViewLp);

        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
        int w = DeviceUtil.getDisplayWidth();
        int h = DeviceUtil.getDisplayHeight();
        // The share view is always portrait-shaped, because width and height are swapped in
        // landscape. For example, a 2000x1000 display gives a 1000x2000 view.
        if (w > h) {
            layoutParams.width = h;
            layoutParams.height = w;
        } else {
            layoutParams.width = w;
            layoutParams.height = h;
        }
        mShareView.setLayoutParams(layoutParams);
        mShareView.setVisibility(View.INVISIBLE);
        // The view is attached while INVISIBLE, so it takes part in layout without being seen. The
        // share button then renders it through FileUtil.getBitmapFromView.
        addOrUpdataView(mShareView, layoutParams);
        // 对战对手列表
        LinearLayoutManager mDefeatStaggeredGridLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        xv_share_opponent.setLayoutManager(mDefeatStaggeredGridLayoutManager);
        // resultAdapter assigns mDefeatAdapter again right after this, so the field ends up
        // holding the settlement screen's adapter.
        mDefeatAdapter = new DefeatAdapter(mHonorOpponentBeanList, mIndexOpponentByPos);
        xv_share_opponent.setAdapter(mDefeatAdapter);


        // 游戏排名数据

        LinearLayoutManager mSortStaggeredGridLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        xv_share_sort.setLayoutManager(mSortStaggeredGridLayoutManager);
        HonorOpponentListBean rank = data.getRank();
        if (rank != null) {
            List<RankingBean> rankingList = rank.getRankingList();
            RankingBean myRankingInfo = rank.getMyRankingInfo();
            int container = isContainer(rankingList, myRankingInfo);
            mSortAdapter = new SortAdapter(rankingList, container);
            xv_share_sort.setAdapter(mSortAdapter);
        }

    }

    /**
     * Tries the local app-info table first and then the app label. Returns an empty string when
     * both fail.
     */
    private String getNameFromApp() {
        String appName = "";
        try {
            AppInfoDaoUtil appInfoDaoUtil = new AppInfoDaoUtil(MetaCore.getContext());
            List<AppInfoDataBean> appInfoDataBeans = appInfoDaoUtil.queryAppInfoDataBeanByPackageName(packageName);
            if (appInfoDataBeans != null && appInfoDataBeans.size() > 0 && appInfoDataBeans.get(0) != null) {
                appName = appInfoDataBeans.get(0).getAppName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(appName)) {
            try {
                ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(packageName, 0);
                int labelRes = applicationInfo.labelRes;
                // packageName is the activity's own package, so the activity's resources resolve
                // the label id.
                appName = mActivity.getResources().getString(labelRes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appName;
    }

    /**
     * Returns null when the lookup fails; setImageDrawable(null) then leaves the share icon empty.
     */
    private Drawable getIconFromApp() {
        Drawable loadIcon = null;
        try {
            ApplicationInfo applicationInfo = mActivity.getPackageManager().getApplicationInfo(packageName, 0);
            loadIcon = applicationInfo.loadIcon(mActivity.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loadIcon;
    }


    /**
     * Receives this round's opponents. It hides the network strip, replaces the list, attaches the
     * battle card, starts the slide-in and fills in opponent 0.
     */
    @Override
    public void getHonorBattlePlayer(List<PointBattlePlayer.BattlePlayer> data) {
        //一定要删除异常界面
        removeView(mWifiStatus);
        // The list is replaced, not merged. A null list throws; an empty list shows no battle
        // view.
        mHonorOpponentBeanList.clear();
        mHonorOpponentBeanList.addAll(data);
        if (mHonorOpponentBeanList.isEmpty()) {
            return;
        }
        addOrUpdataView(mBattleView, mBattleLayoutParams);
        // 第一次进入显示队对手
        showAnimatorByStatus(0, 0, 0);
        //添加控件成功后进行数据填充
        showOpponentWhenAttach(0);
    }

    /**
     * Shows the bonus as a percentage, e.g. 10.0 gives 奖券+10.0%. It does nothing until
     * showResultView has bound the label.
     */
    @Override
    public void getCareerApiData(CareerApiDataBean<Double> careerApiDataBean) {
        if (iv_share_addicon != null) {
            if (LogUtil.isLog()) {
                LogUtil.d(TAG, "奖券加成==》" + careerApiDataBean.getData());
            }
            iv_share_addicon.setVisibility(View.VISIBLE);
            iv_share_addicon.setTextColor(Color.WHITE);
            iv_share_addicon.setText(String.format("奖券+%s", careerApiDataBean.getData()) + "%");
        }
    }

    // 最终结算页面视图
    @Override
    public void getHornorBalance(final HonorBallance.HonorBallanceBean data, final long score) {
        // Clearing isFirtNumView lets the next round show the all-beaten banner again. Attaching
        // and filling sit in separate try blocks, so a failed addView, e.g. when the screen is
        // already attached, still lets the data be filled.
        try {
            // 游戏进入结算界面,重置isFirtNumView
            isFirtNumView = false;
            // 移除网络异常view
            removeView(mWifiStatus);
            mWindowManager.addView(mResultView, mResultLayoutParams);
        } catch (Exception e) {
            LogUtil.L(TAG, "getHornorBalance=>" + e.toString());
        }
        // 填充数据
        try {
            // The share view is built first because it clamps the beaten count that resultAdapter
            // reads.
            initShareViewData(data);
            resultAdapter(data, score);
        } catch (Exception e) {
            if (LogUtil.isLog()) LogUtil.d(TAG, "error==>" + e.toString());
        }
    }

    @Override
    public void wifiError(int issucess) {
        if (LogUtil.isLog()) LogUtil.d(TAG, "wifi==>" + issucess);
        // A value of 1 shows the narrow strip (status 0); any other value shows the wider one
        // (status 1).
        if (issucess == 1) {
            // 显示对手无网络连接
            showWifiStatusView(0);
        } else {
            // 显示网络异常
            showWifiStatusView(1);
        }
    }

    @Override
    public void fetchError(int what, String msg) {
        if (mViewManager != null) {
            mViewManager.showErrorDialog(msg);
            // The error dialog is shown and all overlays are removed. For what 0 the narrow
            // network strip is added back afterwards, since removeAllView has just detached it.
            removeAllView();
        }
        if (what == 0) {
            // 开始获取对战数据显示网络加载中...
            showWifiStatusView(0);
        }
    }

    @Override
    public void dissMissHonor() {
        //隐藏奖券加成
        if (iv_share_addicon != null) {
            // The label is hidden through a task posted to the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LogUtil.isLog()) LogUtil.d(TAG, "隐藏加成框");
                    iv_share_addicon.setVisibility(View.GONE);
                }
            });

        }
    }

    public void hideLoading(Activity mActivity) {
    }

    private void showLoading() {
    }


    /**
     * Re-attaches the battle card and points it at the first opponent whose points exceed score,
     * searching every entry but the last.
     */
    private void enterInitViewWhenAttach(long score) {
        //重新添加对战控件，并定位当前需要超越的对手
        try {
            addOrUpdataView(mBattleView, mBattleLayoutParams);
            if (LogUtil.isLog() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (mBattleLayoutParams != null && mBattleView != null)
                    LogUtil.d(TAG, "=========init=============" + score + "\t isAttach=>" + mBattleView.isAttachedToWindow() + "\t x=>" + mBattleLayoutParams.x + "\t y=>" + mBattleLayoutParams.y);
            }
        } catch (Exception e) {
            if (LogUtil.isLog()) {
                LogUtil.d(TAG, "error view=>" + e.toString());
            }
            ThrowableExtension.printStackTrace(e);
        }

        // Example with points [100, 200, 300]: a score of 150 selects index 1. A score of 250
        // matches nothing, so the index and the card stay unchanged.
        for (int i = 0; i < mHonorOpponentBeanList.size() - 1; i++) {
            if (score < mHonorOpponentBeanList.get(i).getPoints()) {
                mIndexOpponentByPos = i;
                if (LogUtil.isLog()) {
                    LogUtil.d(TAG, "排名=》" + mIndexOpponentByPos);
                }
                showOpponentView(i);
                break;
            }
        }

    }

    /**
     * 暂停页面生命周期中，更新滴穿判断条件
     *
     * @param scoreView
     */
    public void isFirtNumWhenPausePage(long scoreView) {
        // Used when the page pauses. A finished round only re-shows the banner at 0.65 alpha;
        // otherwise the card is re-attached and retargeted from scoreView.
        if (isFirtNumView) {
            if (LogUtil.isLog()) {
                LogUtil.d(TAG, "================第一名=========");
            }
            // 整理战斗视图
            if (mBeatAnOpponentView != null && mDefeatLayoutParams != null) {
                mDefeatLayoutParams.alpha = 0.65f;
                addOrUpdataView(mBeatAnOpponentView, mDefeatLayoutParams);
            }

        } else {
            enterInitViewWhenAttach(scoreView);
            if (LogUtil.isLog()) {
                LogUtil.d(TAG, "================不是第一名=========");
            }
        }

    }

    /**
     * Attaches the battle card when it is missing. When it is already attached, only ballName
     * updates its layout, and below API 19 it is always added.
     */
    public void creatBattleView() {
        try {
            // Does nothing if the card or its params were dropped, and exceptions from the window
            // calls are logged.
            if (null != mBattleView && null != mBattleLayoutParams) {
                if (Build.VERSION.SDK_INT >= 19) {
                    boolean attached = mBattleView.isAttachedToWindow();
                    if (!attached) {
                        mWindowManager.addView(mBattleView, mBattleLayoutParams);
                    } else {
                        if (packageName.equals(ballName)) {
                            mWindowManager.updateViewLayout(mBattleView, mBattleLayoutParams);
                        }
                    }
                } else {
                    mWindowManager.addView(mBattleView, mBattleLayoutParams);
                }
            } else {
                //需要重新创建视图
                if (LogUtil.isLog()) {
                    LogUtil.d(TAG, "creatBattleView is null");
                }

            }
        } catch (Exception e) {
            LogUtil.d(TAG, "compareScore==>" + e.getMessage());
        }
    }
}
