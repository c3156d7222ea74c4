/*
 * Owns the overlay windows of a challenge: a battle view, an opponent view, a result view and a
 * hidden share view, all added through the activity's WindowManager. showOpponentView records the
 * status on ModGameStatus.floatStatus and dispatches it. Defeat statuses chain animations: the
 * battle view slides left and is removed, then the opponent view plays its defeat animation.
 * mCurrentView tracks whichever view removeCurrentView will take down. The result path requests
 * honor data from ChallengeInterfaceDataManager. Its callbacks land here, and the honor-balance
 * callback fills the share view, renders it offscreen and hands a bitmap to the result view after
 * one second.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import bridge.call.MetaCore;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.bean.CareerApiDataBean;
import com.meta.xyx.dao.bean.HonorAddition;
import com.meta.xyx.data.FileUtil;
import com.meta.xyx.floatball.ModGameStatus;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.mod.modt_challenge.AnimatorCallBack;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.bean.HonorBallance;
import com.meta.xyx.mod.modt_challenge.dao.ChallengeInterfaceDataManager;
import com.meta.xyx.mod.modt_challenge.dao.DataCallBack;
import com.meta.xyx.mod.modt_challenge.gamematch.GameMatch;
import com.meta.xyx.mod.modt_challenge.util.GameInfoUtil;
import com.meta.xyx.mod.modt_challenge.view.BattleView;
import com.meta.xyx.mod.modt_challenge.view.OpponentView;
import com.meta.xyx.mod.modt_challenge.view.ResultShareView;
import com.meta.xyx.mod.modt_challenge.view.ResultView;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.FloatBallUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.NetworkUtil;
import com.meta.xyx.utils.ToastUtil;

/**
 * @Description view管理
 */

public class ChallengeViewManager implements DataCallBack {
    /**
     * Points at either mBattleView or mOpponentView, and each step reassigns it before casting, so
     * the casts depend on that order.
     */
    private FrameLayout mCurrentView = null;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mBattleViewLayoutParams = null;
    private BattleView mBattleView;
    private WindowManager.LayoutParams mOpponentViewLayoutParams = null;
    private OpponentView mOpponentView;
    private ResultView mResultView;
    private ResultShareView mResultShareView;
    private Activity mActivity;
    private int mPos;
    /**
     * Created only when an activity is given, and this manager registers itself as its data
     * callback.
     */
    ChallengeInterfaceDataManager mChallengeInterfaceDataManager;
    private Bitmap shareBitmap;

    public ChallengeViewManager(Activity activity) {
        this.mActivity = activity;
        if (mActivity != null) {
            mWindowManager = mActivity.getWindowManager();

            // Sizes are in dp and are converted to pixels, e.g. 149 × 45 dp for the battle view
            // and 166 × 28 dp for the opponent view.
            mBattleViewLayoutParams = configLayoutParams(149, 45);
            mBattleView = new BattleView(mWindowManager, mBattleViewLayoutParams);
            mOpponentViewLayoutParams = configLayoutParams(166, 28);
            mOpponentView = new OpponentView(mWindowManager, mOpponentViewLayoutParams);

            mChallengeInterfaceDataManager = new ChallengeInterfaceDataManager();
            mChallengeInterfaceDataManager.setDataCallBack(this);
        }
    }

    /**
     * 初始化的时候判断是否增加过成
     */
    public void isAddHonorScale() {
        if (mChallengeInterfaceDataManager != null && mActivity != null) {
            mChallengeInterfaceDataManager.isAddHonorScale(mActivity.getPackageName());
        }
    }

