/*
 * Builds a dialog that cannot be cancelled and holds a layout inflated from a resource id. Its
 * window spans the screen, and the content is centered at the given width and height. Setup is
 * posted to the activity's UI thread, so rootView and mDialog stay null until that runs, and stay
 * null if the activity is null. Every accessor handles this by returning null or false or by doing
 * nothing. Callers look up child views and wire clicks, then show or dismiss.
 */
package com.meta.xyx.mod.modt_zentour

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.meta.log.L
import com.meta.xyx.ModViewInflate
import com.meta.xyx.utils.DisplayUtil

class ZenTourManagerView(activity: Activity?, layoutId: Int, width: Int, height: Int) {

    private var rootView: View? = null
    private var mDialog: Dialog? = null

    /**
     * With a null activity nothing is posted, and the instance stays empty.
     */
    init {
        activity?.runOnUiThread {
            init(activity, layoutId, 0, width, height)
        }
    }


    private fun init(activity: Activity, layoutId: Int, layoutLand: Int, width: Int, height: Int) {
        // Any exception during setup is logged and swallowed, leaving whichever of mDialog and
        // rootView were already assigned.
        try {
            mDialog = Dialog(activity, android.R.style.Theme_Dialog)
            mDialog!!.setCancelable(false)
            rootView = ModViewInflate.inflate(layoutId)
            val window = mDialog!!.window
            if (window != null) {
                window.requestFeature(1)
                window.setFlags(1024, 1024)
                window.setBackgroundDrawable(ColorDrawable(0x11000000))
                window.setGravity(Gravity.CENTER)
                window.setContentView(rootView)
                rootView?.layoutParams = FrameLayout.LayoutParams(width, height)
                val params = window.attributes
                val screenWidth = DisplayUtil.getScreenWidth(activity)
                val screenHeight = DisplayUtil.getScreenHeight(activity)
                // The window fills the screen so its translucent background covers everything,
                // while the content keeps the width and height passed to the constructor.
                params.width = screenWidth     //宽高可设置具体大小
                params.height = screenHeight
                window.attributes = params

                // Replaces the params set just after setContentView with ones that carry CENTER
                // gravity, so the content sits in the middle of the full-screen window.
                rootView?.let {
                    val layPar = FrameLayout.LayoutParams(width, height)
                    layPar.gravity = Gravity.CENTER
                    it.layoutParams = layPar
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            L.d("MpgZenTourDelegate", "dialog exception:" + e.message)
        }
    }

    /**
     * @param resId 控件id
     * @return 控件实例
     */
    internal fun <V : View> findViewById(resId: Int): V? {
        if (rootView != null) {
            return rootView!!.findViewById<V>(resId)
        }
        return null
    }

    internal fun currentView(): View? {
        return rootView
    }

    /**
     * 初始化ViewOnClickListener，设置每个id的点击事件
     *
     * @param clickListener view点击事件
     * @param viewResIDs     控件id
     */
    internal fun initViewClickListener(clickListener: View.OnClickListener, vararg viewResIDs: Int) {
        // Returns quietly until the posted init has created rootView, so a call made before that
        // wires no listeners.
        if (rootView == null) {
            return
        }
        for (id in viewResIDs) {
            // Every id passed must exist in the inflated layout.
            rootView!!.findViewById<View>(id).setOnClickListener(clickListener)
        }
    }

    internal fun show() {
        mDialog?.show()
    }


    internal fun dismiss() {
        mDialog?.dismiss()
    }

    internal fun isShowing(): Boolean {
        // Returns false both when the dialog is hidden and when it was never created.
        return mDialog?.isShowing ?: false
    }


}
