package com.meta.xyx.mod.floatball.floatview

import android.app.Activity
import android.content.res.Configuration
import android.support.v4.view.ViewPager
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.meta.xyx.Constants
import com.meta.xyx.ModContextManager
import com.meta.xyx.ModViewInflate
import com.meta.xyx.mod.floatball.R
import com.meta.xyx.mod.floatball.floatwindow.FloatViewPagerAdapter
import com.meta.xyx.mod.floatball.floatwindow.FloatWindowStateCallback
import com.meta.xyx.mod.floatball.floatwindow.gamerecommend.GameRecommendView
import com.meta.xyx.mod.floatball.floatwindow.views.MakeMoneyView
import com.meta.xyx.mod.floatball.floatwindow.views.appendSheQuParam
import com.meta.xyx.provider.router.HomeRouter
import com.meta.xyx.utils.FloatBallUtil
import com.meta.xyx.utils.NewFloatBallOptionUtil

/**
 * The float window over the game: a side panel with the make-money, game-recommend and community
 * pages and the go-home, share, customer-service and close buttons; it slides in from the left and
 * out again.
 */
class FloatWindowManager private constructor() : FloatWindowInterface {

    private var mActivity: Activity? = null
    private var mRootView: View? = null
    private var mPanel: View? = null
    private val mCallbackList: MutableList<FloatWindowStateCallback> = ArrayList()

    companion object {
        private const val ANIMATION_MILLIS = 300L
        // There is one instance, and getInstance and the companion helpers all go to it.
        private val INSTANCE = FloatWindowManager()

        @JvmStatic
        fun getInstance(): FloatWindowManager = INSTANCE

        /** The game activity the window is shown over, if it is shown. */
        fun getMActivity(): Activity? = INSTANCE.mActivity

        fun getFloatWindowStateCallbackList(): MutableList<FloatWindowStateCallback> = INSTANCE.mCallbackList

        /** The window goes when its activity pauses or is destroyed (IMod events 7 and 8). */
        @JvmStatic
        fun checkFloatViewStatus(activity: Activity, event: Int) {
            // Only the activity the window sits on counts; events from other activities leave it
            // up.
            if ((event == 7 || event == 8) && activity === INSTANCE.mActivity) {
                INSTANCE.hide()
            }
        }
    }

    override fun show(activity: Activity) {
        // If the window is already up, even over another activity, nothing changes until hide.
        if (mRootView != null) {
            return
        }
        mActivity = activity
        // Anything but landscape, including an undefined orientation, uses the vertical layout.
        val vertical = activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        val root = ModViewInflate.inflate(if (vertical) R.layout.modt_float_window_vertical else R.layout.modt_float_window_horizontal)
        mRootView = root
        mPanel = root.findViewById(R.id.ll_data_container)
        val context = ModContextManager.getContext()
        val pager = root.findViewById<ViewPager>(R.id.vp_viewpager)
        pager.adapter = FloatViewPagerAdapter(listOf(
                { _: Int -> MakeMoneyView(context, vertical) },
                { _: Int -> GameRecommendView(context, vertical) },
                { _: Int -> communityPage() }))
        // Pages, tabs and lines share one index order, so a new page needs an entry in all three
        // lists.
        val tabs = listOf(R.id.rl_make_money_container, R.id.rl_game_recommend_container, R.id.rl_shequ_container)
        val lines = listOf(R.id.view_make_money_bottom_line, R.id.view_game_recommend_bottom_line, R.id.view_shequ_bottom_line)
        val select = { page: Int ->
            lines.forEachIndexed { i, line -> root.findViewById<View>(line).visibility = if (i == page) View.VISIBLE else View.INVISIBLE }
        }
        tabs.forEachIndexed { i, tab -> root.findViewById<View>(tab).setOnClickListener { pager.currentItem = i } }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        })
        // onPageSelected does not fire for the first page, so its line is set here.
        select(0)
        root.findViewById<View>(R.id.rl_go_home_container).setOnClickListener {
            NewFloatBallOptionUtil.exitGameFromNewFloatBall(activity.packageName)
        }
        root.findViewById<View>(R.id.rl_share_container).setOnClickListener {
            activity.startActivity(HomeRouter.getSplitIntent(activity))
        }
        listOf(R.id.rl_customer_container, R.id.rl_complaint_container).forEach { service ->
            root.findViewById<View>(service).setOnClickListener { activity.startActivity(MQIntentBuilder(activity).build()) }
        }
        root.findViewById<View>(R.id.rl_close_window_container).setOnClickListener { animationHide() }
        root.findViewById<View>(R.id.view_half_transparent).setOnClickListener { animationHide() }

        val params = FloatBallUtil.getLayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        activity.windowManager.addView(root, params)
        // Callbacks get a copy of the list, so one may add or remove itself while being told.
        mCallbackList.toList().forEach { it.onFloatWindowShow(activity) }
    }

    private fun communityPage(): View {
        val page = ModViewInflate.inflate(R.layout.modt_shequ_webview)
        page.findViewById<WebView>(R.id.meta_webview).loadUrl(appendSheQuParam(Constants.BASE_WEB_URL + "community"))
        return page
    }

    override fun hide() {
        val root = mRootView ?: return
        // removeView throws for a view that is not attached, so it is called only when attached.
        mActivity?.windowManager?.let { if (root.isAttachedToWindow) it.removeView(root) }
        // The fields clear even if there was no window manager, so the next show is not blocked.
        mRootView = null
        mPanel = null
        mActivity = null
        mCallbackList.toList().forEach { it.onFloatWindowHide() }
    }

    override fun animationShow(activity: Activity) {
        // If the window is already up, show does nothing but the panel still slides in again.
        mCallbackList.toList().forEach { it.onFloatWindowAnimationShowBefore(activity) }
        show(activity)
        mPanel?.let { panel ->
            panel.translationX = -activity.resources.displayMetrics.widthPixels.toFloat()
            panel.animate().translationX(0f).setDuration(ANIMATION_MILLIS).start()
        }
    }

    override fun animationHide(animationAfterAction: (() -> Unit)?) {
        val panel = mPanel
        val done: () -> Unit = {
            hide()
            mCallbackList.toList().forEach { it.onFloatWindowAnimationHideAfter() }
            animationAfterAction?.invoke()
        }
        // With no panel, hide and the after-callbacks run at once instead of after a slide.
        if (panel == null) {
            done()
            return
        }
        // The window is removed and the callbacks run only after the slide out ends.
        panel.animate().translationX(-panel.width.toFloat()).setDuration(ANIMATION_MILLIS).withEndAction { done() }.start()
    }
}
