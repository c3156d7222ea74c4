/*
 * Paints the ring that GameRedPacketView adds as its first child: a ProgressBar drawn as a white
 * disc with a two-colour arc that shows progress clockwise from the top, with no centre image.
 * Sizes and colours come from the RedPacketView styled attributes. onLayout derives the disc box,
 * the ring box and a centred content square from them, and onDraw reads the current progress and
 * max on every pass.
 */
package com.meta.xyx.mod.floatball.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.meta.xyx.mod.floatball.R;

/**
 * 浮球红包显示时的进度条.
 */
public class RedPacketViewProgress extends ProgressBar {

	/**
	 * 默认外弧线描边高度
	 */
	private final int DEFAULT_LINEHEIGHT = dp2px(5) ;

	/**
	 * 默认半径
	 */
	private final int DEFAULT_mRadius = dp2px(25);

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

	private Bitmap mCenterBitmap;	//展示内容Bitmap
	private RectF mArcRectf;	//进度描边
	private RectF mBgRectf;	//背景
	private float bgRadius = dp2px(30);	//画布半径
	private int mDegree = 0;	//缺口部分的角度，默认为0，即全部为容器
	private int mBoardWidth;
	private int mUnmProgressColor;	//未完成部分颜色
	private int mProgressColor;	//已完成部分颜色
	private float mRadius;
	private Paint mArcPaint, bgPaint;

	ValueAnimator valueAnimator;
	/**
	 * A square content area inside the ring, recomputed by setContentRectf on every layout.
	 */
	private RectF rewordRectf = new RectF();

	public RedPacketViewProgress(Context context) {
		this(context, null);
	}

	public RedPacketViewProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RedPacketViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		DEFAULT_mProgressColor = Color.parseColor("#FF9500");
		// Reuses the RedPacketView attribute set, so both views take the same XML attributes.
		// GameRedPacketView creates this view in code, so all the defaults apply.
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RedPacketView);
		mBoardWidth = attributes.getDimensionPixelOffset(R.styleable.RedPacketView_borderWidth, DEFAULT_LINEHEIGHT);
		mUnmProgressColor = attributes.getColor(R.styleable.RedPacketView_unprogresColor, DEFAULT_mUnmProgressColor);
		mProgressColor = attributes.getColor(R.styleable.RedPacketView_progressColor, DEFAULT_mProgressColor);
		mRadius = attributes.getDimensionPixelOffset(R.styleable.RedPacketView_radius, DEFAULT_mRadius);
		mDegree = attributes.getInt(R.styleable.RedPacketView_degree, DEFAULT_OFFSETDEGREE);

		mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcPaint.setColor(Color.WHITE);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setStrokeWidth(mBoardWidth);
		mArcPaint.setStyle(Paint.Style.STROKE);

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
			// A fixed side for non-exact specs: at density 2, 60 * 2 + 10 = 130 px.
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
		// Must be set before setContentRectf, which reads this box's centre.
		mArcRectf = new RectF(mBoardWidth * 2, mBoardWidth * 2, mRadius * 2, mRadius * 2);
		mBgRectf = new RectF(mBoardWidth / 2, mBoardWidth / 2, bgRadius * 2 - mBoardWidth / 2, bgRadius * 2 - mBoardWidth / 2);
		setContentRectf();
	}

	private void setContentRectf() {
		float margin = (mRadius - mBoardWidth * 2) * 1;
		// The same square as GameRedPacketView's reward rect. At density 2 the centre is 60 px and
		// the half-side 50 - 20 = 30 px, giving 30 to 90 px, with each edge truncated to an int
		// first.
		rewordRectf.set((int) (mArcRectf.centerX() - margin), (int) (mArcRectf.centerY() - margin), (int) (mArcRectf.centerX() + margin), (int) (mArcRectf.centerY() + margin));
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// ProgressBar's own onDraw is not called, so only this disc and ring are painted, never
		// the default progress drawable.
		canvas.save();
		// 画布底色
		if (mBgRectf != null) {
			canvas.drawArc(mBgRectf, 0, 360, false, bgPaint);
		}
		//当前progress百分比
		float roate = getProgress() * 1.0f / getMax();
		// Before the first layout, only the disc is drawn, and only if its box exists.
		if (mArcRectf == null)
			return;
		//绘制已完成外圈画笔
		float targetmDegree = ((360 - mDegree) * roate);
		mArcPaint.setColor(mProgressColor);
		canvas.drawArc(mArcRectf, -90, targetmDegree, false, mArcPaint);
		//绘制未完成外圈画笔
		mArcPaint.setColor(mUnmProgressColor);
		canvas.drawArc(mArcRectf, targetmDegree - 90, 360 - targetmDegree, false, mArcPaint);
		canvas.restore();
	}


	/**
	 * The truncating dp conversion that the field defaults use.
	 */
	protected int dp2px(float dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
				getResources().getDisplayMetrics());
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Releases the centre bitmap and the animator only while a centre bitmap is held.
		if(mCenterBitmap != null) {
			mCenterBitmap.recycle();
			mCenterBitmap = null;
			valueAnimator.cancel();
			valueAnimator = null;
		}
	}

}
