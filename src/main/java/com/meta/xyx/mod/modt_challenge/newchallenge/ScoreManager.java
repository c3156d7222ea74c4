/*
 * Tracks how many preloaded opponents the running score has passed and tells a ViewControlImp when
 * each one is beaten and when the game ends. On every call, inputScore reads the opponent list
 * fresh from OpponentDataPool and advances mPos. endGame reports mPos together with the final
 * score and then resets it.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ScoreManager {

    private int mPos = 0;
    private ViewControlImp mViewContolImp;
    private static ScoreManager intance = new ScoreManager();
    private List<PointBattlePlayer.BattlePlayer> battlePlayerList;

    public static ScoreManager getIntance(){
        return intance;
    }

    public ScoreManager(){
        // The list is copied only at construction; inputScore ignores this field and uses its own
        // local list.
        PointBattlePlayer mPointBattlePlayer = OpponentDataPool.getInstance().getOpponentData();
        if (mPointBattlePlayer != null && !CheckUtils.isEmpty(mPointBattlePlayer.getBattlePlayerList())) {
            battlePlayerList = mPointBattlePlayer.getBattlePlayerList();
        }
        if (CheckUtils.isEmpty(battlePlayerList)) {
            battlePlayerList = new ArrayList<>();
        }
    }

    public void inputScore(long score){
        PointBattlePlayer mPointBattlePlayer = OpponentDataPool.getInstance().getOpponentData();
        // A score of zero resets the overlay through initView and does not compare against any
        // opponent.
        if (score == 0){
            if (mViewContolImp != null){

                mViewContolImp.initView();
            }
        }else {
            if (mPointBattlePlayer != null && !CheckUtils.isEmpty(mPointBattlePlayer.getBattlePlayerList())) {
                List<PointBattlePlayer.BattlePlayer> battlePlayerList = mPointBattlePlayer.getBattlePlayerList();
                if (mPos <= battlePlayerList.size() - 1) {
                    // Opponents are passed in list order, capped at ten, and the loop stops at the
                    // first one whose points exceed the score. Example: with points 100, 200, 300
                    // and a score of 250, mPos goes from 0 to 2 with winOneView(1) and
                    // winOneView(2); a later score of 300 takes it to 3 and calls winAllView(3).
                    while (mPos < 10 && mPos < battlePlayerList.size() && score >= battlePlayerList.get(mPos).getPoints()) {
                        mPos++;
                        if (mViewContolImp != null) {
                            if (mPos >= battlePlayerList.size()) {
                                mViewContolImp.winAllView(mPos);
                                LogUtil.d("NANXUAN_YOUJI", "win all");

                            } else {
                                mViewContolImp.winOneView(mPos);

                                LogUtil.d("NANXUAN_YOUJI", "win one: " + mPos);
                            }

                        }
                    }
                }
            }
        }

    }

    public void endGame(long score){
        removeView();
        if (mViewContolImp != null){
            mViewContolImp.showResultView(mPos,score,true);
            // mPos is reset only when a view controller is set; without one, the count carries
            // into the next game.
            mPos = 0;
        }
        LogUtil.d("NANXUAN_YOUJI", "end  game ");
    }

    public void removeView(){
        if (mViewContolImp != null){
            mViewContolImp.removeView();
        }
    }


    public void setViewStatus(ViewControlImp mViewContolImp){
        this.mViewContolImp = mViewContolImp;
    }
}
