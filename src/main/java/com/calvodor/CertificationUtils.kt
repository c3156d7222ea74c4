package com.calvodor

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.TextView

import bridge.call.MetaCore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.analytics.core.Analytics
import com.meta.xyx.ModViewInflate
import com.meta.xyx.provider.router.HomeRouter
import com.meta.xyx.utils.MMKVManager

import java.math.BigDecimal
import java.util.Calendar

/**
 * Closes the game's page, unless it is already closing.
 */
fun closePage(activity: Activity?) {
    // finish() on an activity that is already finishing is skipped, so closing the page twice does
    // no harm.
    if (activity != null && !activity.isFinishing) {
        activity.finish()
    }
}

/**
 * The certification store's orders and paid list, the week and month bounds of the charge limits,
 * and the two blocking dialogs. Amounts: cents in, yuan out.
 */
object CertificationUtils {
    private const val PAID_LIST_KEY = "user_paid_list_json"
    private const val ORDER_KEY = "user_order_json"

    private val mGson = Gson()

    /** Cents as yuan: 600 gives "6", 650 "6.5". */
    fun changeUnit(cent: Int): String {
        // BigDecimal keeps the cents exact: 199 gives "1.99", where a float could round.
        return yuan(BigDecimal(cent))
    }

    /** Cents text as yuan; null stays null, text that is no number counts as "0". */
    fun changeUnit(cent: String?): String? {
        if (cent == null) {
            return null
        }
        // Text with decimals is kept too: "12.5" cents gives "0.125".
        return cent.toBigDecimalOrNull()?.let { yuan(it) } ?: "0"
    }

    private fun yuan(cents: BigDecimal): String {
        // toPlainString keeps the exponent out: 1000 gives 10.00, stripped to 1E+1, shown as "10".
        return cents.movePointLeft(2).stripTrailingZeros().toPlainString()
    }

    /** Tells the host that an Alipay order is paid, as its WeChat result does for WeChat. */
    fun sendAlipayBroadcast(activity: Activity, orderId: String) {
        val intent = Intent("com.meta.mpg.ALIPAY_BACK")
        intent.putExtra("payStatus", PayInterceptReceiver.GAME_PAY_SUCCESS)
        intent.putExtra("payOrderId", orderId)
        activity.sendBroadcast(intent)
    }

    fun getPaidList(): MutableList<PayInterceptBean> {
        // Nothing saved yet reads as "", and callers get a fresh list they may add to and save
        // back.
        val json = MMKVManager.getCertificationMMKV().getString(PAID_LIST_KEY, "")
        if (json.isNullOrEmpty()) {
            return mutableListOf()
        }
        // The TypeToken subclass keeps the element type; with a bare List class Gson would fill
        // the list with maps instead of PayInterceptBean.
        return mGson.fromJson(json, object : TypeToken<MutableList<PayInterceptBean>>() {}.type)
    }

    fun savePaidListJson(paidList: MutableList<PayInterceptBean>) {
        // The whole list is written over each time; nothing is merged with what was stored.
        MMKVManager.getCertificationMMKV().putString(PAID_LIST_KEY, mGson.toJson(paidList))
    }

    /** Keeps the order as the one getPayInterceptBean gives next (the receiver's stamp of its payment). */
    fun savePayInterceptBean(order: PayInterceptBean) {
        MMKVManager.getCertificationMMKV().putString(ORDER_KEY, mGson.toJson(order))
    }

    /** The order last taken (PayInterceptHelper.saveOrderData), or null. */
    fun getPayInterceptBean(): PayInterceptBean? {
        val json = MMKVManager.getCertificationMMKV().getString(ORDER_KEY, "")
        if (json.isNullOrEmpty()) {
            return null
        }
        return mGson.fromJson(json, PayInterceptBean::class.java)
    }

    /** Monday 00:00 of this week, in ms. */
    fun getStartOfWeek(): Long {
        val calendar = startOfToday()
        // firstDayOfWeek must be set before DAY_OF_WEEK. With a Sunday-first week, a Sunday would
        // otherwise move on to the next Monday.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        return calendar.timeInMillis
    }

