/*
 * Builds and fills the end-of-game result panel. The constructor inflates a portrait or landscape
 * layout, chosen by screen shape. setViewByData binds the opponent list and click handlers, and
 * resultAdapter fills the honor grid and ranking from a balance bean. playAdOrStartMatch either
 * starts a replay video, limited by a stored timestamp, or starts a new GameMatch. A broadcast
 * receiver on the activity passes the video-finished action to the data manager, and
 * honorAdditionSuccess then rewrites one honor slot. setViewByData must run before the methods
 * that use mActivity or gamePackName.
 */
package com.meta.xyx.mod.modt_challenge.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bridge.call.MetaCore;

import com.google.gson.Gson;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.CareerApiDataBean;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.component.ad.AdFactoryKt;
import com.meta.xyx.dao.PointRankDaoUtil;
import com.meta.xyx.dao.bean.HonorAddition;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.adapter.DefeatAdapter;
import com.meta.xyx.mod.modt_challenge.adapter.HonorAdapter;
import com.meta.xyx.mod.modt_challenge.adapter.SortAdapter;
import com.meta.xyx.mod.modt_challenge.bean.Honor;
import com.meta.xyx.mod.modt_challenge.bean.HonorBallance;
import com.meta.xyx.mod.modt_challenge.bean.HonorOpponentListBean;
import com.meta.xyx.mod.modt_challenge.bean.RankingBean;
import com.meta.xyx.mod.modt_challenge.dao.ChallengeInterfaceDataManager;
import com.meta.xyx.mod.modt_challenge.gamematch.GameMatch;
import com.meta.xyx.mod.modt_challenge.newchallenge.OpponentDataPool;
import com.meta.xyx.mod.modt_challenge.newchallenge.ResultViewClickHelper;
import com.meta.xyx.mod.modt_challenge.newchallenge.ScoreManager;
import com.meta.xyx.mod.modt_challenge.util.GameInfoUtil;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.GlideUtils;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 游戏结束弹框，显示游戏得分信息
 */
public class ResultView extends FrameLayout {

    /**
     * 游戏包名
     */
    private String gamePackName;
    /**
     * Set by setViewByData. It is shown in the defeat text and passed to DefeatAdapter, and only a
     * value above 3 lets playAdOrStartMatch offer the replay video.
     */
    private int defeatPos = 0;
    DefeatAdapter mDefeatAdapter;
    HonorAdapter mHonorAdapter;
    SortAdapter mSortAdapter;

    View resultView = null;

    RecyclerView mOpponentRecyclerView;
    RecyclerView mSortRecyclerView;
    RecyclerView mHonorRecyclerView;
    LinearLayout llExit;
    LinearLayout llAgain;
    TextView tvDefeat;
    CircleImageView mIvHead;
    TextView mTvScore;
    TextView mTvName;
    TextView tv_honor_sort;
    private Bitmap shareBitmap;

    LinearLayout llShare;
    TextView iv_share_addicon;
    LinearLayout challenge_addition_view;
    TextView tv_addition_text;

    LinearLayout llRule;

    TextView tv_result_score;

    private ChallengeInterfaceDataManager mChallengeInterfaceDataManager;

    /**
     * Fixed once in initView. It decides which layout was inflated and which branches configWight
     * and resultAdapter take.
     */
    private boolean isPortraint = true;
    private Activity mActivity;

    /**
     * True only between registerReceiver and unregisterReceiver, so neither call runs twice.
     */
    private boolean isRegisterReceiver;

    GameMatch mGameMatch;

    private HonorAdditionReceiver honorAdditionReceiver;

    public ResultView(Context context) {
        this(context,null);
    }

    public ResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private WindowManager mWindowManager;

    /**
     * @param manager 当 ResultView 被 addView 到 windownmanage 中，必须要调用 setWindowManager 进行赋值，否则将无法移除View
     */
    public void setWindowManager(WindowManager manager) {
        mWindowManager = manager;
    }

