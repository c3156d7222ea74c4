/*
 * View hooks the mod uses to display and remove reward notices.
 */
package com.meta.modt_expansion;

import android.app.Activity;

public interface ModViewControl {
    void setActivity(Activity activity);
    void showView(int time, int rewardValue);
    void removeView();
}
