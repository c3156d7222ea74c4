/*
 * Supplies bitmaps for Lottie image assets from the mod's asset manager under "lotties/". It uses
 * the directory recorded in the animation, except for a few file names that are sent to fixed
 * subfolders. If the file cannot be opened, it returns null.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class MyImageAssetDelegate implements ImageAssetDelegate {

    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {

        AssetManager assetManager = ModResourceManager.getAssetManager();
        String fileName = asset.getFileName();
        String id = asset.getId();
        String dirName = asset.getDirName();


        Bitmap bitmap = null;
        try {

            // Example: "dian.png" is loaded from "lotties/progress_img/dian.png", whatever folder
            // the animation names.
            if ("guang.png".equals(fileName) || "dian.png".equals(fileName)) {
                dirName = "progress_img/";
            }

            // These three coin-light images always come from "lotties/join_coin/".
            if ("icfun_cn_game_coinlight_guangquan.png".equals(fileName) || "icfun_cn_game_coinlight_highlight.png".equals(fileName) || "icfun_cn_game_coinlight_diguang.png".equals(fileName)) {
                dirName = "join_coin/";
            }
            InputStream istr = assetManager.open("lotties/" + dirName + fileName);
            bitmap = BitmapFactory.decodeStream(istr);

        } catch (IOException e) {
            e.printStackTrace();
        }


        if (LogUtil.isLog()) {
            LogUtil.d("CashEnergyContainer", "LOTTIE fetchBitmap fileName:" + fileName + "  id:" + id + "  dirName:" + dirName + "   bitmap:" + bitmap);
        }

        return bitmap;


    }
}
