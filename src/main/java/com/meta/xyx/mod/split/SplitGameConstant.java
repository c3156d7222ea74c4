/*
 * Shared local-storage keys, view click tags and status codes for the split-game feature, plus two
 * callbacks: one for clicks on the floating views and one for when a view hides.
 */
package com.meta.xyx.mod.split;

public interface SplitGameConstant {

    /**
     * 分裂游戏本地数据使用的key
     */
    String DATA_IS_INVITE_SUCCESS = "data_is_invite_success";//当前用户是否成功邀请过人
    String DATA_IS_INVITE_SUCCESS_SHOW_TIMES = "data_is_invite_success_show_times";//游戏红包已展示的次数
    /**
     * These prefix keys have the game's package name appended, so one value is stored per game.
     */
    String DATA_CURRENT_GAME_TIME_ = "split_data_current_game_time_";//当前游戏本地已经玩的时间
    String DATA_CURRENT_GAME_IS_SHOW_ = "split_data_current_game_is_show_";//当前游戏是否已经展示过了

    int SPLIT_VIEW_TAG_PACKET = 0;//点击了游戏红包
    int SPLIT_VIEW_TAG_SHARE = 1;//点击分享按钮
    int SPLIT_VIEW_TAG_SHARE_ACTION = 2;//分享的点击
    int SPLIT_VIEW_TAG_RE_SHOW_PACKET = 3;//重新显示红包按钮

    int STATUS_SHOW_SHARE_DIALOG = 0;//显示分享Dialog
    int STATUS_SHOW_SHARE_ACTION_VIEW = 1;//显示分享面板

    interface OnSplitGameCallback {
        void onSplitGameCall(int status);
    }

    interface SplitGameViewHideListener {
        void onSplitHideView(int status);
    }
}
