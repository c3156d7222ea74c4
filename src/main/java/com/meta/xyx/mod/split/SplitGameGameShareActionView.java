/*
 * Full-screen overlay that offers four share targets and a QR code of the share link. A URL given
 * to setQrCodeUrl is first rewritten by ShareUrlReplaceUtil, then stored and drawn as a 280x280 QR
 * bitmap with the launcher icon as its logo. Each target button forwards to the matching
 * OnShareActionCallback method. The back button hides the overlay and reports code 3 to the base
 * class hide listener.
 */
package com.meta.xyx.mod.split;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meta.xyx.provider.util.QrCodeUtil;
import com.meta.xyx.utils.ShareUrlReplaceUtil;

/**
 * 分享视图
 */

public class SplitGameGameShareActionView extends SplitGameBaseView implements View.OnClickListener {

    private ImageView ivSplitShareActionQRCode;
    private String qrCodeUrl;

    private OnShareActionCallback mOnShareActionCallback;

    public SplitGameGameShareActionView(Context context, WindowManager windowManager) {
        super(context, windowManager);
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_split_game_gift_share_action;
    }

    @Override
    protected void reSetLayoutParams(WindowManager.LayoutParams params) {
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
    }

    @Override
    public void initialize() {
        ivSplitShareActionQRCode = (ImageView) findViewById(R.id.iv_split_share_action_qr_code);
        setOnClickListener(R.id.iv_split_share_action_back, this);
        setOnClickListener(R.id.lin_split_game_share_wechat, this);
        setOnClickListener(R.id.lin_split_game_share_qq, this);
        setOnClickListener(R.id.lin_split_game_share_moment, this);
        setOnClickListener(R.id.lin_split_game_share_qqzone, this);
        // Draws the code at once if a URL is already stored. With no URL yet it does nothing, and
        // the callback in setQrCodeUrl draws it later.
        createQRCode();
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        // The field is set to whatever URL the replace callback delivers, not to the argument, so
        // qrCodeUrl stays unchanged until that callback fires.
        ShareUrlReplaceUtil.replace(qrCodeUrl, new ShareUrlReplaceUtil.onReplaceCallback() {
            @Override
            public void onUrlReplace(String url) {
                SplitGameGameShareActionView.this.qrCodeUrl = url;
                createQRCode();
            }
        });
    }

    private void createQRCode() {
        // A null or empty URL leaves the image view as it was.
        if (TextUtils.isEmpty(qrCodeUrl)) {
            return;
        }
        Bitmap bitmap = QrCodeUtil.createQRCodeWithLogo(qrCodeUrl, 280, 280,
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        ivSplitShareActionQRCode.setImageBitmap(bitmap);
    }

    public void setOnShareActionCallback(OnShareActionCallback onShareActionCallback) {
        this.mOnShareActionCallback = onShareActionCallback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button hides the view; the share buttons leave it open and only pass on
        // the choice.
        if(id== R.id.iv_split_share_action_back){
            hideView();
            if (mViewHideListener != null) {
                mViewHideListener.onSplitHideView(3);
            }

        }else if(id== R.id.lin_split_game_share_wechat){
            // Each share branch does nothing when no callback has been set.
            if (mOnShareActionCallback != null) {
                mOnShareActionCallback.onShareActionWeChat();
            }
        }else if(id== R.id.lin_split_game_share_qq){
            if (mOnShareActionCallback != null) {
                mOnShareActionCallback.onShareActionQQ();
            }
        }else if(id== R.id.lin_split_game_share_moment){
            if (mOnShareActionCallback != null) {
                mOnShareActionCallback.onShareActionMoment();
            }
        }else if(id== R.id.lin_split_game_share_qqzone){
            if (mOnShareActionCallback != null) {
                mOnShareActionCallback.onShareActionQQZone();
            }
        }
    }

    @Override
    public int viewTag() {
        return 2;
    }

    /**
     * The caller implements this to do the actual share for each target; this view only reports
     * which target was tapped.
     */
    public interface OnShareActionCallback {
        void onShareActionWeChat();

        void onShareActionQQ();

        void onShareActionMoment();

        void onShareActionQQZone();
    }
}
