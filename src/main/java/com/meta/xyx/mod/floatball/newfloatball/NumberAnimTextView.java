/*
 * Shows a number that animates from a start value to an end value, using BigDecimal so large
 * integers and long decimals keep their digits. setNumberString validates both strings, which also
 * records in isInt whether they are whole numbers. start() then runs a ValueAnimator whose frames
 * are formatted with a grouping pattern built from that flag and from the decimal places of the
 * inputs. setCountDownNum runs a separate linear animation that shows a fixed 3, 2, 1 sequence and
 * then notifies the registered CompleteAnimator. Any running animation is cancelled when the view
 * leaves its window.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * This one will animation while set number-string <br/>
 */


@SuppressLint("AppCompatCustomView")
public class NumberAnimTextView extends TextView {

    /**
     * Default start used by the one-argument setNumberString, and the source value for the
     * countdown.
     */
    private String mNumStart = "0";
    private String mNumEnd;
    /**
     * Animation length in milliseconds, used by both the number animation and the countdown.
     */
    private long mDuration = 1000;
    private String mPrefixString = "";
    private String mPostfixString = "";
    private boolean mIsEnableAnim = true;
    public CompleteAnimator mCompleteAnimator;
    /**
     * Only the most recent animation is kept, so onDetachedFromWindow cancels only that one.
     */
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 参数类型是String，此方法可以兼容整数、小数和巨大数<br/>
     * 除非特别巨大的数字，否则尽量不要用 long 去存储数字转成string作为参数传入，因为会损失精度，得到错误结果<br/>
     * 此外，这里的数字格式化是按照地区格式 {@link DecimalFormat#format}<br/>
     * <p>
     * <p>
     * e.g. <br/>
     * [start <br/>
     * "0", "100", "1.000001", "0.000001", "-1", "-1.000001", "-0.299229", "-0.000001", "274016740178.2940701678"<br/>
     * ]<br/>
     * * start<br/>
     * * [end <br/>
     * * "500", "4.000000", "0.000002", "0.000002", "-0.100000", "-0.100000", "0.029148", "0.100000", "932746.2401678940"<br/>
     * * ]<br/>
     *
     * @param numEnd 结束的数字
     */
    public void setNumberString(String numEnd) {
        setNumberString("0", numEnd);
    }


    /**
     * 传入结束和开始的参数值
     *
     * @param numStart 开始的参数
     * @param numEnd   结束的参数
     */
    public void setNumberString(String numStart, String numEnd) {
        mNumStart = numStart;
        mNumEnd = numEnd;
        if (checkNumString(numStart, numEnd)) {
            start();
        } else {
            // Strings that fail the format check are shown as given, with prefix and suffix,
            // without parsing or animating.
            setText(mPrefixString + numEnd + mPostfixString);
        }
    }

    /**
     * @param countDownNum 从多少开始倒数
     */
    public void setCountDownNum(String countDownNum) {
        // Unlike setNumberString, this skips checkNumString, so the input is parsed unvalidated
        // and isInt keeps whatever an earlier call left (false by default).
        mNumStart = countDownNum;
        mNumEnd = "0";
        countdownNumStart();
    }


    /**
     * 是否可以使用动画
     *
     * @param isEnableAnim 可以动画
     */
    public void setEnableAnim(boolean isEnableAnim) {
        mIsEnableAnim = isEnableAnim;
    }

    /**
     * @param duration 动画时间
     */
    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    /**
     * @param prefixString 前缀字符串
     */
    public void setPrefixString(String prefixString) {
        mPrefixString = prefixString;
    }

    /**
     * @param postfixString 后缀字符串
     */
    public void setPostfixString(String postfixString) {
        mPostfixString = postfixString;
    }


    /**
     * Written by checkNumString and read by format on every frame, so it must be set before an
     * animation starts.
     */
    private boolean isInt;

    /**
     * 检查数字字符串格式 <br/>
     * * @param numEnd  结束的数字
     */
    private boolean checkNumString(String numStart, String numEnd) {
        // Both strings must be whole numbers to count as integers; "-?\\d+" needs at least one
        // digit.
        isInt = numEnd.matches("-?\\d+") && numStart.matches("-?\\d+");
        // 如果传入的是整数格式则通过
        if (isInt) {

            // Integers on both sides, e.g. "0" to "500", animate and are formatted with no
            // decimals.
            return true;
        }
        // 允许开始为0时的小数
        if ("0".equals(numStart) && numEnd.matches("-?[1-9]\\d*\\.\\d*|-?0\\.\\d*[1-9]\\d*")) {
            // Accepted decimal forms are a non-zero integer part with a point ("12." or
            // "4.000000"), or a zero integer part with at least one non-zero fraction digit
            // ("0.05"). "0.0" and "0.000" do not match, and an integer paired with a decimal
            // passes only when the start is exactly "0".
            return true;
        }
        // 小数格式
        return numEnd.matches("-?[1-9]\\d*\\.\\d*|-?0\\.\\d*[1-9]\\d*") && numStart.matches("-?[1-9]\\d*\\.\\d*|-?0" +
                "\\.\\d*[1-9]\\d*");
    }

    private void start() {
        if (!mIsEnableAnim) {

            // With animation off, the end value is formatted once with the same pattern that
            // animated frames use.
            setText(mPrefixString + format(new BigDecimal(mNumEnd)) + mPostfixString);
            return;
        }
        // Both strings parse as BigDecimal here, because start() is reached only after
        // checkNumString returns true.
        animator = ValueAnimator.ofObject(new BigDecimalEvaluator(), new BigDecimal(mNumStart), new BigDecimal(mNumEnd));
        animator.setDuration(mDuration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                setText(mPrefixString + format(value) + mPostfixString);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The final frame shows the exact end string instead of a formatted value, so it
                // carries no group separators or rounding. It also runs after cancel(), because
                // ValueAnimator.cancel() ends the animation.
                setText(mPrefixString + mNumEnd + mPostfixString);
            }
        });
        animator.start();

    }

    private void countdownNumStart() {
        // The evaluator gives (start − end) × fraction − end, which with end 0 rises from 0 to
        // start. For example, start "3" climbs from 0 to 3 over the linear duration.
        animator = ValueAnimator.ofObject(new SubDecimalEvaluator(), new BigDecimal(mNumStart), new BigDecimal
                (mNumEnd));
        animator.setDuration(mDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {

            BigDecimal value = (BigDecimal) animation.getAnimatedValue();
            String format = format(value);
            // Rounded values map to fixed labels: 0, 1 and 2 show 3, 2 and 1, whatever the start
            // value. With start "3" and 1000 ms, "3" shows for about the first sixth and "2" and
            // "1" for about a third each. The last sixth rounds to 3 and leaves "1" on screen.
            if (format.equals("0")) {
                setText("3");

            } else if (format.equals("1")) {
                setText("2");
            } else if (format.equals("2")) {
                setText("1");
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Fires on a normal end and also after cancel(), so detaching the view
                // mid-countdown still calls onComplete.
                if (mCompleteAnimator != null) {

                    mCompleteAnimator.onComplete();
                }
            }
        });
        animator.start();


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {

            // Stops further frames from calling setText on a detached view; the end listeners
            // still run.
            animator.cancel();
        }
    }

    /**
     * Builds the pattern on each call. Integers use "#,###"; decimals use "#,##0" plus one zero
     * per fraction digit of the chosen input.
     */
    private String format(BigDecimal value) {
        StringBuilder formatBuffer = new StringBuilder();
        formatBuffer.append("#,");
        if (isInt) {
            formatBuffer.append("###");
        } else {
            // The choice depends on the number of parts. Start "1.25" with end "3" gives 2
            // decimals, taken from the start. Start "1.2345" with end "2.5" gives 1 decimal, taken
            // from the end, so the first frame shows "1.2".
            String[] split1 = mNumStart.split("\\.");
            String[] split2 = mNumEnd.split("\\.");
            // 取分段更多的那个数，相同时取结束的数
            String[] split = split1.length > split2.length ? split1 : split2;
            int decimalLength = 0;
            if (split.length > 1 && split[1] != null) {
                decimalLength = split[1].length();
            }
            formatBuffer.append("##0");
            if (decimalLength > 0) {
                formatBuffer.append(".");
                for (int i = 0; i < decimalLength; i++) {
                    formatBuffer.append("0");
                }
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat(formatBuffer.toString());
        return decimalFormat.format(value);
    }


    private static class BigDecimalEvaluator implements TypeEvaluator {


        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal start = (BigDecimal) startValue;
            BigDecimal end = (BigDecimal) endValue;
            BigDecimal result = end.subtract(start);
            // Interpolates linearly as start + (end − start) × fraction, e.g. 0 to 500 at fraction
            // 0.5 gives 250. new BigDecimal(float) keeps the float's full binary expansion, so
            // results carry many digits that format() rounds.
            return result.multiply(new BigDecimal(fraction)).add(start);
        }
    }

    private static class SubDecimalEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal start = (BigDecimal) startValue;
            BigDecimal end = (BigDecimal) endValue;
            BigDecimal result = start.subtract(end);
            // Used only by the countdown; its range runs from −end to start − 2 × end.
            return result.multiply(new BigDecimal(fraction)).subtract(end);
        }
    }

    /**
     * Only the countdown path calls this listener; setNumberString animations never do.
     */
    public void setOnCompleteListener(CompleteAnimator completeAnimator) {
        this.mCompleteAnimator = completeAnimator;
    }


    /**
     * 完成动画接口
     */
    public interface CompleteAnimator {
        void onComplete();
    }
}
