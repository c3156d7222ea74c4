/*
 * Drives the score overlays shown over a hosted race game: it takes lifecycle and score callbacks,
 * keeps a live ranking panel on screen, and after game over shows achievement and reward-target
 * popups. onResume fetches the panel placement and ranking lists and inflates the popup layout.
 * Each real-time score refreshes the panel and hands the ranking comparison to a background Timer
 * task, which posts view updates through runOnUiThread. At game over the score is saved and
 * uploaded, and the reply fills the lists that two four-second CountDownTimer chains step through;
 * endGameInit then resets the ranking indices for the next round.
 */
package com.meta.xyx.mod.floatball.race;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.google.gson.Gson;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.AchieveInfo;
import com.meta.xyx.bean.GameScoreInfo;
import com.meta.xyx.bean.model.MetaUserInfo;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.floatball.MpgCallback;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.floatball.R;
import com.meta.xyx.mod.floatball.bean.AchievementPosition;
import com.meta.xyx.mod.floatball.bean.GetRankingBean;
import com.meta.xyx.mod.floatball.bean.NextScoreInfo;
import com.meta.xyx.mod.floatball.bean.RankMine;
import com.meta.xyx.mod.floatball.bean.RankingFight;
import com.meta.xyx.mod.floatball.bean.SendGameBean;
import com.meta.xyx.mod.floatball.dao.FloatBallInterfaceDataManager;
import com.meta.xyx.mod.floatball.listener.NoResponseInScreenImp;
import com.meta.xyx.mod.floatball.util.AnimatorController;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.GlideApp;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.MetaUserUtil;
import com.meta.xyx.utils.NetworkUtil;
import com.meta.xyx.utils.SharedPrefUtil;
import com.meta.xyx.utils.StringUtils;
import com.meta.xyx.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RaceGameFloatManager implements MpgCallback {
    /**
     * Shared-preference key under which sendScore stores the final score of a round.
     */
    public static String CURRENT_SCORE = "current_score";
    /**
     * Shared-preference key for the rank text saved with the final score, either the panel's
     * own-rank text or the fixed No.1 label.
     */
    public static String CURRENT_SCORE_SORT = "current_score_sort";
    public static final String MAX_TARGET_SCORE = "max_target_score";
    public static final String MAX_TARGET_VALUE = "max_target_value";
    /**
     * Static, so every instance and any other class read one flag; onResume and each real-time
     * score set it true, game over sets it false.
     */
    public static boolean mIsInGame = true;//是否在游戏中

    private int availableLevel;//游戏关卡

    private Activity mActivity; //游戏Activity
    private Context mContext;
    private ImageView iv_float_rating_mine;//自己的本地游戏排行头像

    private TextView tv_float_rating_name;//自己的本地游戏排行姓名(当作成绩)
    private TextView tv_float_rating_rate;//自己的本地游戏排行排名
    private ImageView iv_gender_mine;//自己的本地游戏排行性别
    private ImageView iv_float_ranking_fight;//对战对象的头像

    private TextView tv_float_rating_name_fight;//对战对象的名字(当作成绩)
    private TextView tv_float_rating_rate_fight;//对战对象的排名或百分比
    private ImageView iv_gender_fight;//对战对象的性别

    /**
     * Written only by sendGameOverScore; the target popups use it as the numerator of their
     * progress and in the "current/target" text.
     */
    private long mCurrentScore;//本地实时成绩
    private ProgressBar pb_progressbar_target;//成绩刷新进度条

    private ImageView iv_float_target;//目标中的用户头像
    private TextView tv_float_target_name;//完成目标的成绩
    private ImageView iv_float_gift;//目标礼物图标
    private TextView tv_target_value;//礼物金额


    private RelativeLayout mRlFight; //我 - 对战榜    竖向容器
    private CountDownTimer mTimer;
    private CountDownTimer mObtainTimer;
    private CircleImageView iv_obtain_icon;//成就图标
    private TextView tv_obtain_name;//成就名字

    /**
     * Holds the latest comparison task so a newer score can cancel one that has not started yet.
     */
    private TimerTask dealWidthLongTimeTask;// 处理数据变化
    /**
     * Replaced by a new daemon Timer on each real-time score; compareScore also treats a non-null
     * value as the signal to post its text updates.
     */
    private Timer mDealWidthLongTimer;// 处理成绩变化计时器

    /**
     * Set by setDirectionInGame (directions 0 to 2 mean top) or left as is by the fallback; it
     * selects the panel layout and whether the own-rank text is rewritten.
     */
    private boolean mIsSetTop = false; //默认放在下方
    /**
     * True when the ranking list is non-empty and the current score has not passed its top entry,
     * so an opponent is shown; false means the player is shown as platform No.1.
     */
    private boolean mIsFightSingle = false;//判断是否对战榜上是有第一

    /**
     * Keeps the panel from being inflated and added twice; cleared when the panel is closed for a
     * new No.1 and at game over.
     */
    private boolean mIsAddRankingView = false;//竖向容器是否添加

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mRankingLayoutParams;//排行榜参数
    private WindowManager.LayoutParams mTargetLayoutParams;//目标、成就参数

    private boolean isNumberOne = false;//判断成绩是否是第一名
    
    private int mStartTarget = 0;
    /**
     * Index into mTargetList of the completed target on screen; when it equals the list size,
     * showTargetView moves on to the next target.
     */
    private int mCurrentTarget = 0;
    private int mTotalTarget = 0;
    private int mStartObtain = 0;
    /**
     * Index and count of the achievement popups; compareObtain resets the index to 0 and sets the
     * count to the list size.
     */
    private int mCurrentObtain = 0;
    private int mTotalObtain = 0;
    /**
     * Index into the descending percent list, started at its last (lowest) entry and moved toward
     * 0 as the score passes entries.
     */
    private int mIndexPersentScore = 0;
    /**
     * Same upward walk over the descending ranking list, used by showRankingSort.
     */
    private int mIndexRankingsScore = 0;
    private List<RankingFight> mRankingPersentList = new ArrayList<>();
    private List<RankingFight> mRankingList = new ArrayList<>();
    private List<AchieveInfo> mAchievementBeansList = new ArrayList<>();
    private List<GameScoreInfo> mTargetList = new ArrayList<>(); //目标信息（某成绩和奖励
    private String packName;
    private String gameName = ""; //游戏名,
    private int gameIcon = 0;
    private int distanceY = 0;
    private int distanceX = 0;
    private int gravity = 0;

    private boolean isPotstraint = false;
    /**
     * Whole-number score of the first ranking entry as received, set by getRankingData; passing it
     * is what first switches the panel to the No.1 layout.
     */
    private int maxScore = 0;
    /**
     * Makes sendRealTimeScore close the panel only once per round when the score first passes
     * maxScore; sendGameOverScore re-arms it.
     */
    private boolean isFirstNumberOne = true;//首次超过排行榜第一名前为true
    /**
     * Preference key under which setProgressStyle keeps the last progress percentage.
     */
    private String HISTORY_PERCENT = "history_persent";

    /**
     * Root of the combined achievement and target popup; mTargetView and mObtainView are children
     * of it, so removing it hides both halves.
     */
    private View mFloatFinishedView;
    private View mTargetView;
    private View mObtainView;
    private View mGetRankingListView;
    private NoResponseInScreenImp mNoResponseInScreenImp;
    /**
     * Filled from the upload reply; the first completed target's bar starts at this score's share
     * of that target.
     */
    private long mHistoryScore = 0; //当前最高分
    private List<GameScoreInfo> nextTargetList = new ArrayList<>(); //下个目标信息（某成绩和奖励）

    /**
     * Called for each live score: it may close the panel for a new No.1, refreshes it at once
     * through initRankingList, then queues compareScore on a new daemon Timer with no delay so the
     * list walk runs off the calling thread, and finally pulses the own-score text to 1.5 times
     * its size over 200 ms.
     */
    @Override
    public void sendRealTimeScore(Activity activity, long score, long startTime, long currentTime) {
        LogUtil.d("MpgBattle", " receive current score " + score + " " + activity);
        mActivity = activity;
        mIsInGame = true;

        // Example: a top ranking score of 500 and a live score of 520 close the opponent panel now
        // and clear mIsAddRankingView, so initRankingList inflates the No.1 layout;
        // isFirstNumberOne keeps this from repeating at 530, 540 and so on.
        if (maxScore < score && isFirstNumberOne) {
            //当前分数大于排行榜第一名,影藏竖向容器
            closeView(mGetRankingListView, 0L, false);
            mIsFightSingle = false;
            mIsAddRankingView = false;
            isFirstNumberOne = false;
        }

        initRankingList(score);

        // An earlier task that has not started yet is dropped, so when scores arrive quickly only
        // the newest one is compared.
        if (dealWidthLongTimeTask != null)
            dealWidthLongTimeTask.cancel();
        dealWidthLongTimeTask = new TimerTask() {
            @Override
            public void run() {
                compareScore(score, mRankingPersentList, mRankingList);
            }
        };
        mDealWidthLongTimer = new Timer(true);
        mDealWidthLongTimer.schedule(dealWidthLongTimeTask, 0L);

        // Wrapped so an exception from the scale pulse cannot escape the score callback.
        try {
            AnimatorController.startScaleAnim(tv_float_rating_name, (float) 1.5, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ends a round: live updates stop, the panel flag is cleared so the next round inflates a
     * fresh panel, and the one-time No.1 switch is re-armed before the score is stored and
     * uploaded.
     */
    @Override
    public void sendGameOverScore(Activity activity, long score, long startTime, long overTime) {
        LogUtil.d("panlijun===gameover===========" + score);
        LogUtil.d("MpgBattle", " receive over score " + score + " " + activity);
        mIsInGame = false;
        mCurrentScore = score;
        mIsAddRankingView = false;
        isFirstNumberOne = true;
        sendScore(score);
        endGameInit(score);
    }


    /**
     * Records the host package name, which the server calls and the fallback placement use as the
     * game key, and saves it under "game_name".
     */
    @Override

    public void applicationOnCreate(Application application) {
        packName = application.getPackageName();
        mContext = MetaCore.getContext();

        SharedPrefUtil.saveString(mContext, "game_name", packName);
    }

    /**
     * Each resume takes the window manager of the resumed activity, starts the placement and
     * ranking requests, and inflates a new popup layout that replaces the one from the previous
     * resume; both requests report back through callbacks.
     */
    @Override
    public void onResume(Activity activity) {
        LogUtil.d("MpgBattle", " race game on resume " + activity);
        mIsInGame = true;
        if (LogUtil.isLog()) {
            LogUtil.d("panlijun:onResume");
        }
        mWindowManager = activity.getWindowManager();
        setDirectionInGame();
        setDistanceYByPackName();
        getRankingDataFromNet();
        initTargetView();
    }

    /**
     * On API 19 and earlier with a navigation bar, the vertical offset becomes the bar height in
     * dp; otherwise distanceY keeps whatever value it already has.
     */
    private void setDistanceYByPackName() {
        if (DensityUtil.checkDeviceHasNavigationBar(mContext) && Build.VERSION.SDK_INT <= 19) {
            distanceY = DensityUtil.px2dip(mContext, DensityUtil.getNavigationBarHeight(mContext));
        }
    }

    /**
     * Only the popup is removed on pause; the ranking panel stays attached.
     */
    @Override
    public void onPause(Activity activity) {
        LogUtil.d("MpgBattle", " race game on pause " + activity);
        if (LogUtil.isLog()) {
            LogUtil.d("panlijun:onPause");
        }
        closeView(mFloatFinishedView, 0, false);
    }

    
    /**
     * Chooses the panel variant from the score and the top ranking entry, inflates and attaches it
     * once per round, then refreshes the own-score fields. Example: top entry 500 and score 480
     * give a fight layout, 324 by 48 dp at the bottom or 258 by 48 dp at the top; score 520 gives
     * the shared No.1 layout at 258 by 48 dp and sets isNumberOne.
     */
    public void initRankingList(final long score){
        if(mRankingList.size()>0){
            // mRankingList is sorted by descending score, so entry 0 holds the highest score.
            double score1 = mRankingList.get(0).getScore();
            if (score >score1 ) {
                mIsFightSingle = false;
            }else {
                mIsFightSingle = true;
            }
        }else {
            mIsFightSingle = false;
        }

        // findViewById returns null for an id the chosen layout variant does not contain, which is
        // why these fields are checked for null where they are used.
        try {
            if (!mIsAddRankingView) {
                if (mIsSetTop) {
                    if (mIsFightSingle) {
                        mGetRankingListView = ModViewInflate.inflate(R.layout.float_get_rankinglist_hint_top);
                        mRankingLayoutParams = configLayoutParams(258, 48, distanceY, distanceX, gravity);
                    } else {
                        isNumberOne = true;
                        mGetRankingListView = ModViewInflate.inflate(R.layout.float_get_rankinglist_hint);
                        mRankingLayoutParams = configLayoutParams(258, 48, distanceY, distanceX, gravity);
                    }
                } else {
                    if (mIsFightSingle) {
                        mGetRankingListView = ModViewInflate.inflate(R.layout.float_get_rankinglist_hint_bottom_fight);
                        mRankingLayoutParams = configLayoutParams(324, 48, distanceY, distanceX, gravity);

                    } else {
                        isNumberOne = true;
                        mGetRankingListView = ModViewInflate.inflate(R.layout.float_get_rankinglist_hint);
                        mRankingLayoutParams = configLayoutParams(258, 48, distanceY, distanceX, gravity);
                    }
                }

                tv_float_rating_name = (TextView) mGetRankingListView.findViewById(R.id.tv_float_rating_name);
                tv_float_rating_rate = (TextView) mGetRankingListView.findViewById(R.id.tv_float_rating_rate);
                iv_float_rating_mine = (ImageView) mGetRankingListView.findViewById(R.id.iv_float_rating_mine);
                iv_gender_mine = (ImageView) mGetRankingListView.findViewById(R.id.iv_gender_mine);

                iv_float_ranking_fight = (ImageView) mGetRankingListView.findViewById(R.id.iv_float_rating_fight);
                tv_float_rating_name_fight = (TextView) mGetRankingListView.findViewById(R.id.tv_float_rating_name_fight);
                tv_float_rating_rate_fight = (TextView) mGetRankingListView.findViewById(R.id.tv_float_rating_rate_fight);
                iv_gender_fight = (ImageView) mGetRankingListView.findViewById(R.id.iv_gender_fight);

                mRlFight = (RelativeLayout) mGetRankingListView.findViewById(R.id.rl_fight);
                // The flag below is set even when addView fails, so a later score does not inflate
                // again until the flag is cleared.
                try {
                    mWindowManager.addView(mGetRankingListView, mRankingLayoutParams);
                } catch (Exception e) {
                    LogUtil.e(e);
                }
                mIsAddRankingView = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // With the panel at the top and an opponent shown, the own-score fields are left to
        // compareScore; in every other case they are written now.
        if (mIsSetTop) {
            if (!mIsFightSingle) {
                showNativeData(score);
            }
        } else {
            showNativeData(score);
        }
    }
    
    /**
     * Posts to the game's UI thread because this is also reached from the Timer thread through
     * compareScore and changeRankingView.
     */
    private void showNativeData(final long score) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               
                if (tv_float_rating_name != null) {
                    tv_float_rating_name.setText(String.valueOf(score));
                }

                //判断登陆与否
                boolean login = MetaUserUtil.isLogin();
                //如果登录就显示 性别,未登陆隐藏性别
                if (login) {
                    if (iv_gender_mine != null) {
                        iv_gender_mine.setVisibility(View.VISIBLE);
                    }
                    MetaUserInfo currentUser = MetaUserUtil.getCurrentUser();
                    // Gender is kept as a string; only the exact text "false" picks the girl icon,
                    // any other value picks the boy icon.
                    String userGender = currentUser.getUserGender(); //用户性别(true:男 false:女)

                    setImageDrawable(iv_gender_mine,
                            userGender.equals("false") ? R.drawable.girl_checked
                                    : R.drawable.man_checked);
                } else {
                    if (iv_gender_mine != null) {
                        iv_gender_mine.setVisibility(View.GONE);
                    }
                }

                //用户头像
                showNativeUserIcon(iv_float_rating_mine);

                // With no opponent the own-rank label is fixed to the platform No.1 text.
                if (!mIsFightSingle) {
                    if (tv_float_rating_name != null) {
                        tv_float_rating_rate.setText("平台No.1");
                    }
                }

            }
        });
    }

    /**
     * Null views are ignored so callers can pass fields from a layout variant that lacks them.
     */
    private void setImageDrawable(ImageView view, int resID) {
        if (view == null) {
            return;
        }

        view.setImageDrawable(ModResourceManager.getResource().getDrawable(resID));
    }
    
    /**
     * Inflates the popup and looks up its children without attaching it; addTargetView attaches it
     * after the upload reply arrives.
     */
    public void initTargetView() {
        try {
            mFloatFinishedView = ModViewInflate.inflate(R.layout.float_get_target_view);
            mTargetView = mFloatFinishedView.findViewById(R.id.float_view_target);
            mObtainView = mFloatFinishedView.findViewById(R.id.float_view_obtain);
            //成就的名字
            tv_obtain_name = (TextView) mFloatFinishedView.findViewById(R.id.tv_obtain_name);
            //成就的图片
            iv_obtain_icon = (CircleImageView) mFloatFinishedView.findViewById(R.id.iv_obtain_icon);
            //头像
            iv_float_target = (ImageView) mFloatFinishedView.findViewById(R.id.iv_float_target);
            //目标的名字
            tv_float_target_name = (TextView) mFloatFinishedView.findViewById(R.id.tv_float_target_name);
            //礼物的金额
            tv_target_value = (TextView) mFloatFinishedView.findViewById(R.id.tv_target_value);
            //礼物
            iv_float_gift = (ImageView) mFloatFinishedView.findViewById(R.id.iv_float_gift);
            //成绩刷新的进度条
            pb_progressbar_target = (ProgressBar) mFloatFinishedView.findViewById(R.id.pb_progressbar_target);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    
    /**
     * Attaches the popup at the top centre, 10 dp down, 292 by 128 dp, unless the reply had no
     * completed target, no next target and no achievement. Each half is made visible only when it
     * has data, then both timer chains start.
     */
    private void addTargetView() {
        //如果是空是空数据 直接返回
        if (nextTargetList.size()==0&&mTotalObtain==0&&mTargetList.size()==0){
            return;
        }
        //成就View
        if (mAchievementBeansList.size() == 0) {
            mObtainView.setVisibility(View.GONE);
        } else {
            mObtainView.setVisibility(View.VISIBLE);
        }
        //目标View
        if (mTargetList.size() == 0&&nextTargetList.size()==0) {
            mTargetView.setVisibility(View.GONE);
        } else {
            mTargetView.setVisibility(View.VISIBLE);
        }

        try {
            // A failed attach is logged and reported through sendException, and the sequences
            // still start.
            mTargetLayoutParams = configLayoutParams(292, 128, 10, 0, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            mWindowManager.addView(mFloatFinishedView, mTargetLayoutParams);
        } catch (Exception e) {
            if (LogUtil.isLog()) {
                LogUtil.e(e);
            }
            FloatBallInterfaceDataManager.sendException(e);
        }

        // The achievement and target sequences each keep their own timer, so both run side by
        // side after this point.
        showObtainView();
        showTargetView();
    }

    /**
     * Steps through completed targets and then the next target; showTargetData calls back here
     * every four seconds with mCurrentTarget raised by one. Example with two completed and one
     * next target: index 0 animates the bar from the history share to 100%, index 1 shows a full
     * bar, index 2 shows the next target with the current score's share, and that last timer then
     * decides whether to close the popup.
     */
    private void showTargetView(){
        //只有下一个目标且已展示过，则不显示
        if (nextTargetList.size()==1&&mCurrentTarget==nextTargetList.size()&&mTargetList.size()==0){
            mTargetView.setVisibility(View.GONE);
            return;
        }else if (mTargetList.size()==1&&mCurrentTarget==mTargetList.size()&&nextTargetList.size()==0){
            mTargetView.setVisibility(View.GONE);
            return;
        }
        else if (nextTargetList.size()==0&&mTargetList.size()==0){
            mTargetView.setVisibility(View.GONE);
            return;
        }
        else {
            mTargetView.setVisibility(View.VISIBLE);
            if (nextTargetList.size()!=0){
                if (mTargetList.size()==0){
                    GameScoreInfo gameScoreInfo = nextTargetList.get(0);
                    // Example: a final score of 300 against a next-target score of 1200 gives
                    // 300*100/1200 = 25, so the bar fills from 0 to 25.
                    int percent = (int) (mCurrentScore * 100 / gameScoreInfo.getGame_score());
                    setProgressStyle(percent, false);
                    showNextScoreTargetData(gameScoreInfo);
                }else if (mCurrentTarget==0){
                    // Example: a history score of 800 and a first target of 1000 give 80, and the
                    // bar animates from 80 up to 100 to show the target being reached.
                    long game_score = mTargetList.get(0).getGameScore();
                    int percent = (int) (mHistoryScore * 100 / game_score);
                    setProgressStyle(percent, true);
                    showTargetData(mTargetList.get(mCurrentTarget),false);
                }else if (mCurrentTarget<mTargetList.size()){
                    setProgressStyle(100,false);
                    showTargetData(mTargetList.get(mCurrentTarget),false);
                }else {
                    GameScoreInfo gameScoreInfo = nextTargetList.get(0);
                    int percent = (int) (mCurrentScore * 100 / gameScoreInfo.getGame_score());
                    setProgressStyle(percent, false);
                    showNextScoreTargetData(gameScoreInfo);
                }
            }else {
                // Completed targets have all been shown and there is no next target, so the target
                // half is hidden.
                mTargetView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Marks the entry as a next target, which changes the score getter used and what the
     * four-second timer does afterwards.
     */
    private void showNextScoreTargetData(GameScoreInfo gameScoreInfo){
        showTargetData(gameScoreInfo,true);
    }

    /**
     * Fills the avatar, "score/target" text, reward value and box colour, starts the gift wiggle,
     * and arms a four-second timer; completed targets then advance to the next entry while a next
     * target ends the chain.
     */
    private void showTargetData(GameScoreInfo gameScoreInfo,final boolean isNexTargetData) {
        // Completed entries read the target through getGameScore and next-target entries through
        // getGame_score; the text reads, for example, "300/1200".
        String allScoreContent = mCurrentScore + "/" + gameScoreInfo.getGameScore();
        if (isNexTargetData){
            allScoreContent = mCurrentScore + "/" + gameScoreInfo.getGame_score();
        }
        //显示头像
        showNativeUserIcon(iv_float_target);
        //设置成绩显示
        if (tv_float_target_name != null) {
            tv_float_target_name.setText(allScoreContent);
        }

        //设置礼物上的金额
        if (tv_target_value != null) {
            tv_target_value.setText(String.valueOf(gameScoreInfo.getValue()));
        }

        //设置礼物种类
        int drawaleId = 0;
        // Levels 0 to 3 map to the green, blue, purple and gold closed boxes.
        int level = gameScoreInfo.getLevel();
        switch (level) {
            case 0:  //绿色
                drawaleId = R.drawable.box_green_close;
                break;
            case 1:  //蓝色
                drawaleId = R.drawable.box_blue_close;
                break;
            case 2:  //紫色
                drawaleId = R.drawable.box_purple_close;
                break;
            case 3:  //金色
                drawaleId = R.drawable.box_gold_close;
                break;
        }
        setImageDrawable(iv_float_gift, drawaleId);
        animatorMove();
        // Cancelling first keeps a single target timer alive, so two timers never advance
        // mCurrentTarget at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        //四秒后隐藏当前目标
        mTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (LogUtil.isLog()) {
                    LogUtil.d("panlijun:弹框消失" + Process.myTid() + "\n线程名字" + Thread.currentThread().getName());
                }
                mTargetView.setVisibility(View.GONE);
                if (isNexTargetData){
                    // The whole popup is removed only when there are no achievements, the
                    // achievement chain has finished, or it has exactly one entry; otherwise only
                    // the target half is hidden.
                    if (mTotalObtain==0||mCurrentObtain>=mTotalObtain||mTotalObtain==1){
                        closeView(mFloatFinishedView,0,false);
                    }
                }else {
                    //显示下一个
                    if (LogUtil.isLog()){
                        LogUtil.d("panlijun:展示下一个");
                    }
                    mCurrentTarget++;
                    showTargetView();
                }
            }
        };
        mTimer.start();
    }

    /**
     * Shows achievement mCurrentObtain and schedules the next one four seconds later, recursing
     * until the index reaches mTotalObtain, at which point the achievement half is hidden.
     */
    private void showObtainView() {
        LogUtil.d("panlijun:"+"currentObtain:"+mCurrentObtain+"\t"+"TotalObtain:" +mTotalObtain);
        if (mCurrentObtain >= mTotalObtain) {
            mObtainView.setVisibility(View.GONE);
            return;
        }
        mObtainView.setVisibility(View.VISIBLE);

        AchieveInfo achieveInfo = mAchievementBeansList.get(mCurrentObtain);

        if (tv_obtain_name != null) {
            tv_obtain_name.setText(StringUtils.isNotBlank(achieveInfo.getAchievementName()) ? achieveInfo.getAchievementName() : "");
        }

        String iconUrl = achieveInfo.getIconUrl();
        // A blank icon URL gets a local gift icon; otherwise Glide loads the URL with a
        // placeholder.
        if (StringUtils.isBlank(iconUrl)) {
            setImageDrawable(iv_obtain_icon, R.drawable.icon_gift_target_start);
        } else {
            GlideApp.with(ModContextManager.getContext()).load(iconUrl)
                    .placeholder(ModResourceManager.getResource().getDrawable(R.drawable.achieve_icon)).into(iv_obtain_icon);
        }

        if (mObtainTimer != null) {
            mObtainTimer.cancel();
        }
        //四秒后显示下一个成就
        mObtainTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // mTargetList.size()+1==1 holds only for an empty completed list, so a single
                // achievement with no completed target closes the popup right after it.
                if (mTargetList.size()+1==1&&mTotalObtain==1){
                    closeView(mFloatFinishedView,0,false);
                    return;
                }

                // The popup is also removed once the target index has gone past the completed list
                // by more than one or no next target exists; the chain still advances to the next
                // achievement afterwards.
                if (mCurrentTarget>=mTargetList.size()+1||nextTargetList.size()==0){
                    closeView(mFloatFinishedView, 0, false);

                }

                mObtainView.setVisibility(View.GONE);
                mCurrentObtain++;
                showObtainView();
            }
        }.start();
    }


    /**
     * Animates the bar linearly at 20 ms per percentage point. Example: progress 25 from 0 runs
     * 500 ms; with showHistorPersent and 80 it runs from 80 to 100 over 1600 ms. The given value
     * is also saved under HISTORY_PERCENT.
     */
    private void setProgressStyle(int progress,boolean showHistorPersent) {
        SharedPrefUtil.saveInt(mContext, HISTORY_PERCENT, progress);
        //从哪开始到哪结束
        ValueAnimator animator;
        if (showHistorPersent){
            animator = ValueAnimator.ofInt(progress, 100);
        }else {
            animator = ValueAnimator.ofInt(0, progress);
        }

        //时间
        animator.setDuration(progress * 20);
        //插补器
        animator.setInterpolator(new LinearInterpolator());
        //当进度值在不断变化的时候，会回调到这里
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    // Errors while setting progress are logged and the animation keeps running.
                    pb_progressbar_target.setProgress((Integer) animation.getAnimatedValue());
                } catch (Exception e) {
                    LogUtil.e(e);
                }
            }
        });
        animator.start();
        pb_progressbar_target.setProgressDrawable(ModResourceManager.getResource()
                .getDrawable(R.drawable.float_target_progress_bg));
    }


    /**
     * Sizes and offsets are given in dp and converted to pixels through DensityUtil; x and y are
     * measured from the edges selected by gravity, as WindowManager.LayoutParams defines.
     */
    private WindowManager.LayoutParams configLayoutParams(int width, int height, int y, int x, int gravity) {
        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();

        layoutParams.width = DensityUtil.dip2px(mContext, width);
        layoutParams.height = DensityUtil.dip2px(mContext, height);

        layoutParams.gravity = gravity;

        layoutParams.y = DensityUtil.dip2px(mContext, y); //Xdip 图标包含状态栏
        layoutParams.x = DensityUtil.dip2px(mContext, x);
        return layoutParams;
    }

    /**
     * Removes the view after time ms on the CountDownTimer's thread. The isChange argument is
     * never read. On KitKat and later, isAttachedToWindow stops removal of a view that is not
     * attached. Before KitKat the view's parent is checked instead.
     */
    private void closeView(final View view, long time, final boolean isChange) {
        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (view != null && view.isAttachedToWindow()) {
                        mWindowManager.removeView(view);
                    }
                } else {
                    if (view != null && view.getParent() != null) {
                        mWindowManager.removeView(view);
                    }
                }

            }
        }.start();
    }


    /**
     * Runs on the Timer thread. With no opponent it refreshes the No.1 panel. With an opponent it
     * uses the ranking list once the score reaches that list's lowest entry, or when there are no
     * percent bands, and otherwise uses the percent bands, showing the nearest band above the
     * score as "platform top x%".
     */
    private void compareScore(final long myScore, List<RankingFight> mPersentList, List<RankingFight> mRankingList) {//对战榜以及平台No 信息
        //对战榜数据为空时直接返回
        if (mRankingList.size() == 0) {
            return;
        }
        if (!mIsFightSingle) {
            changeRankingView(myScore);
            if (mDealWidthLongTimer != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_float_rating_name != null) {
                            tv_float_rating_name.setText(String.valueOf(myScore));
                        }
                    }
                });
            }
        } else {

            RankingFight rankingFight = null;
            // Both lists are sorted descending, so the last entry is the lowest listed score;
            // reaching it switches to numbered ranks.
            if (myScore >= mRankingList.get(mRankingList.size() - 1).getScore()) {
                showRankingSort(myScore);
            } else if (mPersentList.size() == 0) {
                showRankingSort(myScore);
            } else {
                // Example: bands 900, 600 and 300 with index 2 and a score of 650 move the index
                // to 0, where 900 is not passed; band 0 is not shown here, so the panel is rebuilt
                // by changeRankingView instead.
                if (mIndexPersentScore > 0) {
                    // Moves up the percent bands until one sits at or above the score. If the
                    // score passes band 0 the index becomes -1 and the loop stops.
                    while (mIndexPersentScore >= 0 && myScore > mPersentList.get(mIndexPersentScore).getScore()) {
                        mIndexPersentScore--;
                    }
                    if (mIndexPersentScore > 0) {
                        rankingFight = mPersentList.get(mIndexPersentScore);
                    }
                    // When the opponent's score text is about to change and the player is still
                    // below the new opponent, the opponent block plays the AnimatorController
                    // translation.
                    if (rankingFight != null) {
                        String fightScore = "";
                        if (tv_float_rating_name_fight != null) {
                            fightScore = tv_float_rating_name_fight.getText().toString();
                        }
                        if (!TextUtils.isEmpty(String.valueOf(rankingFight))) {
                            if (myScore != 1) {
                                if (!fightScore.equals(getFightScore(rankingFight))) {
                                    if (myScore < Long.parseLong(getFightScore(rankingFight))) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AnimatorController.startTransAnim(mRlFight, 1000, 800);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        final String percent = rankingFight.getPercent();
                        final String substring = getFightScore(rankingFight);
                        final int sex = rankingFight.getSex();
                        final String iconUrl = rankingFight.getPortrait();//头像

                        // The values are read here on the Timer thread and captured as finals for
                        // the UI-thread runnable.
                        if (mDealWidthLongTimer != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tv_float_rating_name_fight != null) {
                                        tv_float_rating_name_fight.setText(substring);
                                    }
                                    if (tv_float_rating_rate_fight != null) {
                                        tv_float_rating_rate_fight.setText(String.format("%s%s", "平台前", percent));
                                    }
                                    if (!mIsSetTop) {
                                        if (tv_float_rating_rate != null) {
                                            // returnMyGains derives the player's own band from the
                                            // opponent's, e.g. "12%" becomes top 17%.
                                            tv_float_rating_rate.setText(returnMyGains(percent, true));
                                        }
                                    }

                                    setImageDrawable(iv_gender_fight, sex == 0 ? R.drawable.girl_checked : R.drawable.man_checked);
                                    GlideApp.with(ModContextManager.getContext()).load(iconUrl).placeholder(ModResourceManager.getResource().getDrawable(R.drawable.avatar_default_boy)).into(iv_float_ranking_fight);
                                }
                            });
                        }

                    }
                }

                // Index -1 means every band was passed, so the numbered ranking comparison takes
                // over.
                if (mIndexPersentScore < 0) {
                    showRankingSort(myScore);
                } else {
                    changeRankingView(myScore);
                }

            }
        }
    }

    /**
     * Walks mRankingList upward from mIndexRankingsScore while the score beats the entry, then
     * shows the first entry not beaten as the opponent. Example: scores 500, 400 and 300 with
     * index 2 and a score of 420 stop at index 0, showing the 500 player with the rank number from
     * getNumber.
     */
    private void showRankingSort(final long myScore) {
        if (mIndexRankingsScore >= 0) {
            while (myScore > mRankingList.get(mIndexRankingsScore).getScore()) {
                mIndexRankingsScore--;
            }
            RankingFight rankingFight;
            if (mIndexRankingsScore >= 0) {
                rankingFight = mRankingList.get(mIndexRankingsScore);
            } else {
                rankingFight = null;
            }
            // A null opponent means the walk reached -1 because every listed score was passed, so
            // the panel is rebuilt instead.
            if (rankingFight != null) {
                if (tv_float_rating_name_fight != null) {
                    String fightScore = tv_float_rating_name_fight.getText().toString();
                    if (!TextUtils.isEmpty(fightScore)) {
                        if (myScore != 1) {
                            if (!fightScore.equals(getFightScore(rankingFight))) {
                                if (myScore < Long.parseLong(getFightScore(rankingFight))) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AnimatorController.startTransAnim(mRlFight, 1000, 800);
                                        }
                                    });
                                }
                            }
                        }

                    }
                }


                final String mFightScore = getFightScore(rankingFight);
                // The opponent's rank number, shown after the No. prefix; returnMyGains adds one
                // for the player's own rank, so opponent 1 makes the player No.2.
                final String percent = String.valueOf(rankingFight.getNumber());
                final int sex = rankingFight.getSex();
                final String iconUrl = rankingFight.getPortrait();//头像


                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_float_rating_name_fight != null) {
                            tv_float_rating_name_fight.setText(mFightScore);
                        }

                        if (!TextUtils.isEmpty(percent)) {
                            if (tv_float_rating_rate_fight != null) {
                                tv_float_rating_rate_fight.setText(String.format("%s%s", "平台No.", percent));
                            }
                        }
                        if (!mIsSetTop) {
                            if (tv_float_rating_rate != null) {
                                tv_float_rating_rate.setText(returnMyGains(percent, false));
                            }
                        }

                        setImageDrawable(iv_gender_fight, sex == 0 ? R.drawable.girl_checked : R.drawable.man_checked);
                        if (iv_float_ranking_fight != null) {
                            GlideApp.with(ModContextManager.getContext()).load(iconUrl).placeholder(ModResourceManager.getResource().getDrawable(R.drawable.avatar_default_boy)).into(iv_float_ranking_fight);
                        }
                    }
                });
            } else {
                changeRankingView(myScore);
            }
        } else {
            changeRankingView(myScore);
        }
    }

    /**
     * DecimalFormat "0" rounds half-even, so 12.5 shows as "12" and 13.5 as "14"; this string is
     * compared with the on-screen text to detect a new opponent.
     */
    @NonNull
    private String getFightScore(RankingFight rankingFight) {//对战对象成绩(取整)
        double score = rankingFight.getScore();
        DecimalFormat df = new DecimalFormat("0");
        String format = df.format(score);
        return format;
    }


    /**
     * Goes back through initRankingList, which re-decides the layout from the current top score
     * and rewrites the own-score fields.
     */
    private void changeRankingView(long myScore) {
        initRankingList(myScore);

    }


    /**
     * On success the raw reply is cached as JSON under "ranking" and loaded when it has ranking
     * entries. On failure the cached reply is loaded, unless the error message contains
     * "Exception", in which case the panel runs without an opponent.
     */
    private void getRankingDataFromNet() {
        FloatBallInterfaceDataManager.getRankingData(packName, "1", new PublicInterfaceDataManager.Callback<GetRankingBean>() {
            @Override
            public void success(GetRankingBean getRankingBean) {
                if (LogUtil.isLog()) {
                    LogUtil.d("panlijun", "ranking->" + new Gson().toJson(getRankingBean));
                }
                SharedPrefUtil.saveString(mContext, "ranking", new Gson().toJson(getRankingBean));

                if (getRankingBean.getRankings().size() != 0) {
                    getRankingData(getRankingBean);
                } else {

                    mIsFightSingle = false;
                    if (LogUtil.isLog()) {
                        ToastUtil.showToast("服务器排行榜数据为空");
                    }
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {
                LogUtil.d("panlijun:failed" + errorMessage.getMsg());
                if (LogUtil.isLog()) {
                    ToastUtil.showToast("排行榜：接口异常");
                }
                // A message containing "Exception" turns off the opponent view even when a cached
                // reply exists.
                if (errorMessage.getMsg().contains("Exception")) {
                    mIsFightSingle = false;
                } else {
                    String ranking = SharedPrefUtil.getString(mContext, "ranking", "");
                    if (!TextUtils.isEmpty(ranking)) {
                        mIsFightSingle = true;
                        GetRankingBean getRankingBean = new Gson().fromJson(ranking, GetRankingBean.class);
                        getRankingData(getRankingBean);
                    } else {
                        mIsFightSingle = false;
                        mRankingList.clear();
                    }
                }
            }
        });

    }

    /**
     * Restarts the achievement chain over the list just received.
     */
    private void compareObtain() {
        mTotalObtain = mAchievementBeansList.size();
        mCurrentObtain = 0;
    }

    private void removeSameTargetData(List<GameScoreInfo> newGameScoreInfo, List<GameScoreInfo> oldGameScoreInfo) {
        mTargetList.clear();
        HashSet<GameScoreInfo> set = new HashSet<>();
        set.addAll(newGameScoreInfo);
        set.addAll(oldGameScoreInfo);
        set.removeAll(oldGameScoreInfo);
        mTargetList.addAll(set);
    }

    /**
     * Logged-in users get their avatar through Glide, or the default boy avatar when no URL is
     * set; guests get the login avatar set as the background rather than the image.
     */
    private void showNativeUserIcon(ImageView ivImage) {
        if (ivImage == null) {
            return;
        }
        if (MetaUserUtil.isLogin()) {
            MetaUserInfo currentUser = MetaUserUtil.getCurrentUser();
            if (currentUser != null) {
                if (!TextUtils.isEmpty(currentUser.getUserIcon())) {
                    GlideApp.with(ModContextManager.getContext()).load(currentUser.getUserIcon()).placeholder(ModResourceManager.getResource().getDrawable(R.drawable.avatar_default_boy)).into(ivImage);
                } else {
                    setImageDrawable(ivImage, R.drawable.avatar_default_boy);
                }
            }
        } else {
            ivImage.setBackgroundDrawable(ModResourceManager.getResource().getDrawable(R.drawable.avatar_default_login));
        }
    }

    /**
     * Copies the percent and ranking lists, places both walk indices on the last entry, records
     * the first ranking entry's score as maxScore, and then sorts both lists by descending score.
     */
    private void getRankingData(GetRankingBean getRankingBean) {
        mRankingPersentList.clear();
        List<RankingFight> percent = getRankingBean.getPercent();
        mRankingPersentList.addAll(percent);
        mIndexPersentScore = getRankingBean.getPercent().size() - 1;

        List<RankingFight> ranking = getRankingBean.getRankings();
        mRankingList.addAll(ranking);
        mIndexRankingsScore = mRankingList.size() - 1;

        RankMine rank = getRankingBean.getRank();
        mRankMine = rank;
        DecimalFormat df = new DecimalFormat("0");
        // The score is rounded to a whole number before parsing, and it is read from entry 0 in
        // the order the reply delivered.
        maxScore = Integer.parseInt(df.format(mRankingList.get(0).getScore()));
        Collections.sort(mRankingPersentList, new Comparator<RankingFight>() {
            @Override
            public int compare(RankingFight o1, RankingFight o2) {
                // The score difference is rounded to a whole number, so entries closer than half a
                // point compare equal: 0.4 gives 0 and -0.6 gives -1. The result is positive when
                // o2 is higher, which puts higher scores first.
                double compareInt = o2.getScore() - o1.getScore();
                int i = Integer.parseInt(new DecimalFormat("0").format(compareInt));
                return i;

            }
        });


        Collections.sort(mRankingList, new Comparator<RankingFight>() {
            @Override
            public int compare(RankingFight o1, RankingFight o2) {
                double compareInt = o2.getScore() - o1.getScore();
                int i = Integer.parseInt(new DecimalFormat("0").format(compareInt));
                return i;

            }
        });
    }

    private RankMine mRankMine;//我的平台No排名 以及分数等。

    /**
     * Derives the player's own rank text from the opponent's value. Example: "12%" with bands
     * present gives 17, "97%" gives 100, and without bands 1 is added instead; the fight view gets
     * the "平台前" form and the other case the No. form. A plain number such as "4" gives No.5.
     */
    private String returnMyGains(String percent, boolean isFight) {//返回我的排行   平台前*%  平台No.#
        int i = 0;
        if (!TextUtils.isEmpty(percent)) {
            if (percent.contains("%")) {
                String substring = percent.substring(0, percent.length() - 1);
                i = Integer.parseInt(substring);
                if (mRankingPersentList.size() == 0) {
                    i = i + 1;
                } else {
                    if (i <= 95) {
                        i = i + 5;
                    } else {
                        i = 100;
                    }
                }
                if (isFight) {
                    return String.format("%s%s%s", "平台前", i, "%");
                } else {
                    return String.format("%s%s", "平台No.", i);
                }
            } else {
                i = Integer.parseInt(percent);
                return String.format("%s%s", "平台No.", i + 1);
            }
        }
        // Empty or null input is returned unchanged.
        return percent;
    }

    /**
     * Stores the final score and own-rank text, uploads the score, and resets the walk indices.
     */
    private void sendScore(long score) {
        SharedPrefUtil.saveLong(mContext, CURRENT_SCORE, score);

        try {
            String currentPercent;
            // A failure reading the panel text, such as a null view, only skips saving the rank
            // text.
            if (mIsFightSingle) {
                currentPercent = tv_float_rating_rate.getText().toString();
            } else {
                currentPercent = "平台No.1";
            }
            SharedPrefUtil.saveString(mContext, CURRENT_SCORE_SORT, currentPercent);

        } catch (Exception e) {
            e.printStackTrace();
        }


        sendScoreToServer(score);
        endGameInit(score);
    }

    /**
     * Removes the ranking panel after two seconds and any leftover popup at once, then uploads
     * only when logged in and connected; otherwise it shows a toast and records an analytics
     * event.
     */
    private void sendScoreToServer(long score) {
        closeView(mGetRankingListView,2000, false);
        closeView(mFloatFinishedView,0 , false);
        if (MetaUserUtil.isLogin() && NetworkUtil.isConnected()) {
            FloatBallInterfaceDataManager.sendGameOverScore(packName, score,
                    new PublicInterfaceDataManager.Callback<SendGameBean>() {
                        @Override
                        public void success(SendGameBean sendGameBean) {
                            AnalyticsHelper.recordYouJiViewEvent("event_login_user_update_score_success");
                            ToastUtil.showToast("分数上传成功");
                            if (LogUtil.isLog()) {
                                LogUtil.d("panlijun:sendGameReturnData:" + new Gson().toJson(sendGameBean));
                            }

                            // The reply's history score, achievements, next target and completed
                            // targets replace the previous round's data before the popup sequence
                            // starts.
                            mHistoryScore = sendGameBean.getHistoryScore();
                            List<AchieveInfo> completedGameAchievements = sendGameBean.getCompletedGameAchievements();
                            mAchievementBeansList.clear();
                            if (completedGameAchievements.size() != 0) {
                                mAchievementBeansList.addAll(completedGameAchievements);
                            } else {
                                if (LogUtil.isLog()) {
                                    ToastUtil.showToast("成就后台数据为空");
                                }
                            }
                            NextScoreInfo nextScoreValue = sendGameBean.getNextScoreValue();
                            nextTargetList.clear();
                            // A missing next target leaves nextTargetList empty, which
                            // showTargetView and both timers treat as having no next target.
                            if (nextScoreValue==null||nextScoreValue.getNextGameScore()==null){
                                if (LogUtil.isLog()) {
                                    ToastUtil.showToast("下一级目标数据后台是为空的");
                                }
                            }else {
                                GameScoreInfo nextGameScore = nextScoreValue.getNextGameScore();
                                nextTargetList.add(nextGameScore);
                            }
                            List<GameScoreInfo> completedGameScores = sendGameBean.getCompletedGameScores();
                            mTargetList.clear();
                            if (completedGameScores.size() != 0) {
                                mTargetList.addAll(completedGameScores);
                            } else {
                                if (LogUtil.isLog()) {
                                    ToastUtil.showToast("目标后台数据为空");
                                }
                            }

                            // compareObtain has to run first because addTargetView and
                            // showObtainView read mTotalObtain.
                            compareObtain();
                            addTargetView();
                        }

                        @Override
                        public void failed(ErrorMessage errorMessage) {
                            closeView(mFloatFinishedView, 0, false);
                            if (LogUtil.isLog()) {
                                ToastUtil.showToast("分数上传失败");
                            }
                            AnalyticsHelper.recordYouJiViewEvent("event_login_user_update_score_fail");
                        }
                    });
        } else {
            ToastUtil.showToast("用户未登录，分数上传失败");
            AnalyticsHelper.recordYouJiViewEvent("event_visitor_update_score_fail");
        }
    }

    /**
     * Puts both walk indices back on the last (lowest) entry so the next round searches upward
     * from the bottom again, and saves the own-rank text under the package name plus "percent".
     */
    private void endGameInit(long score) {
        mIndexPersentScore = mRankingPersentList.size() - 1;
        mIndexRankingsScore = mRankingList.size() - 1;
        try {
            String percent = tv_float_rating_rate.getText().toString();
            if (!TextUtils.isEmpty(percent)) {
                SharedPrefUtil.saveString(mContext, packName + "percent", tv_float_rating_rate.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The later setters replace the earlier ones, so the gift swings from 10 px right to 10 px
     * left with a bounce, 1500 ms per pass, reversing without end.
     */
    private void animatorMove() {
        TranslateAnimation anim = new TranslateAnimation(10, -10, 0, 0);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setRepeatCount(3);
        anim.setDuration(1500);
        anim.setInterpolator(new BounceInterpolator());
        anim.setRepeatCount(-1);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        iv_float_gift.startAnimation(anim);
    }

    /**
     * Reads the panel position for this game: directions 0 to 2 place it at the top (centre, left,
     * right) and 3 to 5 at the bottom, with x and y offsets from the server. Unknown directions
     * keep the previous gravity and top flag. On failure setDefaultPositionWhenServerError applies
     * local defaults.
     */
    private void setDirectionInGame() {
        FloatBallInterfaceDataManager.getDirectionInGame(packName, new PublicInterfaceDataManager.Callback<List<AchievementPosition.AchievementPositionBean>>() {

            @Override
            public void success(List<AchievementPosition.AchievementPositionBean> achievementPositionBeans) {
                if (LogUtil.isLog()) {
                    LogUtil.d("panlijun:position:" + new Gson().toJson(achievementPositionBeans));
                }
                // Only the first returned entry is used.
                AchievementPosition.AchievementPositionBean achievementPosition = achievementPositionBeans.get(0);
                achievementPosition.getContent();
                int direction = achievementPosition.getDirection();
                distanceX = achievementPosition.getPosition_x();
                distanceY = achievementPosition.getPosition_y();
                switch (direction) {

                    case 0:
                        mIsSetTop = true;
                        gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        break;
                    case 1:
                        mIsSetTop = true;
                        gravity = Gravity.LEFT | Gravity.TOP;
                        break;
                    case 2:
                        mIsSetTop = true;
                        gravity = Gravity.RIGHT | Gravity.TOP;
                        break;
                    case 3:
                        // On API 19 and earlier with a navigation bar, the centred bottom case
                        // replaces the vertical offset with the bar height in dp; the two bottom
                        // corner cases replace the horizontal offset instead.
                        if (Build.VERSION.SDK_INT <= 19) {
                            if (DensityUtil.checkDeviceHasNavigationBar(mContext)) {
                                distanceY = DensityUtil.px2dip(mContext, DensityUtil.getNavigationBarHeight(mContext));

                            }
                        }
                        mIsSetTop = false;
                        gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        break;

                    case 4:
                        if (Build.VERSION.SDK_INT <= 19) {
                            if (DensityUtil.checkDeviceHasNavigationBar(mContext)) {
                                distanceX = DensityUtil.px2dip(mContext, DensityUtil.getNavigationBarHeight(mContext));

                            }
                        }
                        mIsSetTop = false;
                        gravity = Gravity.LEFT | Gravity.BOTTOM;
                        break;
                    case 5:
                        if (Build.VERSION.SDK_INT <= 19) {
                            if (DensityUtil.checkDeviceHasNavigationBar(mContext)) {
                                distanceX = DensityUtil.px2dip(mContext, DensityUtil.getNavigationBarHeight(mContext));

                            }
                        }
                        mIsSetTop = false;
                        gravity = Gravity.RIGHT | Gravity.BOTTOM;
                        break;
                    default:

                        break;
                }
            }

            @Override
            public void failed(ErrorMessage errorMessage) {

                setDefaultPositionWhenServerError();

                if (LogUtil.isLog()) {
                    LogUtil.d("panlijun:对战位置异常:" + new Gson().toJson(errorMessage));
                    ToastUtil.showToast(errorMessage.getMsg());
                }
            }
        });
    }


    /**
     * 如果服务器出错，使用默认的位置，防止出错。
     */
    private void setDefaultPositionWhenServerError() {
        // Sets a 15 dp vertical offset with centred gravity, raised to the navigation bar height
        // on API 19 and earlier; one listed package instead sits at the right edge with a 5 dp
        // horizontal offset. mIsSetTop keeps its current value, which is false unless an earlier
        // placement set it.
        switch (packName) {
            case "game.color.ballz.block.brick.puzzle.free.physics.balls":
            case "com.ketchapp.stack":
            case "com.brewdeangames.handbrake":
            case "com.impactbluestudios.polyforge":
                distanceY = 15;
                if (DensityUtil.checkDeviceHasNavigationBar(mContext) && Build.VERSION.SDK_INT <= 19) {
                    distanceY = DensityUtil.px2dip(mContext, DensityUtil.getNavigationBarHeight(mContext));
                }
                if (mIsSetTop) {
                    gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                } else {
                    gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                }


                break;
            case "com.zplay.willhero":
                distanceY = 15;
                distanceX = 5;
                if (DensityUtil.checkDeviceHasNavigationBar(mContext) && Build.VERSION.SDK_INT <= 19) {
                    distanceY = DensityUtil.px2dip(mContext, DensityUtil.getNavigationBarHeight(mContext));
                }
                if (mIsSetTop) {
                    gravity = Gravity.RIGHT | Gravity.TOP;
                } else {
                    gravity = Gravity.RIGHT | Gravity.BOTTOM;
                }
                break;
            default:
                distanceY = 15;
                if (DensityUtil.checkDeviceHasNavigationBar(mContext) && Build.VERSION.SDK_INT <= 19) {
                    distanceY = DensityUtil.px2dip(mContext, DensityUtil.getNavigationBarHeight(mContext));
                }
                if (mIsSetTop) {
                    gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                } else {
                    gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                }

                break;
        }
    }

    public void setNoResponseImp(NoResponseInScreenImp noResponseImp) {
        mNoResponseInScreenImp = noResponseImp;
    }
}
