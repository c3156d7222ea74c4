/*
 * Draws a draggable progress overlay, one per activity, showing three stars in a column inside a
 * stadium-shaped border made of two semicircles joined by straight sides. Static lifecycle methods
 * create, attach and pause each activity's view and make the most recently resumed one
 * currentView, which every static getter and setter acts on. applyConfiguration must run before
 * startAnimation: it sizes the bitmaps, splits the border path into dashed pieces and builds the
 * two image layers. A frame loop on frameHandler then redraws the foreground each tick, advancing
 * starProgress along the border while counting and lighting a star each time a lap completes, up
 * to three.
 */
package com.meta.floatingviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Timer;

public class FloatingView extends FrameLayout {

    /**
     * The three geometry scales below are multiples of starRadius and are read only in
     * applyConfiguration, so changing them affects only views configured afterwards.
     */
    public static float borderWidthScale = 0.25f;
    public static float borderRadiusScale = 1.125f;
    public static float starDistanceScale = 0.125f;
    public static float starRadius = 16.0f;

    /**
     * Milliseconds for starProgress to go from 0 to 1, one full lap of the border; read every
     * frame.
     */
    public static float borderAnimationPeriod = 60000;
    /**
     * The border is drawn as this many dashes, each leaving this ratio of its share of the
     * perimeter empty, split between its two ends.
     */
    public static int borderPieceCount = 12;
    public static float borderPieceEmptyRatio = 0.125f;

    public static float flashRadiusScale = 0.5f;
    /**
     * Sparks around the flash; each draws a radius, a lifetime in ms and a travel distance from
     * these [min, max] ranges, radii and distances as multiples of starRadius.
     */
    public static int flashChipCount = 6;
    public static float[] flashChipRadiusScaleRange = new float[]{0.25f, 0.5f};
    public static int[] flashChipPeriodRange = new int[]{500, 1000};
    public static float[] flashChipRunRadiusScaleRange = new float[]{0.75f, 1.0f};

    public static float starAnimationPeriod = 1000.0f;
    public static float flashAnimationPeriod = 1000.0f;
    /**
     * Frame delay is 1000 / fps in integer milliseconds, 66 at 15.
     */
    public static int fps = 15;
    public static int borderBackgroundColor = 0xcc985600;
    public static int borderForegroundColor = 0xffffc647;

    /**
     * Lit stars pulse: at the pulse peak their scale grows by this fraction and their alpha
     * changes by this fraction of full, giving 1.125 and 191 of 255 here.
     */
    public static float extraStarScale = 0.125f;
    public static float extraStarAlpha = -0.25f;
    /**
     * Shared by every view; callbacks come from the frame loop and the touch handlers.
     */
    public static EventHandler eventHandler = null;

    /**
     * One view per activity, kept until activityDestroyed removes it.
     */
    private static HashMap<Activity, FloatingView> activityViews = new HashMap<Activity, FloatingView>();

    /**
     * The most recently resumed view; target of every static getter and setter, and read by
     * RepositionTask.
     */
    static FloatingView currentView = null;
    /**
     * At most one repositioning timer exists; resume and pause both cancel the previous one.
     */
    private static Timer repositionTimer = null;
    /**
     * Lets RepositionTask move its work from the Timer thread onto the UI thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pause the FloatingView animation when the activity is paused.  It will be restarted when
     * the activity is resumed.
     *
     * @param activity       the activity that is being paused
     */
    public static void activityPaused(Activity activity) {
        try {
            // Cancelling here keeps RepositionTask from re-adding or moving the view while the
            // activity is in the background.
            if (repositionTimer != null) {
                repositionTimer.cancel();
                repositionTimer = null;
            }
            FloatingView view = activityViews.get(activity);
            if (view != null) {view.stopAnimation();}
        } catch (Throwable e) {}
    }

