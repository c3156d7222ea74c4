/*
 * Eagerly created singleton that shows the float-ball guide overlay at most once per package, and
 * for at most three packages overall, recording shown packages in a saved string list.
 * initGuideView decides whether to show the overlay and shows it full-screen. setOnTouchListener
 * only acts after a successful initGuideView; it wires the guide's tap to remove the overlay and
 * open the menu. removeGuideView detaches the overlay and clears the reference.
 */
package com.meta.xyx.mod.floatball.newfloatball;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.meta.analytics.core.Analytics;
import com.meta.floatingviewlib.FloatingView;
import com.meta.xyx.data.SharedPrefUtil;
import com.meta.xyx.mod.floatball.newfloatball.menu.DialogWindowManager;
import com.meta.xyx.mod.floatball.FloatBallGuide;
import com.meta.xyx.utils.FloatBallUtil;

import java.util.ArrayList;
import java.util.List;

public class NewFloatBallGuideManager {

    private FloatBallGuide mFloatBallGuide;
    private static NewFloatBallGuideManager instance;

    private NewFloatBallGuideManager() {
    }

    public static NewFloatBallGuideManager getInstance() {
        return instance;
    }

    static {
        instance = new NewFloatBallGuideManager();
    }

    public boolean initGuideView(Activity activity) {
        if(activity == null || activity.isFinishing()){
            return false;
        }
        String key = "last_class_name";
        String lastClassKey = activity.getPackageName() + key;
        // Skips the guide when the stored last class name, kept under package name plus key,
        // equals this activity's local class name.
        String lastClassName = SharedPrefUtil.getString(lastClassKey, "");
        if(TextUtils.equals(lastClassName, activity.getLocalClassName())){
            return false;
        }

        List<String> list = SharedPrefUtil.getStringList(activity, "did_show_new_float_guide", new ArrayList<String>());
        // Example: once the list holds three packages, no new package ever sees the guide.
        if (list.size() >= 3 || list.contains(activity.getPackageName())) {
            return false;
        }
        mFloatBallGuide = new FloatBallGuide(activity);
        // The package is recorded before the overlay is shown, so it counts as shown from this
        // point on.
        list.add(activity.getPackageName());
        SharedPrefUtil.saveStringList(activity, "did_show_new_float_guide", list);
        DialogWindowManager.showView(activity.getWindowManager(), mFloatBallGuide, getLayoutParams());
        return true;
    }

    public void setOnTouchListener(Activity activity) {
        if (mFloatBallGuide != null) {
            mFloatBallGuide.setClickGuideKeyListener(() -> {
                removeGuideView(activity);
                // Progress is truncated to a star count for the menu, for example 2.7 becomes 2,
                // and afterwards it is lowered by 1.
                final int floatBallProgressStar = (int) FloatingView.getProgress();
                DialogWindowManager.showFloatBallMenuView(activity, floatBallProgressStar, true);
                Analytics.kind("event_new_floatball_click").send();
                FloatingView.setProgress(FloatingView.getProgress() - 1);
            });
        }
    }

    public void removeGuideView(Activity activity) {
        // Does nothing when no guide is shown or the activity is finishing; in that case the
        // reference is kept.
        if (mFloatBallGuide == null || activity == null || activity.isFinishing()) {
            return;
        }
        mFloatBallGuide.onRemoved();
        DialogWindowManager.removeView(activity.getWindowManager(), mFloatBallGuide);
        mFloatBallGuide = null;
    }

    private WindowManager.LayoutParams getLayoutParams() {
        // Takes the shared float-ball window parameters and stretches them to fill the window.
        WindowManager.LayoutParams params = FloatBallUtil.getLayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        return params;
    }
}
