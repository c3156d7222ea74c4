/*
 * Draws a capsule-shaped progress track: a top half circle, the right side, a bottom half circle
 * and the left side, traced clockwise. A dashed stroke covers the share of that track given by
 * progress, and a Lottie view is moved to follow the stroke's leading point. onDraw derives the
 * geometry from fixed 30 by 87 dp sizes and builds the full path into mPath and a PathMeasure. It
 * then either strokes the whole track in outline mode or builds a fresh partial path for the
 * current progress. The setters only store state and call invalidate, and setLottie must be called
 * before any draw with nonzero progress outside outline mode, because onDraw moves that view
 * unconditionally.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import bridge.call.MetaCore;

import com.airbnb.lottie.LottieAnimationView;
import com.meta.xyx.cash.widget.PercentStyle;
import com.meta.xyx.utils.DensityUtil;
import com.meta.xyx.utils.DisplayUtil;

public class SquareProgressView extends View {

    /**
     * Inset in pixels between the view edges and the path; at 3 dp it exceeds half of the 5 dp
     * stroke, so the stroke stays inside the 30 dp width.
     */
    public static final int radiu = DimenUtils.dipToPx(3.0F);

    private Paint mPaint;
    private Paint mPaint2;
    private Paint mPaint3;

    private Path mPath;
    private PathMeasure mPathMeasure = new PathMeasure();
    private float widthInDp = 5;
    private int width;//View视图宽度
    private int height;//View视图高度
    private float cornerRadius;//Rect圆角的半径长度
    private double sideLength;//进度条直线段的长度

    private double perimeter;//进度条矩形的周长
    private double arcFraction;//进度条矩形圆角比例
    private double secondSegmentEnd;//右侧直线段的结束比例
    private double thirdSegmentEnd;//下方圆弧的结束比例
    private double progress;

    private float strokePx = 0;

    private boolean isOutLine = false;
    private boolean startLine = false;
    private boolean showProgress = false;
    private boolean centerLine = false;
    private boolean roundCorners = false;
    private float roundCornerRadius = 10;
    private boolean geometryReady;//绘制的模型是否准备
    private PercentStyle mPercentStyle = new PercentStyle(Paint.Align.CENTER);
    private boolean clearOnHundred = false;
    private boolean indeterminate = false;
    private int indeterminateStep = 1;
    private float indeterminateWidth = 20;

    private LottieAnimationView mLottieAnimationView;
    private Canvas mCanvas;

    public SquareProgressView(Context context) {
        super(context);
        init(context);
    }

    public SquareProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();

        mPaint.setColor(Color.parseColor("#FFC647"));
        mPaint.setStrokeWidth(DimenUtils.dipToPx(5));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Draws 14 px dashes with 4 px gaps at phase 0; every partial path starts at the same
        // point, so the dashes stay in place as progress grows.
        mPaint.setPathEffect(new DashPathEffect(new float[]{14, 4}, 0));

        mPaint2 = new Paint();
        // Solid paint used only to stroke the full track in outline mode.
        mPaint2.setColor(Color.parseColor("#CC985600"));
        mPaint2.setStrokeWidth(DimenUtils.dipToPx(5));
        mPaint2.setAntiAlias(true);
        mPaint2.setStyle(Paint.Style.STROKE);

        mPaint3 = new Paint();
        mPaint3.setColor(Color.parseColor("#FFC647"));
        mPaint3.setAntiAlias(true);
        mPaint3.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mCanvas = canvas;
        super.onDraw(canvas);
        int canWidth = canvas.getWidth();
        int canHeight = canvas.getHeight();
        // The geometry uses these fixed sizes rather than the canvas or view size.
        int w = DensityUtil.dip2px(getContext(), 30);
        int h = DensityUtil.dip2px(getContext(), 87);
        if (!geometryReady) {
            width = w;
            height = h;
            // At a density of 3, w is 90 and h is 261 with radiu 9. That gives cornerRadius 36,
            // sideLength 261-72-18 = 171, perimeter 342+72π ≈ 568.2, arcFraction ≈ 0.199,
            // secondSegmentEnd ≈ 0.500 and thirdSegmentEnd ≈ 0.699, the progress fractions where
            // the segments end.
            cornerRadius = width / 2 - radiu;
            sideLength = height - cornerRadius * 2 - radiu * 2;
            perimeter = sideLength * 2 + 2 * cornerRadius * Math.PI;
            arcFraction = (float) (cornerRadius * Math.PI / perimeter);
            secondSegmentEnd = (float) (sideLength / perimeter + arcFraction);
            thirdSegmentEnd = secondSegmentEnd + arcFraction;
        }
        // Once set, later draws skip the block above and keep the first computed values.
        if (w != DimenUtils.getScreenWidth() && h != 1) {
            geometryReady = true;
        }

        strokePx = DimenUtils.dipToPx(widthInDp);
        int canWidth2 = mCanvas.getWidth();
        int canHeight2 = mCanvas.getHeight();
        // Built once and reused. cornerRadius equals w/2 - radiu, so the start y radiu +
        // cornerRadius is w/2 and the last line returns to the start. The bottom arc's centre is
        // at h - w/2, where the right side ends.
        if (mPath == null && (w != DimenUtils.getScreenWidth() || h != 1)) {
            mPath = new Path();
            mPath.moveTo(radiu, radiu + cornerRadius);
            mPath.arcTo(
                    new RectF(new Rect(radiu, radiu, w - radiu, w - radiu)),
                    180, 180);
            mPath.lineTo(w - radiu, h - w / 2);
            mPath.arcTo(
                    new RectF(new Rect(radiu, h - w + radiu, w - radiu, h - radiu)),
                    0, 180);
            mPath.lineTo(radiu, w / 2);
            // The measured length is that of the drawn contour (not force-closed) and maps
            // progress to the Lottie position below.
            mPathMeasure.setPath(mPath, false);
        }
        if (mPath == null) {
            return;
        }

        // Outline mode strokes the whole track with mPaint2 and returns before the progress stroke
        // and the Lottie update.
        if (isOutLine) {
            mCanvas.drawPath(mPath, mPaint2);
            return;
        }
        // At zero nothing is drawn, and the Lottie view keeps its last position and visibility.
        if (progress == 0) {
            return;
        }
        // progress is a percentage. The fraction ranges below do not overlap, so at most one
        // branch draws. Above 1.0 none draws, but the Lottie view is still positioned.
        final double progressFraction = progress / 100;
        if (progressFraction > 0 && progressFraction <= arcFraction) {
            //画上方圆弧，与progressFraction挂钩
            Path path5 = new Path();
            path5.moveTo(radiu, radiu + cornerRadius);
            // The sweep scales with the share of the arc covered; 0.1 / 0.199 ≈ 0.5 gives about
            // 90°, ending at the top of the circle.
            path5.arcTo(
                    new RectF(new Rect(radiu, radiu, w - radiu, w - radiu)),
                    180, (float) (progressFraction / arcFraction) * 180);
            mCanvas.drawPath(path5, mPaint);
        }
        if (progressFraction > arcFraction && progressFraction <= secondSegmentEnd) {
            //上方圆弧画满
            Path path5 = new Path();
            path5.moveTo(radiu, radiu + cornerRadius);
            path5.arcTo(
                    new RectF(new Rect(radiu, radiu, w - radiu, w - radiu)),
                    180, 180);

            //右侧直线上的比例(progressFraction-arcFraction)
            double y4 = (float) ((progressFraction - arcFraction) / (sideLength / perimeter)) * sideLength + radiu + cornerRadius;
            // y4 maps the part past the arc, as a share of sideLength/perimeter, onto the right
            // side, measured down from y = w/2. With the example numbers, 0.4 gives
            // (0.201/0.301)·171 ≈ 114, plus 45 ≈ 159 px.
            path5.lineTo(w - radiu, (float) y4);
            mCanvas.drawPath(path5, mPaint);
        } else if (progressFraction > secondSegmentEnd && progressFraction <= thirdSegmentEnd) {
            //上方圆弧与右侧直线画满
            Path path5 = new Path();
            path5.moveTo(radiu, radiu + cornerRadius);
            path5.arcTo(
                    new RectF(new Rect(radiu, radiu, w - radiu, w - radiu)),
                    180, 180);

            path5.lineTo(w - radiu, h - w / 2);
            // Starts at 0° (the right end) and sweeps clockwise through the bottom, scaled by the
            // share of arcFraction past secondSegmentEnd.
            path5.arcTo(
                    new RectF(new Rect(radiu, h - w + radiu, w - radiu, h - radiu)),
                    0, (float) ((progressFraction - secondSegmentEnd) / arcFraction) * 180
            );
            mCanvas.drawPath(path5, mPaint);
        } else if (progressFraction > thirdSegmentEnd && progressFraction <= 1.0) {
            //上方圆弧、右侧直线与下方圆弧画满
            Path path5 = new Path();
            path5.moveTo(radiu, radiu + cornerRadius);
            path5.arcTo(
                    new RectF(new Rect(radiu, radiu, w - radiu, w - radiu)),
                    180, 180);

            path5.lineTo(w - radiu, h - w / 2);
            path5.arcTo(
                    new RectF(new Rect(radiu, h - w + radiu, w - radiu, h - radiu)),
                    0, 180
            );

            //左侧直线上的比例(progressFraction-thirdSegmentEnd)
            double x2 = radiu;
            // The left side runs upward, so y starts at w/2 + sideLength and falls. At fraction
            // 1.0 the remainder 1 - thirdSegmentEnd equals sideLength/perimeter, so y reaches w/2
            // and the stroke closes at its start.
            double y2 = (radiu + cornerRadius) + (1 - (float) ((progressFraction - thirdSegmentEnd) / (sideLength / perimeter))) * sideLength;
            path5.lineTo((float) (x2), (float) y2);

            mCanvas.drawPath(path5, mPaint);
        }

        float[] point = new float[2];
        // Taking the same fraction of the measured length gives the stroke's leading point;
        // PathMeasure pins the distance to the path length, so values above 100 land at the end.
        mPathMeasure.getPosTan((float) (progressFraction * mPathMeasure.getLength()), point, null);
        float corner = DimenUtils.dipToPx(10);
        float x = point[0] + corner - DimenUtils.dipToPx(35) / 2;//小火圈中心与进度条小圆圈中心x偏移值为10dp
        float y = point[1] + DimenUtils.dipToPx(20) - DimenUtils.dipToPx(35) / 2;//小火圈中心与进度条小圆圈中心y偏移值为20dp
        // Both axes are shifted back by mLottieViewOffset, which setLottie sets to 12.5 dp.
        mLottieAnimationView.setX(x - mLottieViewOffset);
        mLottieAnimationView.setY(y - mLottieViewOffset);
        if (isShowHuoHua) {
            if (mLottieAnimationView.getVisibility() != View.VISIBLE) {
                // Visibility is changed in a posted runnable, so it takes effect after the current
                // draw pass rather than inside onDraw.
                mLottieAnimationView.post(new ShowAnimationViewRunnable());
            }
            if (!mLottieAnimationView.isAnimating()) {
                mLottieAnimationView.playAnimation();
            }
        } else {
            // When the flag is off, a visible animation is stopped and hidden.
            if (mLottieAnimationView.getVisibility() == View.VISIBLE) {
                mLottieAnimationView.cancelAnimation();
                mLottieAnimationView.setVisibility(View.GONE);
            }
        }
    }

    private int mLottieViewOffset;

    class ShowAnimationViewRunnable implements Runnable {

        @Override
        public final void run() {
            mLottieAnimationView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isShowHuoHua;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw overwrites width and height with its fixed sizes while geometryReady is false.
        width = getWidth();
        height = getHeight();
    }

    public double getProgress() {
        return progress;
    }

    /**
     * isShowHuoHua decides whether the next onDraw shows and plays the Lottie view or stops and
     * hides it.
     */
    public final void setProgress(double progress, boolean isShowHuoHua) {
        this.progress = progress;
        this.isShowHuoHua = isShowHuoHua;
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setWidthInDp(int width) {
        this.widthInDp = width;
        // Changes only the progress stroke; the outline paint keeps its own width.
        mPaint.setStrokeWidth(DimenUtils.dipToPx(widthInDp));
        invalidate();
    }

    public void setOutline(boolean isOutLine) {
        this.isOutLine = isOutLine;
        invalidate();
    }

    public void setStartline(boolean isStartline) {
        this.startLine = isStartline;
        invalidate();
    }

    public void setShowProgress(boolean isShowProgress) {
        this.showProgress = isShowProgress;
        invalidate();
    }

    public void setPercentStyle(PercentStyle percentStyle) {
        this.mPercentStyle = percentStyle;
        invalidate();
    }

    public PercentStyle getPercentStyle() {
        return this.mPercentStyle;
    }

    public void setClearOnHundred(boolean isClearOnHundred) {
        this.clearOnHundred = isClearOnHundred;
        invalidate();
    }

    public void setCenterline(boolean isCenterline) {
        this.centerLine = isCenterline;
        invalidate();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    /**
     * Hides the view directly; the next onDraw with nonzero progress shows it again if
     * isShowHuoHua is still set.
     */
    public final void cancelAnimation() {
        mLottieAnimationView.cancelAnimation();
        mLottieAnimationView.setVisibility(View.GONE);
    }

    public void setLottie(LottieAnimationView lottieAnimationView) {
        this.mLottieAnimationView = lottieAnimationView;
        // The offset is computed once here and subtracted in every onDraw that positions the view.
        mLottieViewOffset = DisplayUtil.dip2px(MetaCore.getContext(), 12.5f);
    }
}