    /**
     * Restart the FloatingView animation when the activity is resumed.  If there isn't a
     * FloatingView for this activity, create one.
     *
     * @param activity       the activity that is being resumed
     * @param activityResources the Resources for the activity
     */
    public static void activityResumed(Activity activity, Resources activityResources) {
        try {
            FloatingView view = activityViews.get(activity);
            // First resume of this activity builds and attaches a full-screen overlay (-1 is
            // MATCH_PARENT); later resumes reuse it.
            if (view == null) {
                view = new FloatingView(activity);
                view.applyConfiguration(activity, activityResources);
                activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
                activityViews.put(activity, view);
            }
            view.startAnimation();
            currentView = view;

            // Periodically make sure the floating view is still the topmost child of its parent
            if(activity == null || activity.isFinishing() || currentView == null) {return;}
            // RepositionTask checks the parent captured here; it first runs after 1 s, then every
            // 5 s.
            ViewGroup group = (ViewGroup)(currentView.getParent());
            if (repositionTimer != null) {
                repositionTimer.cancel();
                repositionTimer = null;
            }
            Timer timer = new Timer();
            repositionTimer = timer;
            timer.schedule(new RepositionTask(group, activity), 1000L, 5000L);
        } catch(Exception e) {
        }
    }

    public static void activityDestroyed(Activity activity) {
        try {
            // Clearing currentView keeps static calls from reaching a destroyed activity's view.
            if (currentView == activityViews.get(activity)) {currentView = null;}
            activityViews.remove(activity);
        } catch (Throwable e) {}
    }

    /**
     * Uniform value in [range[0], range[1]); for {0.25, 0.5} it might be 0.4.
     */
    private static float randomInRange(float[] range) {return (float) (Math.random() * (range[1] - range[0]) + range[0]);}

    /**
     * Smallest power of two not below num: 70 gives 128 and 138 gives 256; num of 1 or less gives
     * 1.
     */
    private static int nextPowerOfTwo(int num) {
        int result = 1;
        while (result < num) {result <<= 1;}
        return result;
    }

    public static void log(String message) {
    }

    /**
     * Get the current progress of the progress bar display
     *
     * @return the progress value in the range 0 to 3
     */
    public static float getProgress() {
        try {
            // Whole lit stars plus the fraction of the current lap: 1 star and starProgress 0.4
            // gives 1.4.
            if (currentView == null) {return 0;} else if (currentView.litStarCount >= 3) {return 3;}
            else {return currentView.litStarCount + currentView.starProgress;}
        } catch (Throwable e) {return 0;}
    }

    public static int getViewHeight() {
        try {
            if (currentView == null) {return 0;} else {return currentView.foregroundView.getHeight();}
        } catch (Throwable e) {return 0;}
    }
    /**
     * The left margin is the overlay-relative x last set by setViewPosition or by dragging.
     */
    public static int getViewLeft() {
        try {
            if (currentView == null) {return 0;} else {return ((MarginLayoutParams) (currentView.foregroundView.getLayoutParams())).leftMargin;}
        } catch (Throwable e) {return 0;}
    }
    public static int getViewTop() {
        try {
            if (currentView == null) {return 0;} else {return ((MarginLayoutParams) (currentView.foregroundView.getLayoutParams())).topMargin;}
        } catch (Throwable e) {return 0;}
    }
    public static int getViewWidth() {
        try {
            if (currentView == null) {return 0;} else {return currentView.foregroundView.getWidth();}
        } catch (Throwable e) {return 0;}
    }

    /**
     * Pins the view near the top right: with starRadius 16 and a 1080 px wide decor view, x is
     * 1080 - 56 = 1024 and y is 10.
     */
    static void setRightLocation(Activity activity) {
        int width = activity.getWindow().getDecorView().getWidth();
        setViewPosition(width - (int) (starRadius * 3.5), 10);
    }

    /**
     * Update the progress of the progress bar
     *
     * @param progress the progress value in the range 0 to 3
     */
    public static void setProgress(float progress) {
        try {
            if (currentView == null) {return;}
            // Splits progress into whole stars and lap fraction: 1.4 gives 1 lit star and
            // starProgress 0.4, while 5 clamps to 3 stars.
            int lightBallCount = (int) Math.floor(progress);
            float tempProgress = 0f;
            tempProgress = progress - lightBallCount;
            if (lightBallCount < 0) {lightBallCount = 0;}
            else if (lightBallCount > 3) {lightBallCount = 3;}
            // With all three lit, the lap is drawn full and counting stops, so drawFrame adds no
            // more.
            if (lightBallCount == 3) {tempProgress = 1.0f; currentView.isCounting = false;}
            currentView.starProgress = tempProgress;
            currentView.litStarCount = lightBallCount;
        } catch (Throwable e) {}
    }