    public void showOpponentView(int status, int pos, long mySore, boolean showShareDialog) {
        if (LogUtil.isLog()){
            LogUtil.d("NANXUAN_YOUJI","status==>" + status + "\t pos=>" + pos + "\t mysore=>" + mySore );
        }
        try {
            // The status is recorded before dispatch, so an unmatched code is still stored but
            // shows nothing; any exception from a step is caught and printed.
            ModGameStatus.floatStatus = status;
            this.mPos = pos;
            switch (status) {
                case 220: //初始化数据
                    showOpponentViewAnim(0);
                    break;

                case 221: //击败一个
                    onDefeatOneView(pos);
                    break;

                case 223: //全部击败
                    onDefeatAllView(pos);
                    break;

                case 224: //分享
                    onResultView(pos, mySore, showShareDialog);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 击败一个对手
     */
    private void onDefeatOneView(final int pos) {
        // If the activity was null in the constructor, mBattleView is null and nothing happens.
        mCurrentView = mBattleView;
        if (mCurrentView == null) return;
        ((BattleView) mCurrentView).toLeft(new AnimatorCallBack() {
            @Override
            public void animatorEnd() {
                // The removal happens only after the slide-left animation ends. showDefeatAnim
                // then switches mCurrentView to the opponent view, which the next line's cast
                // depends on.
                removeCurrentView();
                showDefeatAnim(221, pos);
                ((OpponentView) mCurrentView).showDefeatViewAnim(221, new AnimatorCallBack() {
                    @Override
                    public void animatorEnd() {
                        // After the defeat animation, the battle view slides in again for the
                        // opponent at pos.
                        showOpponentViewAnim(pos);
                    }
                });
            }
        });
    }

    /**
     * 击败所有的对手
     */
    private void onDefeatAllView(final int pos) {
        mCurrentView = mBattleView;
        if (mCurrentView == null) return;
        ((BattleView) mCurrentView).toLeft(new AnimatorCallBack() {
            @Override
            public void animatorEnd() {
                if (mBattleView != null){
                    mBattleView.removeAllViews();
                }
                removeCurrentView();
                // The opponent view gets pos - 1 here, while the one-defeat path passes pos
                // unchanged.
                showDefeatAnim(223, pos - 1);
                ((OpponentView) mCurrentView).showDefeatViewAnim(223, new AnimatorCallBack() {
                    @Override
                    public void animatorEnd() {
                        mCurrentView = mOpponentView;
                    }
                });
            }
        });
    }

    /**
     * 分享界面
     */
    private void onResultView(int pos, long mysore, boolean showShareDialog) {
        // Whatever view is current is removed first, on either branch.
        removeCurrentView();
        if (NetworkUtil.isNetworkAvailable(MetaCore.getContext())) {
            mResultView = new ResultView(mActivity);
            showResultView(pos, mysore, showShareDialog);
        }else {
            // 暂无网络
            try {
                ToastUtil.showRedToast(ModContextManager.getContext().getResources().getString(R.string.challenge_net_error_tips),false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a network, a red toast is shown and a score of 0 is reported instead of
            // opening the result view.
            ScoreManager.getIntance().inputScore(0);
        }
    }

    /**
     * 显示对手, 正式开始挑战
     */
    private void showOpponentViewAnim(int pos) {
        mCurrentView = mBattleView;
        if (mCurrentView == null) return;

        // Alpha is set to 0.8 before the opponent data is bound and the slide-right animation
        // starts.
        mBattleView.setAlpha(0.8f);
        ((BattleView) mCurrentView).setOpponentData(pos);
        ((BattleView) mCurrentView).toRight();
    }

    /**
     * 显示击败对手状态
     */
    private void showDefeatAnim(int status, int pos) {
        mCurrentView = mOpponentView;
        if (mCurrentView == null) return;
        ((OpponentView) mCurrentView).setViewByData(status, pos);
    }

    /**
     * 显示分享界面
     */
    private void showResultView(int pos, long mysore, boolean showShareDialog) {
        if (LogUtil.isLog()) {
            LogUtil.d("NANXUAN_YOUJI","result pos: " + pos);
        }
        // When the flag is false, the new ResultView is never added to the window and no honor
        // data is requested.
        if (showShareDialog) {
            WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            DialogWindowManager.showView(mWindowManager, mResultView, layoutParams);
            mResultView.setWindowManager(mWindowManager);
            // The result view is added before its data is set; it receives the data manager so it
            // can make its own requests.
            mResultView.setViewByData(mActivity, pos, mysore, mChallengeInterfaceDataManager);

            mResultShareView = new ResultShareView(mActivity);

            // 获取荣誉值加成数据
            mChallengeInterfaceDataManager.getHornorBalance(mActivity.getPackageName(), pos, mysore);
            // 获取荣誉值加成标志
            mChallengeInterfaceDataManager.isAddHonorScale(mActivity.getPackageName());
        }
    }

    public void removeCurrentView() {
        if (mCurrentView != null && mWindowManager != null) {
            // Pending animations are cancelled so their end callbacks cannot act on a view that is
            // being removed.
            mCurrentView.animate().cancel();
            DialogWindowManager.removeView(mWindowManager, mCurrentView);
            mCurrentView.removeAllViews();
        }
    }

    /**
     * 窗口属性
     *
     * @param width  宽
     * @param height 高
     */
    private WindowManager.LayoutParams configLayoutParams(int width, int height) {
        // Each call starts from FloatBallUtil's layout params and overrides only width and height.
        WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(mActivity, width);
        layoutParams.height = DisplayUtil.dip2px(mActivity, height);
        return layoutParams;
    }

    /***********************************数据回调****************************************/
    @Override
    public void getCareerApiData(CareerApiDataBean<Double> data) {
        if (mResultView != null) {
            mResultView.getCareerApiData(data);
        }
    }

    @Override
    public void getHornorBalance(HonorBallance.HonorBallanceBean data, long mysore) {
        if (mResultView != null) {
            mResultView.getHornorBalance(data, mysore);
        }
        // The share view is filled even when no result view exists; setShareData does nothing if
        // the share view is null.
        setShareData(data);
    }

    @Override
    public void wifiError(int code) {

    }

    @Override
    public void fetchError(int code, String error) {
        ToastUtil.showRedToast(ModContextManager.getContext().getResources().getString(R.string.challenge_net_error_tips), false);
    }

    /**
     * 传递一些分享数据
     */
    private void setShareView() {
        if (mResultShareView != null) {
            WindowManager.LayoutParams layoutParams = FloatBallUtil.getLayoutParams();
            int displayWidth = DeviceUtil.getDisplayWidth();
            int displayHeight = DeviceUtil.getDisplayHeight();
            // The smaller display side always becomes the width, so a 1920 × 1080 landscape screen
            // yields a 1080 × 1920 portrait-sized share view.
            if (displayWidth > displayHeight) {
                layoutParams.width = displayHeight;
                layoutParams.height = displayWidth;
            } else {
                layoutParams.width = displayWidth;
                layoutParams.height = displayHeight;
            }
            // Added at zero alpha so it can be laid out and drawn into a bitmap without being
            // seen.
            layoutParams.alpha = 0.0f;
            DialogWindowManager.showView(mWindowManager, mResultShareView, layoutParams);

            if (mResultShareView != null) {
                final ResultShareView shareView = mResultShareView;
                mResultShareView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is only passed on while the result view still exists.
                        if (mResultView != null && mResultShareView == shareView) {
                            shareBitmap = FileUtil.loadBitmapFromViewBySystem(shareView);
                            mResultView.setBitmap(shareBitmap);
                        }
                        // The hidden share view is removed after one second even when no bitmap
                        // was taken.
                        DialogWindowManager.removeView(mWindowManager, shareView);
                    }
                }, 1000);

            }
        }
    }

    /**
     * 传入数据
     *
     * @param data
     */
    private void setShareData(HonorBallance.HonorBallanceBean data) {
        if (mResultShareView != null) {
            mResultShareView.setShareViewByData(mActivity, mPos, data);
            // mPos is reset to 0 after the share view has used it, so a later share gets position
            // 0 unless showOpponentView sets it again.
            mPos = 0;
            setShareView();
        }
    }

    /**
     * 荣誉值加成隐藏分享
     */
    @Override
    public void dissMissHonor() {
        if (mResultView != null) {
            mResultView.hideShareView();
        }
    }

    /**
     * 领取奖励回调
     */
    @Override
    public void honorAdditionShow(boolean show) {
        if (mResultView != null) {
            mResultView.honorAdditionShow(show);
        }
    }

    @Override
    public void honorAdditionSuccess(HonorAddition data) {
        if (null != mResultView) {
            mResultView.honorAdditionSuccess(data);
        }
    }

    @Override
    public void honorAdditionFailed() {
        if (mActivity != null){
            Toast.makeText(mActivity, "奖券加成失败", Toast.LENGTH_LONG).show();
        }
        if (null != mResultView) {
            mResultView.honorAdditionFailed();
        }
    }

    public void showGameMatchView() {
        // Nothing is matched when there is no activity or it is finishing.
        if (mActivity == null || mActivity.isFinishing()){
            return;
        }
        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Portrait is true only for ORIENTATION_PORTRAIT; landscape and undefined orientations
        // count as not portrait.
        boolean isSPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        GameMatch gameMatch = new GameMatch(mWindowManager, MetaCore.getContext(),
                mActivity.getPackageName(), GameInfoUtil.getNameFromApp(mActivity), isSPortrait);
        gameMatch.setOnGameMatchListener(new GameMatch.OnGameMatchListener() {
            @Override
            public void onMatchSuccessStartGame() {
            }
        });
        gameMatch.startMatch();
        // The result and share views are dropped after matching starts, so later data callbacks
        // find null views and skip them.
        if (mResultView != null){
            mResultView.removeResultView();
            mResultView = null;
        }
        if (mResultShareView != null){
            mResultShareView.removeAllViews();
            mResultShareView = null;
        }
    }
}
