/*
 * Builds and shares a picture of an in-game challenge result. shareImage first gets a share URL.
 * In the URL callback, getMergeResultInGame draws the top of the result bitmap, a QR code for that
 * URL, a hint line and a logo onto a portrait canvas; the picture is then saved and ShareActivity
 * opens with the file path. createImage turns text into a QR bitmap, optionally with a centred
 * logo scaled by getScaleLogo.
 */
package com.meta.xyx.mod.modt_challenge.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meta.xyx.Constants;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.dao.PublicInterfaceDataManager;
import com.meta.xyx.data.FileUtil;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.share.ShareActivity;
import com.meta.xyx.utils.BitmapUtils;
import com.meta.xyx.utils.DeviceUtil;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.LogUtil;
import com.meta.xyx.utils.ShareUrlReplaceUtil;

import java.util.Hashtable;

public class ShareOption {
    //调用原生的分享，这里是分享预览
    //不要误以为是截图
    public static void shareImage(final Context activity, final String appName, final String packageName, final Bitmap bitmap, final boolean isOuterApp){
        if(null != bitmap) {
            final String inner_post_action = "gameInnerShare";
            // The share URL template is filled with the package name, the in-game action and two
            // empty values.
            String originUrl = String.format(Constants.BASE_NEW_URL_INDEX + Constants.SHARE_URL, packageName, inner_post_action, "", "");
            ShareUrlReplaceUtil.replace(originUrl, new ShareUrlReplaceUtil.onReplaceCallback() {
                @Override
                public void onUrlReplace(String url) {
                    Intent intent = new Intent(activity, ShareActivity.class);

                    intent.putExtra("filePath",
                            FileUtil.saveBitmap(getMergeResultInGame(url, bitmap, appName, packageName)));
                    intent.putExtra("opt_action", "share_resultingame");
                    intent.putExtra("packageName", packageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });

            if(!TextUtils.isEmpty(packageName)) {
                // This runs right after the replace request, whether or not the URL callback has
                // fired yet, and only for a non-empty package.
                PublicInterfaceDataManager.shareHonorScale(packageName);
            }
        }else {
            if (LogUtil.isLog()) {
                LogUtil.d("NANXUAN","bitmap is null");
            }
        }
    }

    //真正要发出去的图片
    private static Bitmap getMergeResultInGame(String originUrl,  Bitmap bitmap,  String appName,  String packageName) {
        float width = DeviceUtil.getDisplayWidth();
        float height = DeviceUtil.getDisplayHeight();
        // Width and height are swapped on a landscape display so the poster is portrait; for
        // example, a 1920 by 1080 display gives a 1080 by 1920 canvas.
        if (width > height) {
            width = DeviceUtil.getDisplayHeight();
            height = DeviceUtil.getDisplayWidth();
        }

        Bitmap base = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(base);
        canvas.drawARGB(Color.parseColor("#f8f8f8"), Color.parseColor("#f8f8f8"), Color.parseColor("#f8f8f8"), Color.parseColor("#f8f8f8"));

        Paint paint = new Paint();
        paint.setAntiAlias(true);


        // The source and destination rectangles match, so the top 530dp of the result bitmap is
        // copied at full width without scaling.
        Rect rectSrc = new Rect(0, 0, (int)width, DisplayUtil.dip2px(ModContextManager.getContext(), 530));
        Rect rectDest = new Rect(0, 0, (int)width, DisplayUtil.dip2px(ModContextManager.getContext(), 530));

        canvas.drawBitmap(bitmap, rectSrc, rectDest, paint);



        float qrcodeSize = DisplayUtil.dip2px(ModContextManager.getContext(), 80);
        Bitmap codeBitmap = createImage(originUrl, (int) qrcodeSize, (int) (qrcodeSize), null);
        // The 80dp QR code is centred horizontally with its top at 489dp, so it overlaps the
        // bottom of the copied image and is drawn over it.
        canvas.drawBitmap(codeBitmap, width / 2 - qrcodeSize / 2, DisplayUtil.dip2px(ModContextManager.getContext(), 489), paint);


        Paint textPaint = new Paint();

        float mTip2Size = DisplayUtil.dip2px(ModContextManager.getContext(), 12);
        // The hint text starts 66dp left of centre with its baseline at 580dp, below the QR code,
        // which ends at 569dp.
        float mTip2Left = width / 2 - DisplayUtil.dip2px(ModContextManager.getContext(), 66);
        float mTip2Top = DisplayUtil.dip2px(ModContextManager.getContext(), 580);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setStrokeWidth(2f);
        textPaint.setFakeBoldText(false);

        textPaint.setTextSize(mTip2Size);

        canvas.drawText("长按识别二维码，可赚钱\n", mTip2Left, mTip2Top, textPaint);



        float mLogoWidth = DisplayUtil.dip2px(ModContextManager.getContext(), 191);
        float mLogoHeight = DisplayUtil.dip2px(ModContextManager.getContext(), 14);

        float mLogoTop = DisplayUtil.dip2px(ModContextManager.getContext(), 602);
        float mLogoLeft = DisplayUtil.dip2px(ModContextManager.getContext(), 91);
        Bitmap logoBitmap = BitmapFactory.decodeResource(ModContextManager.getContext().getResources(), R.drawable.icon_share_logo);
        // The logo resource is scaled to 191 by 14dp and placed 91dp from the left and 602dp from
        // the top.
        Bitmap scaleLogoBitmap = BitmapUtils.scaleWithWH(logoBitmap, mLogoWidth, mLogoHeight);
        canvas.drawBitmap(scaleLogoBitmap, mLogoLeft, mLogoTop, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return base;
    }

    public  static Bitmap createImage(String content, int width, int height, Bitmap logo) {
        // Empty content gives null, as does a WriterException during encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            // With a null logo the scaled logo is null and both scale sizes stay 0, so the loop
            // never takes the logo branch.
            Bitmap scaleLogo = getScaleLogo(logo, width, height);

            int offsetX = width / 2;
            int offsetY = height / 2;

            int scaleWidth = 0;
            int scaleHeight = 0;
            if (scaleLogo != null) {
                scaleWidth = scaleLogo.getWidth();
                scaleHeight = scaleLogo.getHeight();
                offsetX = (width - scaleWidth) / 2;
                offsetY = (height - scaleHeight) / 2;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The code is encoded as UTF-8 with low error correction and no quiet-zone margin, at
            // exactly the requested pixel size.
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hst.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            int[] pixels = new int[width * height];
            // Despite their names, w walks rows and h walks columns; pixels is filled row by row
            // at index w * width + h, which matches setPixels with stride width.
            for (int w = 0; w < height; w++) {
                for (int h = 0; h < width; h++) {
                    if (w >= offsetY && w < offsetY + scaleHeight
                            && h >= offsetX && h < offsetX + scaleWidth) {
                        int color = scaleLogo.getPixel(h - offsetX, w - offsetY);
                        // A fully transparent logo pixel (value 0) shows the QR module beneath it,
                        // so only the logo's visible pixels cover the code.
                        if (color == 0) {
                            if (matrix.get(h, w)) {
                                color = 0xff000000;
                            } else {
                                color = 0xffffffff;
                            }
                        }
                        pixels[w * width + h] = color;
                    } else {
                        if (matrix.get(h, w)) {
                            pixels[w * width + h] = 0xff000000;
                        } else {
                            pixels[w * width + h] = 0xffffffff;
                        }
                    }

                }
            }
            Bitmap bbit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bbit.setPixels(pixels, 0, width, 0, 0, width, height);
            return bbit;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }


    private static Bitmap getScaleLogo(Bitmap logo, int matrixWidth, int matrixHeight) {
        if (logo == null) {
            return null;
        }
        Matrix m = new Matrix();
        // The logo is scaled uniformly by the smaller factor so it fits within a fifth of the code
        // in both directions. For a 240 by 240 code and a 600 by 300 logo, sx is 0.08 and sy is
        // 0.16, giving a 48 by 24 logo centred at offset 96, 108.
        float sx = matrixWidth / 5f / logo.getWidth();
        float sy = matrixHeight / 5f / logo.getHeight();
        m.postScale(Math.min(sx, sy), Math.min(sx, sy));
        return Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, true);
    }

}