    /**
     * Sets the position of the FloatingView.
     *
     * @param x the x position
     * @param y the y position
     */
    public static void setViewPosition(int x, int y) {
        try {
            if (currentView == null) {return;}
            // Both image layers get these margins so border and foreground stay aligned;
            // setLayoutParams requests the new layout.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)(currentView.foregroundView.getLayoutParams());
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            currentView.backgroundView.setLayoutParams(layoutParams);
            currentView.foregroundView.setLayoutParams(layoutParams);
        } catch (Throwable e) {}
    }

    /**
     * Start counting progress; a positive limit stops counting after that many milliseconds.
     */
    public static void startCounting(int limit) {
        try {
            if (currentView == null) {return;}
            // drawFrame advances starProgress only while isCounting; a deadline of -1 is never
            // reached because drawFrame checks countDeadline > 0.
            currentView.isCounting = true;
            if (limit > 0) {currentView.countDeadline = System.currentTimeMillis() + limit;}
            else {currentView.countDeadline = -1;}
        } catch (Throwable e) {}
    }

    /**
     * Constructor to create a FloatingView manually
     *
     * @param context        the context the view will live within
     */
    public FloatingView(Context context) {
        super(context);
    }

    /**
     * One dash of the border: startProgress and endProgress are positions along the path as
     * fractions of the perimeter; an arc piece uses arcRect, arcStartAngle and arcSweep in
     * degrees, and a straight piece is a vertical line at lineX from lineStartY to lineEndY.
     */
    private final class BorderPiece {
        float startProgress;
        float endProgress;
        boolean isArc;
        float arcStartAngle;
        float arcSweep;
        RectF arcRect;
        float lineStartY;
        float lineEndY;
        float lineX;
    }

    /**
     * Stores piece lB starting at progress cP and lB0 pixels long, with l pixels of the current
     * segment still ahead. dirUp 0 picks the top arc or right side, 1 the bottom arc or left side.
     * On an arc, the start angle is the segment's end angle (360° top, 180° bottom) minus l in
     * degrees, so l equal to semicircleLength on the top arc starts at 180°. Returns the piece's
     * length as progress.
     */
    private float addBorderPiece(int lB, boolean isA, int dirUp, float l, float lB0, float cP) {
        float pP = lB0 * progressScale; //pieceProgress
        BorderPiece tB;
        {tB = new BorderPiece(); borderPieces[lB] = tB;}
        tB.isArc = isA;
        tB.startProgress = cP;
        tB.endProgress = tB.startProgress + pP;
        float angX;
        if (tB.isArc) {
            angX = 180f;
            if (dirUp == 0) {
                tB.arcRect = topArcRect;
                angX = 360f;
            } else {tB.arcRect = bottomArcRect;}
            tB.arcStartAngle = angX - 180f * l / semicircleLength;
            tB.arcSweep = lB0 * 180f / semicircleLength;
        } else {
            if (dirUp == 0) {
                tB.lineX = rightX;
                tB.lineStartY = bottomY - l;
                tB.lineEndY = tB.lineStartY + lB0;
            } else {
                tB.lineX = leftX;
                tB.lineStartY = topY + l;
                tB.lineEndY = tB.lineStartY - lB0;
            }
        }
        return pP;
    }

    /**
     * A spark that flies from the flash point by offsetX and offsetY over period ms while
     * shrinking; progress below 0 keeps it hidden.
     */
    private final class FlashChip {
        float progress;
        float radius;
        float offsetX;
        float offsetY;
        int period;
    }

    private static void resetFlashChip(FlashChip lH) {
        lH.progress = 0f;
        lH.radius = randomInRange(flashChipRadiusScaleRange) * starRadius;
        // Restarts the chip at progress 0 with a lifetime of 500 to 999 ms and a random direction;
        // with starRadius 16 it travels 12 to 16 px and its radius is 4 to 8 px.
        lH.period = flashChipPeriodRange[0] + (int) (Math.random() * (flashChipPeriodRange[1] - flashChipPeriodRange[0]));
        float dR = randomInRange(flashChipRunRadiusScaleRange) * starRadius; //distR
        double dA = Math.random() * Math.PI * 2; //direcA
        lH.offsetX = dR * (float) Math.cos(dA);
        lH.offsetY = dR * (float) Math.sin(dA);
    }

