/*
 * Builds a small popup from a layout to tell the user the minimum amount needed to withdraw. Its
 * only button dismisses the popup.
 */
package com.meta.xyx.mod.modt_zentour.view

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.meta.xyx.mod.modt_zentour.R
import com.meta.xyx.mod.modt_zentour.ZenTourManagerView
import com.meta.xyx.utils.DisplayUtil

class ZenTourWithdrawTipsView(activity: Activity,private val limitMoney: Double) {

    private var tvTitle: TextView? = null
    private var tvSure: TextView? = null
    var zenTourManagerView: ZenTourManagerView

    init {
        zenTourManagerView = ZenTourManagerView(activity, R.layout.mod_zentour_withdraw_tips, DisplayUtil.dip2px(300f), DisplayUtil.dip2px(100f))

        tvTitle = zenTourManagerView.findViewById(R.id.tv_title)
        tvSure = zenTourManagerView.findViewById(R.id.tv_sure)

        // The tv_sure button only dismisses the popup and triggers nothing else.
        zenTourManagerView.initViewClickListener(View.OnClickListener { zenTourManagerView.dismiss() }, R.id.tv_sure)
    }

    fun show() {
        // limitMoney is in hundredths, so a limit of 1000.0 is formatted as "10.0".
        tvTitle?.text = String.format("红包金额达到%s元方可提现", limitMoney / 100)
        zenTourManagerView.show()
    }

}
