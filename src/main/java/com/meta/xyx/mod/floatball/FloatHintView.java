/*
 * Shows a hint image in its own application window next to a float ball. show places it using the
 * ball's layout params and the screen midpoint, picks the drawable for that side, adds it to the
 * window manager and then creates a marker file. Any touch, including one outside the hint,
 * removes it. isAddWindow stops a second show and stops hide before a show. hide uses the window
 * manager saved by show.
 */
package com.meta.xyx.mod.floatball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.meta.xyx.ModResourceManager;
import com.meta.xyx.dao.PublicInterfaceDataManager;

import fake.utils.VEnvironment;

import java.io.File;

public class FloatHintView extends AppCompatImageView {

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams params;
	private boolean isAddWindow;

	public FloatHintView(Context context) {
		super(context);
	}

	public void show(WindowManager windowManager, WindowManager.LayoutParams ballParams, int ballWidth, int ballHeight) {

		try {
			if (ballParams == null || windowManager == null) {
				return;
			}
			if (isAddWindow) return;

			mWindowManager = windowManager;
			// The params are built once and reused on later shows. Only x and y change each time.
			if (params == null) {
				params = new WindowManager.LayoutParams();
				params.width = (int) ModResourceManager.getResource().getDimension(R.dimen.game_hangup_hint_width);
				params.height = (int) ModResourceManager.getResource().getDimension(R.dimen.game_hangup_hint_height);
				params.format = PixelFormat.RGBA_8888;
				params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

			}

			int baseWindowLeft = ballParams.x;
			int baseWindowTop = ballParams.y;

			// With a screen 1080 px wide, a ball at x 100 is left of 540, so the hint gets x =
			// ballWidth. A ball at x 900 with a hint 300 wide puts the hint at 600, ending at the
			// ball's left edge.
			if (baseWindowLeft < getResources().getDisplayMetrics().widthPixels / 2) {
				params.x = ballWidth;
			} else {
				params.x = baseWindowLeft - params.width;
			}
			compute(baseWindowLeft < getResources().getDisplayMetrics().widthPixels / 2);
			// This centers the hint on the ball's vertical middle: y 400, ball height 100 and hint
			// height 60 give 400 + 50 - 30 = 420.
			params.y = baseWindowTop + ballHeight / 2 - params.height / 2;

			try {
				// Below KitKat the attach state is unknown, so assume attached and remove first
				boolean isRemoveFromWindow = true;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Removing a still-attached view first keeps addView from failing on a view
					// that is already in a window.
					isRemoveFromWindow = isAttachedToWindow();
				}
				if (isRemoveFromWindow) {
					windowManager.removeView(this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			windowManager.addView(this, params);
			isAddWindow = true;

			// The marker file is created after the first successful add and never removed here.
			File hintFile = new File(VEnvironment.getDataDirectory() + "/key_did_show_float_game_not_touch");
			if (!hintFile.exists()) {
				hintFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
			PublicInterfaceDataManager.sendException(e);
		}
	}

	public void hide() {
		if (isAddWindow && mWindowManager != null) {
			mWindowManager.removeView(this);
			isAddWindow = false;
		}
	}

	private void compute(boolean isLeft) {

		if (isLeft) {
			setImageDrawable(ModResourceManager.getResource().getDrawable(R.drawable.game_not_touch_hint_left));
		} else {
			setImageDrawable(ModResourceManager.getResource().getDrawable(R.drawable.game_not_touch_hint_right));
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// FLAG_WATCH_OUTSIDE_TOUCH also delivers outside touches here, so tapping anywhere
		// dismisses the hint.
		hide();
		return true;
	}
}