    private float borderStrokeWidth;
    /**
     * Border geometry in bitmap pixels, set by applyConfiguration: topY and bottomY are the
     * centres of the two arcs and the ends of the straight sides, while leftX and rightX are the
     * sides.
     */
    float topY;
    float bottomY;
    float leftX;
    float rightX;
    float semicircleLength;
    private float straightLength;
    private float borderRadius;
    private RectF topArcRect = new RectF();
    private RectF bottomArcRect = new RectF();
    /**
     * Pieces in path order; trailing entries can stay null, and drawFrame's loop stops at the
     * first null.
     */
    private BorderPiece[] borderPieces;
    /**
     * 1 / perimeter, converting pixel lengths along the border into progress.
     */
    private float progressScale;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * backgroundView shows the outline drawn once; foregroundView is cleared and redrawn every
     * frame and takes the drag touches.
     */
    private ImageView backgroundView;
    private ImageView foregroundView;
    private Bitmap backgroundBitmap;
    private Bitmap foregroundBitmap;
    private Canvas backgroundCanvas;
    private Canvas foregroundCanvas;
    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private Bitmap inactiveStarBitmap;
    private Bitmap activeStarBitmap;
    private Bitmap majorFlashBitmap;
    private Bitmap minorFlashBitmap;
    private FlashChip[] flashChips;
    private float flashRadius;
    private Paint bitmapPaint;

    /**
     * starProgress runs 0 to 1 along the current lap; both phases wrap within [0, 1).
     */
    private float starProgress = 0f;
    private float extraStarPhase = 0f;
    private float flashPhase = 0f;
    private long lastFrameTime = 0L;

