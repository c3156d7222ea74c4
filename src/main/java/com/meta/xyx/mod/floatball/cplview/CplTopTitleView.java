/*
 * Draws a two-tab header with the left or right tab shown as selected, and reports taps to a
 * ClickToggleListener. On ACTION_UP, the touch's x position picks a side; the choice is stored in
 * leftClick and the listener is called. Every touch event then invalidates the view, and onDraw
 * reads leftClick to choose between leftView and rightView. Both drawing methods share one Paint,
 * one text-bounds Rect and one corner-radius array, so setRadius must run right before each
 * addRoundRect that reads the array. The listener has to be set before setDefaultTouch is called.
 */
package com.meta.xyx.mod.floatball.cplview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import bridge.call.MetaCore;

import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DisplayUtil;

public class CplTopTitleView extends View {

    /**
     * View Default attributes
     */

    private int leftbgColor = Color.parseColor("#353B74");
    /**
     * Fill of the unselected tab in both leftView and rightView; the selected tab, left or right,
     * is always filled with leftbgColor.
     */
    private int rightColor = Color.parseColor("#292D57");
    /**
     * Horizontal offset of the slanted edge between the tabs: the boundary runs from itemWidth
     * minus this to itemWidth plus this. Like the other dp sizes here, it is converted with
     * MetaCore's context when the view is constructed.
     */
    private int mWidthInclination = DisplayUtil.dip2px(MetaCore.getContext(), 13);
    private int TextSize = DisplayUtil.dip2px(MetaCore.getContext(), 16);
    private int radius = DensityUtil.dip2px(MetaCore.getContext(), 8);
    private boolean leftClick = false;
    /**
     * The unselected tab's top starts this far below the view top, so the selected tab stands
     * taller by this amount.
     */
    private int heightInclination = DisplayUtil.dip2px(MetaCore.getContext(), 8);
    /**
     * Bottom edge that rightView uses for both tabs and for the text baseline; leftView uses
     * getHeight() instead.
     */
    private int itemHeight = DensityUtil.dip2px(MetaCore.getContext(), 48);
    private int unSelectTxtColor = Color.parseColor("#555980");
    private int selectTxtColor = Color.WHITE;
    private Paint mPaint;
    /**
     * Reused for each label's text bounds; only its height is read, to place the baseline.
     */
    private Rect mBound;
    private float itemWidth;
    /**
     * Eight corner radii as x,y pairs in top-left, top-right, bottom-right, bottom-left order, the
     * layout Path.addRoundRect expects; setRadius rewrites it before each rounded rectangle.
     */
    private float[] radiusArray = {0, 0, 0, 0, 0, 0, 0, 0};
    private String rightContent = "关卡任务";
    private String leftContent = "金币";
    private int action;


