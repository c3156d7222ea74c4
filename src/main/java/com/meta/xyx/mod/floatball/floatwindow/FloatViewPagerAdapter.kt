/*
 * Pager adapter whose pages are built on demand by factory functions, each called with its
 * position. The built view is added to the container and returned as the page key. Removal and
 * matching rely on that key being the view itself.
 */
package com.meta.xyx.mod.floatball.floatwindow

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

class FloatViewPagerAdapter(val mDataList: List<(Int) -> View>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val invoke = mDataList[position](position)
        container.addView(invoke)
        return invoke
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        if (o is View) {
            container.removeView(o)
        }
    }

    override fun isViewFromObject(view: View, o: Any): Boolean = view == o

    override fun getCount(): Int = mDataList.size

}