    /**
     * Works from the time since the last frame: pulses lit stars, advances counting, draws the
     * reached border dashes and, while counting, the flash at the lap's leading point.
     */
    private void drawFrame() {
        long currentTime = System.currentTimeMillis();
        float availableTime = (float)(currentTime - lastFrameTime);
        lastFrameTime = currentTime;
        float starAni = availableTime / starAnimationPeriod;
        float borderAni = availableTime / borderAnimationPeriod;
        // Clamping keeps a long gap between frames from adding more than one lap.
        if (borderAni < 0f) {borderAni = 0f;}
        else if (borderAni > 1f) {borderAni = 1f;}
        foregroundBitmap.eraseColor(0x00000000);
        Matrix matrix = new Matrix();
        extraStarPhase += starAni;
        extraStarPhase -= (float) Math.floor(extraStarPhase);
        // Triangle wave: phase 0.25 gives extraStarPhase2 0.5, so a lit star is drawn at scale
        // 1.0625 and alpha 223.
        float extraStarPhase2 = 2f * (extraStarPhase > 0.5f ? 1f - extraStarPhase : extraStarPhase);
        float extraStarScaleCurrent = 1f + extraStarScale * extraStarPhase2;
        // Scales the star image so its width becomes 2 * starRadius.
        float starNormalScale = (2f * starRadius) / inactiveStarBitmap.getWidth();
        float starExtraScale = extraStarScaleCurrent * starNormalScale;
        int extraStarAlphaCurrent = (int) ((1f + extraStarAlpha * extraStarPhase2) * 255);
        float starX = (leftX + rightX) * 0.5f;
        float bH = (topY + bottomY) * 0.5f; //center Y
        for (int lSI = 0; lSI < 3; lSI++) {//lSI is the label for StarIndex
            // Stars sit at the top arc centre, the middle and the bottom arc centre; star 0 lights
            // first.
            float y = lSI == 1 ? bH : lSI == 0 ? topY : bottomY;
            matrix.reset();
            // Centring the image on the origin before scaling makes scaling keep it centred on its
            // final position.
            matrix.postTranslate(-inactiveStarBitmap.getWidth() * 0.5f, -inactiveStarBitmap.getHeight() * 0.5f);
            if (lSI < litStarCount) {
                matrix.postScale(starExtraScale, starExtraScale);
                bitmapPaint.setAlpha(extraStarAlphaCurrent);
            } else {
                matrix.postScale(starNormalScale, starNormalScale);
                bitmapPaint.setAlpha(255);
            }
            matrix.postTranslate(starX, y);
            foregroundCanvas.drawBitmap(lSI < litStarCount ? activeStarBitmap : inactiveStarBitmap, matrix, bitmapPaint);
        }
        // A countDeadline of 0 or -1 means no limit.
        if (countDeadline > 0 && countDeadline < System.currentTimeMillis()) {isCounting = false;}
        if (isCounting) {
            // At the default 60000 ms period, a 66 ms frame adds about 0.0011.
            starProgress += borderAni;
            if (starProgress >= 1f) {
                // Completing a lap lights the next star and reports it; the remainder carries into
                // the next lap, except after the third star, which freezes the border full.
                if (litStarCount < 3) {
                    litStarCount++;
                    if (eventHandler != null) {eventHandler.lightBallListener();}
                }
                if (litStarCount >= 3) {starProgress = 1f; isCounting = false;}
                else {starProgress -= 1f;}
            }
        }
        // Pieces are in path order, so the first one not yet reached ends the loop; the piece
        // containing starProgress is drawn only for the fraction v1 of its sweep or length.
        for (int cPLI = 0; cPLI < borderPieces.length; cPLI++) {
            BorderPiece theBullet = borderPieces[cPLI];
            if (theBullet == null) {break;}
            if (theBullet.startProgress >= starProgress) {break;}
            float v1 = theBullet.endProgress <= starProgress ? 1f : (starProgress - theBullet.startProgress) / (theBullet.endProgress - theBullet.startProgress);
            if (theBullet.isArc) {foregroundCanvas.drawArc(theBullet.arcRect, theBullet.arcStartAngle, theBullet.arcSweep * v1, false, foregroundPaint);}
            else {foregroundCanvas.drawLine(theBullet.lineX, theBullet.lineStartY, theBullet.lineX, v1 >= 1f ? theBullet.lineEndY : theBullet.lineStartY + v1 * (theBullet.lineEndY - theBullet.lineStartY), foregroundPaint);}
        }
        if (isCounting) {
            bitmapPaint.setAlpha(255);
            flashPhase += availableTime / flashAnimationPeriod;
            flashPhase -= (float) Math.floor(flashPhase);
            float mFS = (flashRadiusScale * starRadius * 2f) / majorFlashBitmap.getWidth(); //majorFlashScale
            float mX; //majorX
            float mY; //majorY
            {
                // The path starts at the top point of the top arc and runs clockwise: right side
                // down, bottom arc, left side up. With default sizes, starProgress 0.5 is about
                // 124.5 px, which after 28.3 px of half arc and 68 px of side lands 28.3 px into
                // the bottom arc at 90°, the bottom point.
                float borderStarProgress = starProgress/progressScale;// progress converted to a length along the border
                float fC = (leftX + rightX) * 0.5f; //flashCenter (X)
                if (borderStarProgress <= semicircleLength * 0.5f) {
                    float iA = 270f + 180f * borderStarProgress / semicircleLength; //flash current Angle
                    float cA = (float) Math.cos((float) Math.toRadians(iA));
                    float sA = (float) Math.sin((float) Math.toRadians(iA));
                    mX = fC + borderRadius * cA;
                    mY = topY + borderRadius * sA;
                } else {
                    float rP = borderStarProgress - semicircleLength * 0.5f;
                    if (rP <= straightLength) {
                        mX = rightX;
                        mY = topY + rP;
                    } else {
                        rP -= straightLength;
                        if (rP <= semicircleLength) {
                            float cA = (float) Math.cos((float) Math.toRadians(0 + 180f * rP / semicircleLength));
                            float sA = (float) Math.sin((float) Math.toRadians(0 + 180f * rP / semicircleLength));
                            mX = fC + borderRadius * cA;
                            mY = bottomY + borderRadius * sA;
                        } else {
                            rP -= semicircleLength;
                            if (rP <= straightLength) {
                                mX = leftX;
                                mY = bottomY - rP;
                            } else {
                                rP -= straightLength;
                                float cA = (float) Math.cos((float) Math.toRadians(180 + 180f * rP / semicircleLength));
                                float sA = (float) Math.sin((float) Math.toRadians(180 + 180f * rP / semicircleLength));
                                mX = fC + borderRadius * cA;
                                mY = topY + borderRadius * sA;
                            }
                        }
                    }
                }
            }
            // Each chip advances by its own period; a finished chip restarts in a new direction
            // and is skipped this frame. Otherwise it is drawn with width radius * (1 - p²) and
            // moved out from the flash point by p of its offset.
            for (int lH = 0; lH < flashChipCount; lH++) {
                FlashChip litHare = flashChips[lH];
                litHare.progress += availableTime / litHare.period;
                if (litHare.progress >= 1f) {resetFlashChip(litHare); continue;}
                else if (litHare.progress <= 0) {continue;}//progress<=0, chip is hidden, so continue
                float iS = (litHare.radius * (1f - litHare.progress * litHare.progress)) / minorFlashBitmap.getWidth(); //iS=iconScale
                matrix.reset();
                matrix.postTranslate(minorFlashBitmap.getWidth() * -0.5f, minorFlashBitmap.getHeight() * -0.5f);
                matrix.postScale(iS, iS);
                matrix.postTranslate(mX + litHare.offsetX * litHare.progress, mY + litHare.offsetY * litHare.progress);
                foregroundCanvas.drawBitmap(minorFlashBitmap, matrix, bitmapPaint);
            }
            matrix.reset();
            matrix.postTranslate(-majorFlashBitmap.getWidth() * 0.5f, -majorFlashBitmap.getHeight() * 0.5f);
            // The large flash spins once per flashAnimationPeriod around its own centre.
            matrix.postRotate(flashPhase * 360f);
            matrix.postScale(mFS, mFS);
            matrix.postTranslate(mX, mY);
            foregroundCanvas.drawBitmap(majorFlashBitmap, matrix, bitmapPaint);
        }
        // Tells the image view its bitmap changed so it redraws.
        foregroundView.invalidate();
    }

