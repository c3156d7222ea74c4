/*
 * Builds and launches a ShareActivity intent for one of four share targets, logging a separate
 * analytics event for each target first. The share URL, game name and icon are set beforehand
 * through the setters and read only when a share method runs. Nothing checks that they were set
 * before sharing.
 */
package com.meta.xyx.mod.split;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meta.xyx.helper.AnalyticsHelper;
import com.meta.xyx.share.ShareActivity;

public class SplitGameShare {
    private final int TYPE_QQ = 1;
    private final int TYPE_QQZone = 2;
    private final int TYPE_WECHAT = 3;
    private final int TYPE_WECHAT_MOMENT = 4;

    private String shareUrl;
    private String gameName;
    private String gameIcon;

    private Context mContext;

    public SplitGameShare(Context context) {
        mContext = context;
    }

    public void shareQQ() {
        AnalyticsHelper.recordEvent(mContext, "event_split_game_share_qq");
        share(TYPE_QQ);
    }

    public void shareQQZone() {
        AnalyticsHelper.recordEvent(mContext, "event_split_game_share_qqzone");
        share(TYPE_QQZone);
    }

    public void shareWeChat() {
        AnalyticsHelper.recordEvent(mContext, "event_split_game_share_wechat");
        share(TYPE_WECHAT);
    }

    public void shareWeChatMoment() {
        AnalyticsHelper.recordEvent(mContext, "event_split_game_share_moment");
        share(TYPE_WECHAT_MOMENT);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    private void share(int shareType) {

        // Each TYPE constant maps to the same number, so type ends up equal to shareType. Any
        // other value would keep the default of 1.
        int type=1;
        switch (shareType) {
            case TYPE_QQ:{
                type = 1;
                break;
            }
            case TYPE_QQZone:{
                type = 2;
                break;
            }
            case TYPE_WECHAT:{
                type = 3;
                break;
            }
            case TYPE_WECHAT_MOMENT:{
                type = 4;
                break;
            }
        }

        Intent intent = new Intent(mContext, ShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("opt_action", "game_split");
        intent.putExtra("desc", "来跟我一起在233玩耍吧");
        // A null or empty icon is replaced by a fixed default image URL.
        intent.putExtra("icon_urlget",TextUtils.isEmpty(gameIcon) ? "https://cdn.app.example/image/logo.png" : gameIcon);
        // If gameName was never set, String.format writes the text null into the title.
        intent.putExtra("title", String.format("「%s」这款游戏超好玩哒", gameName));
        intent.putExtra("url", shareUrl);
        // mContext may not be an Activity, and starting an activity from a non-Activity context
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
