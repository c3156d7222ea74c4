/*
 * Contract for getting an activity's top pop view, checking whether it shows, and releasing it.
 */
package com.meta.xyx.mod.mpg.pay.intermodal;

import android.app.Activity;
import android.view.View;

public interface IFloatingBallPopViewController {


    View getTopPopView(Activity activity);

    boolean isShowPopView();

    void destroy();
}