    /** The last ms of this week's Sunday. */
    fun getEndOfWeek(): Long {
        // 7 × 86,400,000 = 604,800,000 ms after Monday 00:00, less 1 ms, so the end stays inside
        // this week.
        return getStartOfWeek() + 7 * 24 * 3600_000L - 1
    }

    /** The 1st of this month, 00:00, in ms. */
    fun getStartOfMonth(): Long {
        val calendar = startOfToday()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        return calendar.timeInMillis
    }

    /** The last ms of this month. */
    fun getEndOfMonth(): Long {
        val calendar = startOfToday()
        // The day goes to 1 before the month is added, so the 31st still lands on the 1st of next
        // month. One ms before that is the last ms of this month.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(Calendar.MONTH, 1)
        return calendar.timeInMillis - 1
    }

    fun isToday(time: Long): Boolean {
        val start = startOfToday().timeInMillis
        // Today's start is included and tomorrow's start is not.
        return time >= start && time < start + 24 * 3600_000L
    }

    private fun startOfToday(): Calendar {
        // All bounds use the default time zone and locale, so they are local times.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    /** Opens the host's login page. */
    fun login() {
        val context = MetaCore.getContext()
        // The context may not be an activity, and an activity started from outside one needs
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(HomeRouter.getLoginIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * The blocking dialog of a rule: it can't be cancelled, and either button records its event of
     * addBuryManager (know more, exit; label third), runs onClick and closes the game's page.
     */
    fun showProhibitedUsageDialog(activity: Activity?,
                                  title: String,
                                  useAnimator: Boolean? = null,
                                  addBuryManager: () -> Triple<String, String, String>? = { null },
                                  onClick: () -> Unit = {}) {
        // A missing or finishing activity gets no dialog, and onClick never runs.
        if (activity == null || activity.isFinishing) {
            return
        }
        val view = ModViewInflate.inflate(R.layout.dialog_identify_warn_notice)
        val dialog = blockingDialog(activity, view, title)
        // addBuryManager is asked once, when the dialog is built, not on each click.
        val bury = addBuryManager()
        val click = { event: String? ->
            if (bury != null && event != null) {
                // The event is sent only when there is a triple and its event name; onClick,
                // dismiss and closing still run without it.
                Analytics.kind(event).put("label", bury.third).send()
            }
            onClick()
            dialog.dismiss()
            closePage(activity)
        }
        view.findViewById<TextView>(R.id.text_identify_confirm).setOnClickListener { click(bury?.first) }
        view.findViewById<TextView>(R.id.text_identify_cancel).setOnClickListener { click(bury?.second) }
        // A null useAnimator counts as false.
        if (useAnimator == true) {
            ObjectAnimator.ofFloat(view.findViewById(R.id.layout_warn), View.ALPHA, 0f, 1f).setDuration(300).start()
        }
        dialog.show()
    }

    /**
     * The blocking dialog for a user who isn't certified: confirm (by default: log in) or cancel,
     * and the game's page closes either way.
     */
    fun showProhibitedToNotCertificationDialog(activity: Activity?,
                                               title: String,
                                               onConfirm: () -> Unit = { login() },
                                               onCancel: () -> Unit) {
        if (activity == null || activity.isFinishing) {
            return
        }
        val view = ModViewInflate.inflate(R.layout.dialog_start_identify_notice)
        val dialog = blockingDialog(activity, view, title)
        view.findViewById<TextView>(R.id.text_identify_confirm).setOnClickListener {
            onConfirm()
            dialog.dismiss()
            closePage(activity)
        }
        view.findViewById<TextView>(R.id.text_identify_cancel).setOnClickListener {
            onCancel()
            dialog.dismiss()
            closePage(activity)
        }
        dialog.show()
    }

    private fun blockingDialog(activity: Activity, view: View, title: String): Dialog {
        view.findViewById<TextView>(R.id.text_identify_title).text = title
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        // Back and outside taps do not close it, so the only way out is a button, and both buttons
        // close the page.
        dialog.setCancelable(false)
        return dialog
    }
}
