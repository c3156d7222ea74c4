/*
 * Callbacks that ScoreManager drives as opponents are passed and when the game ends.
 */
package com.meta.xyx.mod.modt_challenge.newchallenge;

public interface ViewControlImp {

    void winOneView( int pos);
    void winAllView( int pos);
    void removeView();
    void initView();
    void showGameMatchView();
    void showResultView(int number, long score, boolean back);//end game
}
