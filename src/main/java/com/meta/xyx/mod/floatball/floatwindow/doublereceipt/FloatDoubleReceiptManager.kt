package com.meta.xyx.mod.floatball.floatwindow.doublereceipt

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.meta.xyx.ModViewInflate
import com.meta.xyx.mod.floatball.R
import com.meta.xyx.utils.FloatBallUtil

/**
 * The doubled-gold panel: after the reward video of the make-money page, the doubled gold waits
 * here and is shown when the game comes back (IMod event 6); "in your pocket" closes it.
 */
object FloatDoubleReceiptManager {

    /** The doubled gold still to show, as the server answered it. */
    @JvmStatic
    var mLastGoldNumber: String? = null

    private var mView: View? = null

    @JvmStatic
    fun checkFloatViewStatus(activity: Activity, event: Int) {
        when (event) {
            // Event 6 with no gold waiting does nothing.
            6 -> mLastGoldNumber?.let { gold ->
                mLastGoldNumber = null
                show(activity, gold)
            }
            // Pausing or destroying drops the panel, and the gold already taken is not shown
            // again.
            7, 8 -> mView?.let { view ->
                if (view.isAttachedToWindow) activity.windowManager.removeView(view)
                mView = null
            }
        }
    }

    private fun show(activity: Activity, gold: String) {
        val view = ModViewInflate.inflate(R.layout.modt_double_receipt_vertical)
        view.findViewById<TextView>(R.id.tv_gold_num).text = gold
        view.findViewById<View>(R.id.tv_in_your_packet).setOnClickListener {
            // removeView throws for a view that is not attached, so the check comes first.
            if (view.isAttachedToWindow) activity.windowManager.removeView(view)
            mView = null
        }
        val params = FloatBallUtil.getLayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        activity.windowManager.addView(view, params)
        mView = view
    }
}