    private void initView(){
        // Portrait means the screen is narrower than it is tall, so a square screen counts as
        // landscape. Only the portrait branch binds the sort list, and only the landscape branch
        // binds the head, name and score views; the other orientation leaves those fields null.
        if(DisplayUtil.getScreenWidth(getContext())<DisplayUtil.getScreenHeight(getContext())){
            resultView = ModViewInflate.inflate(R.layout.challenge_result_view);
            mSortRecyclerView = (RecyclerView) resultView.findViewById(R.id.xv_sort);
            isPortraint = true;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mSortRecyclerView.setLayoutManager(linearLayoutManager);
        }else{
            isPortraint = false;
            resultView = ModViewInflate.inflate(R.layout.challenge_result_view_l);
            ScrollView srv_sort = (ScrollView) resultView.findViewById(R.id.sv_result_bg);
            // In landscape the scroll container is fixed at 595 by 328 dp, centred, with 16 dp top
            // and bottom margins.
            LayoutParams layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 595), DisplayUtil.dip2px(getContext(), 328));
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.topMargin = DisplayUtil.dip2px(getContext(), 16);
            layoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), 16);
            srv_sort.setLayoutParams(layoutParams);
            mIvHead = (CircleImageView) resultView.findViewById(R.id.iv_head);
            mTvName = (TextView) resultView.findViewById(R.id.tv_name);
            mTvScore = (TextView) resultView.findViewById(R.id.tv_point);
        }
        // The inflated layout fills this frame, and all lookups below search it.
        this.addView(resultView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        mOpponentRecyclerView = (RecyclerView) resultView.findViewById(R.id.xv_opponent);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        mOpponentRecyclerView.setLayoutManager(linearLayoutManager);

        mHonorRecyclerView = (RecyclerView) resultView.findViewById(R.id.xv_honor);

        // Five columns match the five honor slots that showAdditionView assumes (location below 5,
        // width divided by 5).
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager
                .VERTICAL);
        mHonorRecyclerView.setLayoutManager(staggeredGridLayoutManager);

        challenge_addition_view = (LinearLayout) resultView.findViewById(R.id.challenge_addition_view);
        tv_addition_text = (TextView) resultView.findViewById(R.id.tv_addition_text);

        llExit = (LinearLayout) resultView.findViewById(R.id.ll_exit);
        llAgain = (LinearLayout) resultView.findViewById(R.id.ll_again);
        iv_share_addicon = (TextView) resultView.findViewById(R.id.iv_share_addicon);
        llShare = (LinearLayout) resultView.findViewById(R.id.ll_share_game);
        tv_honor_sort = (TextView) resultView.findViewById(R.id.tv_honor_sort);

        llRule = (LinearLayout) resultView.findViewById(R.id.ll_rule);

        tvDefeat = (TextView) resultView.findViewById(R.id.tv_defeat);
        tv_result_score = (TextView) resultView.findViewById(R.id.tv_result_score);

        // Runs last because it reads isPortraint and the fields bound above.
        configWight();
    }


    /**
     * If the opponent pool has no data or an empty player list, the panel removes itself and
     * resets game status instead of showing. Otherwise it fills the defeat text, the "%d分" score,
     * the opponent list, and asks the data manager whether to show the honor addition.
     */
    public void setViewByData(Activity activity,  int defeatPos, long score, ChallengeInterfaceDataManager
            challengeInterfaceDataManager) {
        gamePackName = activity.getPackageName();
        mActivity = activity;
        this.defeatPos = defeatPos;
        mChallengeInterfaceDataManager = challengeInterfaceDataManager;
        PointBattlePlayer opponentData = OpponentDataPool.getInstance().getOpponentData();

        // A new click helper is built on each call and replaces the previous one, which
        // showAdditionView reuses later.
        mClickHelper = new ResultViewClickHelper(activity, this);
        mClickHelper.setOnClick(llAgain);
        mClickHelper.setOnClick(llExit);
        mClickHelper.setOnClick(llShare);
        mClickHelper.setOnClick(llRule);

        if (opponentData != null) {
            List pointBattlePlayerList = opponentData.getBattlePlayerList();
            if (CheckUtils.isEmpty(pointBattlePlayerList)) {
                removeResultView();
                initGameStatus();
                return;
            }

            if (tvDefeat != null) {
                String html = ModContextManager.getContext().getString(R.string.challenge_defeat_content);
                // For defeatPos 4, the template's two slots receive "4" and "+4".
                tvDefeat.setText(Html.fromHtml(String.format(html, "" + this.defeatPos, "+" + this.defeatPos)));
            }

            if (tv_result_score != null) {
                tv_result_score.setText(String.format("%d分", score));
            }

            mDefeatAdapter = new DefeatAdapter(pointBattlePlayerList, this.defeatPos);
            if (mOpponentRecyclerView != null) {
                mOpponentRecyclerView.setAdapter(mDefeatAdapter);
            }

            if (mChallengeInterfaceDataManager != null) {
                mChallengeInterfaceDataManager.honorAdditionShow();
            }
        } else {
            removeResultView();
            initGameStatus();
        }
    }

    /**
     * Both early exits of setViewByData use this to store a zero score and set the shared float
     * status to 220.
     */
    private void initGameStatus() {
        ScoreManager.getIntance().inputScore(0L);
        ModGameStatus.floatStatus = 220;
    }

    /**
     * Keeps the screenshot so getShareBitmap can return it later.
     */
    public void setBitmap(Bitmap screenShotCallBack) {
        shareBitmap = screenShotCallBack;
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_YOUJI", "share bitmap ==>" + screenShotCallBack);
        }
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    private ResultViewClickHelper mClickHelper;

    public void getHornorBalance(HonorBallance.HonorBallanceBean bean, long score) {
        resultAdapter(bean, score);
    }

    /**
     * Sets the ranking title, the honor grid, and then either the sort list (portrait) or the
     * player's own rank row (landscape). With no rank data the title is left unchanged, and
     * landscape shows "未上榜" with the score passed in.
     */
    private void resultAdapter(HonorBallance.HonorBallanceBean bean, long score) {
        String rankingTitle = bean.getRank() != null ? bean.getRank().getRankingTitle() : null;

        if (!TextUtils.isEmpty(rankingTitle)&&tv_honor_sort!=null) {
            tv_honor_sort.setText(Html.fromHtml(String.format(ModContextManager.getContext().getString(R.string
                    .challenge_sort_title), rankingTitle, GameInfoUtil.getNameFromApp(getContext()))));
        }
        Honor honor = bean.getHonor();
        if (honor != null) {
            // A negative replace index means no slot was replaced; the analytics event counts only
            // when the replaced slot holds positive points.
            int location = honor.getReplace();
            if (location >= 0 && honor.getDaypointInfo().get(location) > 0) {
                AnalyticsHelper.analyticsCountEvent("event_match_game_result_has_score");
            }
            mHonorAdapter = new HonorAdapter(honor.getDaypointInfo(), honor
                    .getReplace(), isPortraint);
            mHonorRecyclerView.setAdapter(mHonorAdapter);
            showHonorView(bean, honor, location);
        }
        if (isPortraint) {
            HonorOpponentListBean rank = bean.getRank();
            if (rank != null) {
                List<RankingBean> sortData = rank.getRankingList();
                RankingBean myRankingInfo = rank.getMyRankingInfo();
                // Index of the player's own entry in the list, or -1; handed to SortAdapter.
                final int container = isContainer(sortData, myRankingInfo);
                mSortAdapter = new SortAdapter(sortData, container);
                mSortRecyclerView.setAdapter(mSortAdapter);
            }
        } else {
            RankingBean myRankingInfo = bean.getRank() != null ? bean.getRank().getMyRankingInfo() : null;
            if (myRankingInfo != null) {
                GlideUtils.getInstance().display(getContext(), myRankingInfo.getPortrait(), mIvHead);
                // Rank 0 or any rank beyond PointRankDaoUtil.mMaxLen shows as unranked; rank 3
                // shows "第3名".
                if (myRankingInfo.getRank() == 0 || myRankingInfo.getRank() > PointRankDaoUtil.mMaxLen)
                    mTvName.setText("未上榜");
                else {
                    mTvName.setText(String.format("第%s名", myRankingInfo.getRank()));
                }
                mTvScore.setText(String.format("%d分", myRankingInfo.getPoints()));
            } else {
                mTvName.setText("未上榜");
                mTvScore.setText(String.format("%d分", score));
            }
        }


    }

    /**
     * Shows the video-addition button only when the replaced slot index is valid, that slot holds
     * at least 5 points and the lottery ratio is non-zero. Missing or empty day points, or a
     * negative index, hide the view. The two early returns leave its visibility as it was.
     */
    private void showHonorView(HonorBallance.HonorBallanceBean bean, Honor result, int location) {
        if (result.getDaypointInfo() != null && result.getDaypointInfo().size() > 0&&location>=0) {
            int score = result.getDaypointInfo().get(result.getReplace());
            if (score<5){
                return;
            }

            double ticket = bean.getLottery();
            if (ticket == 0) return;

            if (LogUtil.isLog())
                LogUtil.d("NANXUAN_YOUJI", "\t location: " +location+ "\t 看视频加成：" + new Gson().toJson
                    (result.getDaypointInfo
                        ()));
            showAdditionView(result.getReplace(), bean.getLottery());

        } else {
            challenge_addition_view.setVisibility(GONE);
        }
    }

    /**
     * Finds the player by matching both points and nickname, and the first match wins. Returns -1
     * for null info, an empty list, a null nickname or no match. For example, own entry {A, 120}
     * in [B 150, A 120] returns 1.
     */
    private int isContainer(List<RankingBean> list, RankingBean myRankingInfo) {
        if (myRankingInfo == null) {
            return -1;
        }
        if (CheckUtils.isEmpty(list)) {
            return -1;
        }
        String myName = myRankingInfo.getNickName();
        long points = myRankingInfo.getPoints();
        for (int i = 0; i < list.size(); i++) {
            if (points == list.get(i).getPoints()) {
                if (myName != null && myName.equals(list.get(i).getNickName())) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * Adjusts margins only in portrait; the landscape layout keeps its XML sizes.
     */
    private void configWight() {

        if (isPortraint) {
            LinearLayout.LayoutParams opponentLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    DisplayUtil.dip2px(ModContextManager.getContext(), 26));
            opponentLayoutParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 32);
            opponentLayoutParams.topMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 9);

            if (mOpponentRecyclerView != null) {
                mOpponentRecyclerView.setLayoutParams(opponentLayoutParams);
            }

            if (mHonorRecyclerView != null) {
                // Reuses the honor list's existing params, so in the portrait layout its parent
                // must be a RelativeLayout for this cast.
                RelativeLayout.LayoutParams honorLayoutParams = ((RelativeLayout.LayoutParams) mHonorRecyclerView
                        .getLayoutParams());
                honorLayoutParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 20);
                honorLayoutParams.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 20);

                mHonorRecyclerView.setLayoutParams(honorLayoutParams);
            }

            LinearLayout.LayoutParams sortLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            sortLayoutParams.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 20);
            sortLayoutParams.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 20);
            sortLayoutParams.topMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 12);

            if (mSortRecyclerView != null) {
                mSortRecyclerView.setLayoutParams(sortLayoutParams);
            }
        }
    }

    /**
     * Slot where the addition button was placed; honorAdditionSuccess replaces this slot.
     */
    int additionPosition;
    /**
     * Set through honorAdditionShow. It gates both showing the addition button and applying a
     * successful addition.
     */
    boolean showAdHonorAddition;

    /**
     * 显示媒信积分可加成
     *
     * @param location 视频被加成的地方
     * @param ticket   加成比例
     */
    private void showAdditionView(final int location, final double ticket) {
        // Does nothing unless honorAdditionShow(true) came first and the slot is 0 to 4.
        if (challenge_addition_view != null&&location>=0&&location<5) {
            if (showAdHonorAddition) {
                additionPosition = location;
                // The 500 ms delay gives the honor list time to be laid out before its measured
                // width and left position are read.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        int oneWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getContext()
                                .getResources().getDisplayMetrics());

                        int honorRecyclerViewWidth = mHonorRecyclerView.getMeasuredWidth();
                        int honorRecyclerViewLeft = mHonorRecyclerView.getLeft();
                        //加成按钮在RecyclerView 的百分比位置
                        int additionLeft = honorRecyclerViewLeft + (honorRecyclerViewWidth / 5) / 2 -
                                oneWidth / 2;
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                                challenge_addition_view.getLayoutParams();
                        // Centres the 90 dp button over column location. With width 500, left 20
                        // and a 180 px button, additionLeft is 20 + 50 - 90 = -20. For location 2
                        // the margin is -20 + 200 = 180, so the button's centre is 270, the same
                        // as column 2's centre.
                        layoutParams.leftMargin = additionLeft + (honorRecyclerViewWidth / 5) * location;
                        challenge_addition_view.setLayoutParams(layoutParams);
                        challenge_addition_view.setVisibility(VISIBLE);

                        // The cast truncates: 0.2 shows "看视频+20%", and 0.155 shows 15%.
                        int percent = (int) (ticket * 100);

                        tv_addition_text.setText(String.format("看视频+%s%%", percent));

                        AnalyticsHelper.analyticsCountEvent("event_match_game_result_increase");

                        if (mClickHelper != null) {
                            // The button's click handling is attached only once it is shown.
                            mClickHelper.setOnClick(challenge_addition_view);
                        }
                    }
                }, 500);

            }
        }
    }


    public void removeResultView() {
        // Without setWindowManager this does nothing, and the panel stays attached.
        if (mWindowManager != null) {
            DialogWindowManager.removeView(mWindowManager, this);
        }
    }

    /**
     * Returns true when a replay video started and false after starting a new match. The video
     * needs defeatPos above 3, ad slot 403 ready and more than 120000 ms since the stored
     * last-play time, which is updated on start. Any exception from the ad calls falls through to
     * the match. The per-game flag records which path was taken.
     */
    public boolean playAdOrStartMatch() {


        if (defeatPos > 3) {
            try {
                if (AdFactoryKt.getAdManager().isAdVideoReady(403)) {
                    long lastTime = SharedPrefUtil.getLong(MetaCore.getContext(), "last_play_replay_ad_time", 0);
                    if (System.currentTimeMillis() - lastTime > 2 * 60 * 1000) {
                        ModGameStatus.floatStatus = 226;
                        AdFactoryKt.getAdManager().startGameAd(403, gamePackName, null);
                        SharedPrefUtil.saveLong(MetaCore.getContext(), "last_play_replay_ad_time", System
                                .currentTimeMillis());
                        setShowAgainAd(true);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        setShowAgainAd(false);
        GameMatch gameMatch = getGameMatch();
        gameMatch.startMatch();

        return false;
    }

    /**
     * Builds a new GameMatch on every call. Orientation is read from the activity's current
     * configuration, not from isPortraint. The match listener does nothing. mActivity must already
     * be set by setViewByData.
     */
    public GameMatch getGameMatch() {
        boolean isPortraint = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        mGameMatch = new GameMatch(mWindowManager, MetaCore.getContext(), gamePackName, GameInfoUtil
                .getNameFromApp(mActivity), isPortraint);

        mGameMatch.setOnGameMatchListener(new GameMatch.OnGameMatchListener() {
            @Override
            public void onMatchSuccessStartGame() {

            }
        });
        return mGameMatch;
    }

    private void setShowAgainAd(boolean isShown) {
        // The key is the package name followed by a fixed suffix, so each game keeps its own flag.
        SharedPrefUtil.saveBoolean(MetaCore.getContext(), gamePackName + "is_show_again_ad", isShown);
    }

    public void getCareerApiData(CareerApiDataBean<Double> apiDataBean) {
        if (iv_share_addicon != null) {
            iv_share_addicon.setVisibility(VISIBLE);
            iv_share_addicon.setTextColor(Color.WHITE);

            // A Double of 10.0 renders as "奖券+10.0%".
            iv_share_addicon.setText(String.format("奖券+%s", apiDataBean.getData()) + "%");
        }
    }

    public void honorAdditionShow(boolean show) {
        showAdHonorAddition = show;
    }

    /**
     * Ignored unless the addition is enabled. Stops listening, shows a toast, marks
     * additionPosition as the replaced slot, then swaps that entry for the new data. Removing
     * before adding at the same index keeps the list length, so the five columns stay aligned.
     */
    public void honorAdditionSuccess(HonorAddition mHonorAddition) {
        if (showAdHonorAddition) {
            unregisterReceiver();
            ToastUtil.toastOnUIThread("奖券加成成功");
            if (mHonorAdapter != null) {
                mHonorAdapter.setReplace(additionPosition);
                mHonorAdapter.getList().remove(additionPosition);
                mHonorAdapter.getList().add(additionPosition, mHonorAddition.getData());
                mHonorAdapter.notifyItemChanged(additionPosition);
            }
        }
    }

    public void honorAdditionFailed() {
        // On failure it only stops listening, so later broadcasts trigger no further requests.
        unregisterReceiver();
    }

    public void hideShareView() {
        if (iv_share_addicon != null) {
            iv_share_addicon.setVisibility(GONE);
        }
    }


    /**
     * One receiver object is created and reused, and the flag stops a second registration. It
     * registers on mActivity, so setViewByData must run first.
     */
    public void registerReceiver() {
        if (honorAdditionReceiver == null) {
            honorAdditionReceiver = new HonorAdditionReceiver();
        }
        if (!isRegisterReceiver) {
            if (LogUtil.isLog())
                System.out.println("HXX-TAG---注册广告广播---------");
            isRegisterReceiver = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.meta.xyx.challenge.game.honorAddition");
            mActivity.registerReceiver(honorAdditionReceiver, intentFilter);

        }
    }

    /**
     * Unregistering only while registered avoids the IllegalArgumentException that Android throws
     * for a receiver that is not registered.
     */
    private void unregisterReceiver() {
        if (honorAdditionReceiver != null) {
            if (isRegisterReceiver) {
                if (LogUtil.isLog())
                    System.out.println("HXX-TAG---取广告广播---------");
                mActivity.unregisterReceiver(honorAdditionReceiver);
                isRegisterReceiver = false;
            }
        }
    }

    /**
     * On the honor-addition broadcast it asks the data manager for a single addition for this
     * game's package. Nothing is sent when no manager is set.
     */
    class HonorAdditionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LogUtil.isLog())
                LogUtil.d("NANXUAN_YOUJI", "看完视频，请求单次奖券加成");
            if (mChallengeInterfaceDataManager != null)
                mChallengeInterfaceDataManager.honorAddition(gamePackName);
        }
    }


}
