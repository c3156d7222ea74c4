/*
 * Paints a ProgressBar as a badge: a white disc, a red-packet bitmap centred in a ring, and a ring
 * whose done part sweeps clockwise from the top in the progress colour while the rest uses a
 * fainter colour. Sizes and colours come from the RedPacketView styled attributes, with dp
 * defaults set in the constructor. onLayout derives the disc and ring boxes from these values.
 * onDraw decodes the bitmap and hands it to setBackground, which paints with those boxes and the
 * current progress.
 */
package com.meta.xyx.mod.floatball.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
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

/**
 * 浮球中央是红包的控件.
 */
public class RedPacketView extends ProgressBar {
    public static boolean isRun = false;

    /**
     * 默认外弧线描边高度
     */
    private final int DEFAULT_LINEHEIGHT = dp2px(5);

    /**
     * 默认刻度线宽度，半径
     */
    private final int DEFAULT_mTickWidth = dp2px(5), DEFAULT_mRadius = dp2px(25);

    /**
     * 已完成部分默认color
     */
    private final int DEFAULT_mProgressColor;

    /**
     * 未完成部分默认color
     */
    private final int DEFAULT_mUnmProgressColor = 0x55FF9500;

    /**
     * 默认缺口角度
     */
    private final int DEFAULT_OFFSETDEGREE = 0;

    private Bitmap mCenterBitmap;   //展示内容Bitmap
    private RectF mArcRectf;    //进度描边
    private RectF mBgRectf; //背景
    private float bgRadius = dp2px(30); //画布半径
    /**
     * Degrees taken away from the sweep available to the done part, read from the degree
     * attribute.
     */
    private int mDegree = 0;    //缺口部分的角度，默认为0，即全部为容器
    private int mBoardWidth;
    private int mUnmProgressColor;  //未完成部分颜色
    private int mProgressColor; //已完成部分颜色
    private float mRadius;
    private Paint mArcPaint, bgPaint;

    ValueAnimator valueAnimator;

    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener;

    public RedPacketView(Context context) {
        this(context, null);
    }

    public RedPacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Assigned here rather than inline because it is parsed from a colour string. Each
        // attribute below falls back to its default when it is absent.
        DEFAULT_mProgressColor = Color.parseColor("#FF9500");
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RedPacketView);
        mBoardWidth = attributes.getDimensionPixelOffset(R.styleable.RedPacketView_borderWidth, DEFAULT_LINEHEIGHT);
        mUnmProgressColor = attributes.getColor(R.styleable.RedPacketView_unprogresColor, DEFAULT_mUnmProgressColor);
        mProgressColor = attributes.getColor(R.styleable.RedPacketView_progressColor, DEFAULT_mProgressColor);
        mRadius = attributes.getDimensionPixelOffset(R.styleable.RedPacketView_radius, DEFAULT_mRadius);
        mDegree = attributes.getInt(R.styleable.RedPacketView_degree, DEFAULT_OFFSETDEGREE);

        // The stroke paint for the ring, whose colour is switched between the two ring colours on
        // every draw.
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(mBoardWidth);
        mArcPaint.setStyle(Paint.Style.STROKE);

        // Left with the default fill style, so the 360 degree arc in setBackground paints a filled
        // disc.
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 给 Layout 一个特定(父亲给我的够用)值
        if (widthMode != MeasureSpec.EXACTLY) {
            int widthSize = (int) (bgRadius * 2 + mBoardWidth);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY);
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            int heightSize = (int) (bgRadius * 2 + mBoardWidth);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super 作用根据 MeasureSpec 和子 View 的大小进行测量
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt on every layout. At density 2 the ring box spans 20 to 100 px and the disc box 5
        // to 115 px, because the half border is integer-divided.
        mArcRectf = new RectF(mBoardWidth * 2, mBoardWidth * 2, mRadius * 2, mRadius * 2);
        mBgRectf = new RectF(mBoardWidth / 2, mBoardWidth / 2, bgRadius * 2 - mBoardWidth / 2, bgRadius * 2 - mBoardWidth / 2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Decoded and scaled on every draw. If decoding yields null, nothing is drawn, not even
        // the disc or the ring.
        Bitmap mBmp = BitmapFactory.decodeResource(ModContextManager.getContext().getResources(), R.mipmap.icon_redpacket);
        if(mBmp != null) {
            mBmp = Bitmap.createScaledBitmap(mBmp, dp2px(18), dp2px(25), false);// 对bitmap进行缩放
            setBackground(canvas, mBmp);
        }
    }

    /**
     * Paints the disc first, then the bitmap, then the arcs on top. Before any layout the disc box
     * is null, and the ring-box check returns before the bitmap and arcs.
     */
    public void setBackground(Canvas canvas, Bitmap mBmp) {
        canvas.save();
        // 画布底色
        if (mBgRectf != null) {
            canvas.drawArc(mBgRectf, 0, 360, false, bgPaint);
        }
        //当前progress百分比
        float roate = getProgress() * 1.0f / getMax();
        if (mArcRectf == null) {
            return;
        }

        //中心点坐标，用于使图片绘制居中
        float backgroundCX = mArcRectf.right / 2 + mBoardWidth;
        float backgroundCY = mArcRectf.right / 2 + mBoardWidth;
        //图像起点坐标
        float left = backgroundCX - (mBmp.getWidth() / 2);
        float top = backgroundCY - (mBmp.getHeight() / 2);
        //绘制图像
        canvas.drawBitmap(mBmp, left, top, null);
        //已完成部分缺口处理的角度
        int i = mDegree / 2;
        //绘制已完成外圈画笔
        float targetmDegree = ((360 - mDegree) * roate);
        mArcPaint.setColor(mProgressColor);
        canvas.drawArc(mArcRectf, -90, targetmDegree, false, mArcPaint);
        //绘制未完成外圈画笔
        mArcPaint.setColor(mUnmProgressColor);
        // The rest starts where the done part ends and sweeps 360 minus it (270 degrees in the
        // example), so the two parts always close the whole circle whatever mDegree is.
        canvas.drawArc(mArcRectf, targetmDegree - 90, 360 - targetmDegree, false, mArcPaint);
        canvas.restore();
    }

    /**
     * Truncates to whole pixels. The field initialisers use it, and they run after the ProgressBar
     * constructor, so resources are available.
     */
    protected int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the centre bitmap and the animator only while a centre bitmap is held.
        if (mCenterBitmap != null) {
            mCenterBitmap.recycle();
            mCenterBitmap = null;
            valueAnimator.cancel();
            valueAnimator = null;
        }
    }

}
