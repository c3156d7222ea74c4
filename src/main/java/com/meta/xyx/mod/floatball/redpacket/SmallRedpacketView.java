/*
 * Draws a circular progress badge for the red-packet countdown: a white disc with a scaled packet
 * icon in the middle and a two-colour ring around it. ProgressBar supplies the progress and max
 * values; onDraw turns their ratio into an arc that starts at the top and runs clockwise, and the
 * rest of the circle is drawn in a faint version of the same colour. Without an exact size from
 * the parent, onMeasure gives the view a fixed square based on the ring radius and stroke width.
 */
package com.meta.xyx.mod.floatball.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.mod.floatball.R;

public class SmallRedpacketView extends ProgressBar {

    /**
     * Degrees held back from the progress arc, so a full bar sweeps 355 degrees rather than 360.
     */
    private int mDegree ;
    private int mBoardWidth ;
    private int outRadius ;
    private int innerRadius ;
    private final int mProgressColor ;
    /**
     * The progress colour with low alpha, used for the part of the ring not yet filled.
     */
    private final int mUnmProgressColor = 0x55FF9500;
    private Paint mOutRoundPaint;
    private Paint mInnerRoundPaint;
    private RectF mInnerRect;
    private RectF mOutRect;
    private Bitmap mCenterBitmap;
    Bitmap mBmp;

    public SmallRedpacketView(Context context) {
        this(context, null);
    }

    public SmallRedpacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallRedpacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressColor = Color.parseColor("#FF9500");
        innerRadius = dp2px(13);
        outRadius = dp2px(16);
        mDegree = 5;
        mBoardWidth = dp2px(3);

        mOutRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutRoundPaint.setStrokeWidth(mBoardWidth);
        mOutRoundPaint.setStrokeCap(Paint.Cap.ROUND);
        mOutRoundPaint.setStyle(Paint.Style.STROKE);

        // At density 1: stroke 3, radius 16, giving a ring box of (3, 3, 31, 31) because 3 / 2
        // truncates to 1.
        mOutRect = new RectF(mBoardWidth, mBoardWidth, outRadius * 2 - mBoardWidth / 2, outRadius * 2 - mBoardWidth / 2);

        mInnerRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInnerRoundPaint.setColor(Color.WHITE);
        mInnerRoundPaint.setStrokeCap(Paint.Cap.ROUND);

        // At density 1 this is (4, 4, 29, 29), a filled disc inside the ring's stroke.
        mInnerRect = new RectF(mBoardWidth * 3 / 2, mBoardWidth * 3 / 2, innerRadius * 2 + mBoardWidth, innerRadius * 2 + mBoardWidth);

    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode != MeasureSpec.EXACTLY) {
            // Without exact specs the view is forced to 2 * 16 dp + 2 * 3 dp = 38 dp on each side,
            // which fits the ring and its stroke.
            int minSize = outRadius * 2 + mBoardWidth * 2;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            int minSize = outRadius * 2 + mBoardWidth * 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected synchronized void onDraw(Canvas canvas) {

        canvas.save();

        //draw background
        canvas.drawArc(mInnerRect, 0, 360, true, mInnerRoundPaint);

        //draw rp icon

        float x = mOutRect.right/2f + mBoardWidth/2;
        // Centre of the icon: at density 1, 31 / 2 + 1 = 16.5 on both axes.
        float y = mOutRect.right/2f + mBoardWidth/2;
        Context context = ModContextManager.getContext();
        // The icon is decoded and scaled to 11 x 16 dp on every draw, then drawn centred on that
        // point.
        mBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_redpacket);
        mBmp = Bitmap.createScaledBitmap(mBmp, dp2px(11), dp2px(16), false);
        float pX = x - mBmp.getWidth()/2;
        float pY = y - mBmp.getHeight()/2;
        canvas.drawBitmap(mBmp, pX, pY, null);

        float roate = getProgress() * 1.0f/ (float)(getMax());
        int i = mDegree/2;
        // For progress 50 of 100 the ratio is 0.5 and the arc sweeps 355 * 0.5 = 177.5 degrees
        // from -90, the top of the circle.
        float targetmDegree = (360 - mDegree) * roate;

        mOutRoundPaint.setColor(mProgressColor);
        canvas.drawArc(mOutRect, -90 , targetmDegree, false, mOutRoundPaint);

        mOutRoundPaint.setColor(mUnmProgressColor);
        // The faint arc starts where progress ends and sweeps the rest, e.g. from 87.5 for 182.5
        // degrees, so the two arcs always close the circle.
        canvas.drawArc(mOutRect, targetmDegree - 90, (360 - targetmDegree), false, mOutRoundPaint);

        canvas.restore();
    }

    /**
     * Converts dp to pixels with the view's display metrics, truncating toward zero.
     */
    protected  int dp2px(float dpVal){
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,dpVal, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCenterBitmap != null) {
            mCenterBitmap.recycle();
            mCenterBitmap = null;
            mBmp.recycle();
            mBmp = null;
        }
    }
}