    public CplTopTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(5);
        mBound = new Rect();
        // Width of each tab up to the slanted boundary: 141dp, for example 282px at a density of
        // 2.
        itemWidth = DisplayUtil.dip2px(getContext(), 141);
    }

    public CplTopTitleView(Context context) {
        this(context, null);
    }

    public CplTopTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The first spec is read as the width and the second as the height, whatever the parameter
     * names say. Under EXACTLY the given size is kept. Otherwise the view's current size plus
     * padding is used, and since getWidth() and getHeight() are 0 before the first layout, that
     * first pass yields padding only.
     */
    @Override
    protected void onMeasure(int heightMeasureSpec, int widthMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(widthMeasureSpec);

        int width;
        int height;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = getPaddingLeft() + getWidth() + getPaddingRight();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = getPaddingTop() + getHeight() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }


    /**
     * leftClick starts false, so the right tab is drawn selected until a touch or setDefaultTouch
     * changes it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (leftClick) {
            leftView(canvas);
        } else {
            rightView(canvas);
        }
    }

    /**
     * Returns true for every event, so the view keeps receiving the MOVE and UP that follow a
     * DOWN. Only ACTION_UP changes the selection, but invalidate runs after every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Left is chosen only when 20 < x < half the width; everything else, including the
                // first 20px, selects right. With a width of 600, x=10 and x=300 select right and
                // x=100 selects left. The listener is called on every UP, even if the side did not
                // change.
                if (x > 20 && x < getWidth() / 2) {
                    leftClick = true;
                    if (clickToggleListener != null) {
                        clickToggleListener.clickLeft();
                    }
                } else {
                    leftClick = false;
                    if (clickToggleListener != null) {
                        clickToggleListener.clickRight();
                    }
                }
                break;
        }
        invalidate();
        return true;
    }


    /**
     * Draws the left tab selected. First comes the shorter right tab with its top at
     * heightInclination, then the taller left tab over it, then both labels, with only the left
     * label in selectTxtColor.
     */
    private void leftView(Canvas canvas) {
        Path mPath = new Path();
        setRadius(0, radius, 0, 0);
        mPath.addRoundRect(new RectF(
                itemWidth + mWidthInclination,
                heightInclination, getWidth(),
                getHeight()), radiusArray, Path.Direction.CW);
        mPath.moveTo(itemWidth - mWidthInclination, heightInclination);
        mPath.lineTo(getWidth() - radius, heightInclination);
        mPath.lineTo(getWidth(), getHeight());
        mPath.lineTo(itemWidth + mWidthInclination, getHeight());
        mPath.close();
        mPaint.setColor(rightColor);
        canvas.drawPath(mPath, mPaint);

        Path leftPath = new Path();
        setRadius(radius, 0, radius, 0);
        leftPath.addRoundRect(new RectF(
                0,
                0, itemWidth - mWidthInclination,
                itemWidth), radiusArray, Path.Direction.CW);
        leftPath.moveTo(radius, radius);
        leftPath.lineTo(itemWidth - mWidthInclination, 0);
        leftPath.lineTo(itemWidth + mWidthInclination, getHeight());
        leftPath.lineTo(radius, getHeight());
        leftPath.close();
        mPaint.setColor(leftbgColor);
        canvas.drawPath(leftPath, mPaint);

        mPaint.getTextBounds(leftContent, 0, leftContent.length(), mBound);
        mPaint.setColor(selectTxtColor);
        mPaint.setTextSize(TextSize);
        float txtLen = mPaint.measureText(leftContent);
        // Centers the label within itemWidth, then shifts it left by the inclination; itemWidth
        // 282, text 64 and inclination 26 give (282-64)/2-26 = 83.
        float dlt = (itemWidth - txtLen) / 2 - mWidthInclination;
        // Baseline at half the height plus half the text-bounds height, both using integer
        // division, which roughly centers the glyphs vertically.
        canvas.drawText(leftContent, dlt, getHeight() / 2 + mBound.height() / 2, mPaint);

        mPaint.setTextSize(TextSize);
        mPaint.setColor(unSelectTxtColor);
        mPaint.getTextBounds(rightContent, 0, rightContent.length(), mBound);

        txtLen = mPaint.measureText(rightContent);
        // The right label starts past itemWidth, centered in the width left after the inclination;
        // itemWidth 282, text 128 and inclination 26 give 282 + (282-128-26)/2 = 346.
        float v = (itemWidth - txtLen - mWidthInclination) / 2;
        dlt = itemWidth + v;
        canvas.drawText(rightContent, dlt, getHeight() / 2 + mBound.height() / 2, mPaint);
    }

    /**
     * Each corner's value goes to both its x and y radius, so every corner is circular. The array
     * is shared, so this call must come right before the addRoundRect that reads it.
     */
    public void setRadius(float topleft, float topright, float bottomright, float bottomleft) {
        radiusArray[0] = topleft;
        radiusArray[1] = topleft;
        radiusArray[2] = topright;
        radiusArray[3] = topright;
        radiusArray[4] = bottomright;
        radiusArray[5] = bottomright;
        radiusArray[6] = bottomleft;
        radiusArray[7] = bottomleft;
    }


    /**
     * Mirror of leftView with the right tab selected. The unselected left tab is drawn shorter by
     * heightInclination, the selected right tab starts at the top, and all vertical extents use
     * itemHeight rather than the view height.
     */
    private void rightView(Canvas canvas) {
        Path mPath = new Path();
        setRadius(radius, 0, 0, 0);
        mPath.addRoundRect(new RectF(
                0,
                heightInclination, itemWidth - mWidthInclination,
                itemHeight), radiusArray, Path.Direction.CW);
        mPath.moveTo(radius, radius);
        mPath.lineTo(itemWidth + mWidthInclination, heightInclination);
        mPath.lineTo(itemWidth, itemHeight);
        mPath.lineTo(0, itemHeight);
        mPath.close();
        mPaint.setColor(rightColor);
        canvas.drawPath(mPath, mPaint);

        Path leftPath = new Path();
        setRadius(0, radius, 0, 0);
        leftPath.addRoundRect(new RectF(itemWidth + mWidthInclination,
                0, getWidth(),
                itemHeight), radiusArray, Path.Direction.CW);
        leftPath.moveTo(itemWidth + mWidthInclination, 0);
        leftPath.lineTo(getWidth() - radius, 0);
        leftPath.lineTo(getWidth(), itemHeight);
        leftPath.lineTo(itemWidth - mWidthInclination, itemHeight);
        leftPath.close();
        mPaint.setColor(leftbgColor);
        canvas.drawPath(leftPath, mPaint);

        mPaint.getTextBounds(leftContent, 0, leftContent.length(), mBound);
        mPaint.setColor(unSelectTxtColor);
        mPaint.setTextSize(TextSize);
        float txtLen = mPaint.measureText(leftContent);
        float dlt = (itemWidth - txtLen) / 2 - mWidthInclination;
        canvas.drawText(leftContent, dlt, itemHeight / 2 + mBound.height() / 2, mPaint);

        mPaint.setTextSize(TextSize);
        mPaint.setColor(selectTxtColor);
        mPaint.getTextBounds(rightContent, 0, rightContent.length(), mBound);
        txtLen = mPaint.measureText(rightContent);
        float v = (itemWidth - txtLen - mWidthInclination) / 2;
        dlt = itemWidth + v;
        canvas.drawText(rightContent, dlt, itemHeight / 2 + mBound.height() / 2, mPaint);

    }

    /**
     * 设置默认touch
     */
    public void setDefaultTouch(boolean left) {
        // Calls the listener directly, so setOnToggleListener must already have been called. It
        // sets the selection without invalidating, so the new tab appears on the next draw.
        leftClick = left;
        if (leftClick) {
            clickToggleListener.clickLeft();
        } else {
            clickToggleListener.clickRight();
        }
    }

    public ClickToggleListener clickToggleListener;

    public void setOnToggleListener(ClickToggleListener listener) {
        clickToggleListener = listener;
    }

    /**
     * Receives the chosen side on every touch release and on each setDefaultTouch call.
     */
    public interface ClickToggleListener {
        void clickRight();

        void clickLeft();
    }

}