    private Handler frameHandler;
    private boolean isCounting = false;
    private long countDeadline = 0L;
    private int litStarCount = 0;

    /**
     * Draws one frame and queues the next, repeating until stopAnimation removes the pending
     * callbacks.
     */
    private Runnable frameTick = new Runnable() {
        @Override
        public final void run() {
            drawFrame();
            scheduleFrame();
        }
    };

    private void scheduleFrame() {frameHandler.postDelayed(frameTick, 1000 / fps);}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the overlay itself report onGlobalClick; these include taps beside
        // the foreground image and presses the foreground listener declines outside the border
        // shape.
        try {if (eventHandler != null) {eventHandler.onGlobalClick();}} catch (Throwable e) {}
        return super.onTouchEvent(event);
    }

    public void applyConfiguration(Context context, Resources resources) {
        // Frames run on the looper of the thread calling this method, so that thread needs one.
        frameHandler = new Handler(Looper.myLooper());
        borderStrokeWidth = starRadius * borderWidthScale;
        borderRadius = starRadius * borderRadiusScale;
        flashRadius = starRadius * flashRadiusScale;
        // Margin around the border wide enough for half the stroke, the flash and the farthest
        // chip travel, plus 1 px; 17 with defaults.
        float quarterStep = Math.max(borderStrokeWidth * 0.5f, Math.max(flashRadius, starRadius * flashChipRunRadiusScaleRange[1])) + 1;
        leftX = quarterStep;
        // Star centres sit at topY, the middle and bottomY, so neighbours are 2 * starRadius +
        // starRadius * starDistanceScale apart: 68 px of side and 34 px spacing with defaults.
        straightLength = starRadius * 4f + starRadius * starDistanceScale * 2f;
        // With defaults, borderRadius is 18, width is ceil(36 + 34) = 70 and height is ceil(36 +
        // 68 + 34) = 138, rounded up to 128 and 256.
        bitmapWidth = (int) Math.ceil(borderRadius * 2f + quarterStep * 2f);
        bitmapHeight = (int) Math.ceil(borderRadius * 2f + straightLength+ quarterStep * 2f);
        bitmapWidth = nextPowerOfTwo(bitmapWidth);
        bitmapHeight = nextPowerOfTwo(bitmapHeight);
        leftX = quarterStep; rightX = leftX + borderRadius * 2f;
        topY = quarterStep + borderRadius; bottomY = topY + straightLength;
        topArcRect.set(leftX, topY - borderRadius, rightX, topY + borderRadius);
        bottomArcRect.set(leftX, bottomY - borderRadius, rightX, bottomY + borderRadius);
        semicircleLength = (float) (borderRadius * Math.PI);
        // With defaults the perimeter is 2 * (56.5 + 68) = 249.1 px; each of 12 pieces gets 20.8
        // px, with 1.3 px left empty at each end and 18.2 px drawn.
        float bPSL = (semicircleLength + straightLength) * 2f; //border perimeter
        float bPL = bPSL / borderPieceCount; //length per piece
        progressScale = 1f / bPSL;
        float eSB = bPL * borderPieceEmptyRatio * 0.5f; //empty space on each side of a piece
        float pCL = bPL - 2f * eSB; //pieceChartLength
        float pL = bPL;
        float cP = 0f;
        float pP = eSB * progressScale;
        log("total " + borderPieceCount + " pieces, piece length " + pL + "(" + eSB + "," + pCL + "," + eSB + ")" +", piece progress " + (1f / borderPieceCount) + "(margin " + pP + ")");
        // The lap crosses four segment boundaries; when segments are longer than a piece, each
        // boundary splits at most one piece into two entries, hence the four spare slots.
        borderPieces = new BorderPiece[borderPieceCount + 4];
        int cBI = 0; //index of the next border piece
        int lBCI = 0; //direction toggle for straight pieces
        int rBCI = 0; //direction toggle for arc pieces
        boolean isArc = true; //current border bar is an arc , else a straight line
        // The lap starts at the top point, so the first segment is half an arc; step and uWL count
        // the pixels left in the current segment, and each gap is skipped by subtracting eSB.
        float uWL = semicircleLength * 0.5f; //remaining length of the current segment
        // With defaults, piece 0 starts 27.0 px before the half arc ends and fits, leaving 8.8 px;
        // after two gaps piece 1 has 6.2 px of arc left, so 6.2 px go on the arc and the other
        // 11.9 px start the right side, where step becomes 68.
        for (int aBI = 0; aBI < borderPieceCount; aBI++) {
            float step = uWL - eSB;
            cP += pP;
            log("after skip first half space: remainStep " + step + ", currentProgress " + cP);
            float remainContent = 0f;
            boolean isComplete = false;
            // A negative step means the leading gap already crossed into the next segment, so the
            // whole piece goes there and adding that segment's length to step keeps the overshoot.
            if (step < 0) {
                remainContent = pCL;
                isComplete = true;
            } else {
                if (step >= pCL) {
                    cP += addBorderPiece(cBI, isArc, isArc ? rBCI : lBCI, step, pCL, cP);
                    step -= pCL;
                } else {
                    cP += addBorderPiece(cBI, isArc, isArc ? rBCI : lBCI, step, step, cP);
                    remainContent = pCL - step;
                    isComplete = true;
                    step = 0f;
                }
                cBI++;
            }
            log("after first possible step, isArc " + isArc + ", remainStep " + step + ", current Progress " + cP + ", remainContent " + remainContent);
            if (isComplete) {
                // Flipping the toggle of the finished segment's kind makes the next arc or side of
                // that kind the opposite one.
                if (isArc) {
                    rBCI ^= 1;
                    step += straightLength;
                }
                else {
                    lBCI ^= 1;
                    step += semicircleLength;
                }
                isArc = !isArc;
                cP += addBorderPiece(cBI, isArc, isArc ?  rBCI : lBCI, step, remainContent, cP);
                step -= remainContent;
                cBI++;
            }
            log("after second possible step, isArc " + isArc + ", remainStep " + step + ", current Progress " + cP + ", remainContent " + remainContent);
            uWL = step - eSB;
            cP = cP + pP;
            log("after skip final half space: remainStep " + uWL + ", currentProgress " + cP);
        }
        flashChips = new FlashChip[flashChipCount];
        for (int p = 0; p < flashChipCount; p++) {
            flashChips[p] = new FlashChip();
            resetFlashChip(flashChips[p]);
            // Subtracting up to 1 delays each chip's first appearance by up to one period, so the
            // chips do not all start together.
            flashChips[p].progress -= Math.random(); //stagger the chips' start
        }
        backgroundView = new ImageView(context);
        backgroundBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        backgroundCanvas = new Canvas(backgroundBitmap);
        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(borderBackgroundColor);
        backgroundPaint.setStrokeWidth(borderStrokeWidth);
        backgroundView.setImageBitmap(backgroundBitmap);
        addView(backgroundView, new MarginLayoutParams(bitmapWidth, bitmapHeight));
        foregroundView = new ImageView(context);
        foregroundView.setOnTouchListener(touchListener);
        foregroundBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        foregroundCanvas = new Canvas(foregroundBitmap);
        foregroundPaint = new Paint();
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setAntiAlias(true);
        foregroundPaint.setColor(borderForegroundColor);
        foregroundPaint.setStrokeWidth(borderStrokeWidth);
        foregroundView.setImageBitmap(foregroundBitmap);
        // The foreground layer sits over the background with the same size and position; only the
        // foreground gets the drag listener.
        addView(foregroundView, backgroundView.getLayoutParams());

        // The full outline is drawn once in the background colour; the foreground dashes cover it
        // as progress grows.
        backgroundCanvas.drawArc(topArcRect, 180f, 180f, false, backgroundPaint);
        backgroundCanvas.drawArc(bottomArcRect, 0f, 180f, false, backgroundPaint);
        backgroundCanvas.drawLine(leftX, topY, leftX, bottomY, backgroundPaint);
        backgroundCanvas.drawLine(rightX, topY, rightX, bottomY, backgroundPaint);

        inactiveStarBitmap = BitmapFactory.decodeResource(resources, R.drawable.star_inactive);
        activeStarBitmap = BitmapFactory.decodeResource(resources, R.drawable.star_active_foreground);
        // The star images drawn here are scaled to 2 * starRadius wide in drawFrame.
        bitmapPaint = new Paint(1/*Paint.ANTI_ALIAS_FLAG*/);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        majorFlashBitmap = BitmapFactory.decodeResource(resources, R.drawable.flash_major);
        minorFlashBitmap = BitmapFactory.decodeResource(resources, R.drawable.flash_minor);
    }

    /**
     * Drag state, valid from an accepted ACTION_DOWN until ACTION_UP; a touchDownTime of 0 means
     * no press is in progress.
     */
    private float touchDownRawX = 0f;
    private float touchDownRawY = 0f;
    private int startLeftMargin = 0;
    private int startTopMargin = 0;
    private long touchDownTime = 0L;
    private boolean isDragging = false;
    private View.OnTouchListener touchListener =  new View.OnTouchListener() {
        @Override @SuppressWarnings("deprecation")
        public final boolean onTouch(View view, MotionEvent event) {
            try {
                // Moves and releases are ignored unless a press started inside the border.
                if (event.getAction() != MotionEvent.ACTION_DOWN && touchDownTime == 0L) {return false;}
                MarginLayoutParams layoutParams = (MarginLayoutParams)(backgroundView.getLayoutParams());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        float tDXL = event.getX(); //touchX
                        float tDYL = event.getY();
                        float cPY = (leftX + rightX) * 0.5f; //center X of the border
                        float dXL = tDXL - cPY; //difference X Left
                        float dTL = tDYL - topY; //difference Top Left
                        float dBL = tDYL - bottomY; //difference Bottom Left
                        // Accepts a press inside the stadium shape: the rectangle between the arc
                        // centres or either end circle, tested with squared distances.
                        if ((tDXL >= leftX && tDXL <= rightX && tDYL >= topY && tDYL <= bottomY) || (dXL * dXL + dTL * dTL <= borderRadius * borderRadius) || (dXL * dXL + dBL * dBL <= borderRadius * borderRadius)) {
                            touchDownTime = System.currentTimeMillis();
                            touchDownRawX = event.getRawX();
                            touchDownRawY = event.getRawY();
                            startLeftMargin = layoutParams.leftMargin;
                            startTopMargin = layoutParams.topMargin;
                            isDragging = false;
                        } else {return false;}
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A press becomes a drag once a move arrives after 500 ms or strays
                        // starRadius or more on either axis; until then jitter does not move the
                        // view and a release still counts as a click.
                        if (!isDragging && System.currentTimeMillis() - touchDownTime < 500L && Math.abs(event.getRawX() - touchDownRawX) < starRadius && Math.abs(event.getRawY() - touchDownRawY) < starRadius) {
                            break;
                        }
                        isDragging = true;
                        // The view follows raw screen deltas from the press, so the finger keeps
                        // its offset within the view.
                        layoutParams.leftMargin = startLeftMargin + Math.round(event.getRawX() - touchDownRawX);
                        layoutParams.topMargin = startTopMargin + Math.round(event.getRawY() - touchDownRawY);
                        if (eventHandler != null) {
                            eventHandler.onPositionChanged(layoutParams);
                        }
                        backgroundView.setLayoutParams(layoutParams);
                        foregroundView.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        touchDownTime = 0L;
                        if (!isDragging && eventHandler != null) {
                            eventHandler.onClick();
                        }
                        break;
                }
            } catch (Throwable e) {
            }
            // Every event that gets past the first check is consumed, even after an exception.
            return true;
        }
    };

    /**
     * Resetting lastFrameTime keeps the first frame from counting paused time, and removing
     * callbacks keeps a repeated call from starting a second loop.
     */
    public void startAnimation() {
        lastFrameTime = System.currentTimeMillis();
        frameHandler.removeCallbacksAndMessages(null);
        drawFrame();
        scheduleFrame();
    }

    /**
     * Only pending frames are dropped; starProgress and the lit stars are kept for the next start.
     */
    public void stopAnimation() {frameHandler.removeCallbacksAndMessages(null);}
}
