/*
 * Shows a grid of recommended games inside a float window, fetching the data when the view is
 * attached to a window. The init block inflates the layout and binds the RecyclerView to an
 * adapter backed by mDataList. onAttachedToWindow requests the data, and the callbacks fill that
 * list in place. A fetch is repeated on every attach until a non-empty result loads. Results
 * arriving after detach are dropped, and empty or failed results only show a toast.
 */
package com.meta.xyx.mod.floatball.floatwindow.gamerecommend

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import com.meta.xyx.ModViewInflate
import com.meta.xyx.bean.GameRecommendItemBean
import com.meta.xyx.mod.floatball.R
import com.meta.xyx.mod.floatball.floatwindow.getGameRecommendData
import com.meta.xyx.utils.ListUtils

/**
 * 游戏推荐界面。
 */
class GameRecommendView constructor(mContext: Context, attrs: AttributeSet?,
                                    val isVertical:Boolean) : FrameLayout(mContext, attrs) {

    private var mRootView: View? = null
    /**
     * Resolved lazily from mRootView, so the first read must come after inflation; it is null if
     * the layout has no such id, and then the grid is never set up.
     */
    private val rv_game_recommend by lazy {
        mRootView?.findViewById<RecyclerView>(R.id.rv_game_recommend)
    }

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val mDataList: java.util.ArrayList<GameRecommendItemBean> by lazy {
        ArrayList<GameRecommendItemBean>()
    }

    private val mGameRecommendAdapter: GameRecommendAdapter by lazy {
        GameRecommendAdapter(mDataList)
    }
    private var shouldGetGameRecommendData = false
    private var mAttachedToWindow = false

    init {
        mRootView = ModViewInflate.inflate(R.layout.modt_game_recommend_vertical)
        addView(mRootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        rv_game_recommend?.let {
            it.adapter = mGameRecommendAdapter
            // Vertical mode uses 3 columns and horizontal mode uses 4.
            it.layoutManager = GridLayoutManager(it.context, if (isVertical) 3 else 4)
            it.setHasFixedSize(true)
        }
        // Set here so the first attach triggers a fetch; only a non-empty success clears it.
        shouldGetGameRecommendData = true
    }

    constructor(context: Context, isVertical: Boolean) : this(context, null,isVertical)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttachedToWindow = true
        if (shouldGetGameRecommendData) {
            getGameRecommendData(
                    {
                        // The request may finish after detach; the result is then discarded and
                        // the flag stays set, so the next attach fetches again.
                        if (!mAttachedToWindow) {
                            return@getGameRecommendData
                        }
                        if (ListUtils.isEmpty(it.data)) {
                            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show()
                            return@getGameRecommendData
                        }
                        mDataList.apply {
                            clear()
                            addAll(it.data)
                        }
                        mGameRecommendAdapter.notifyDataSetChanged()
                        // Cleared only after data is shown, so an empty or failed result is
                        // retried on the next attach.
                        shouldGetGameRecommendData = false
                    },
                    {
                        if (!mAttachedToWindow) {
                            return@getGameRecommendData
                        }
                        Toast.makeText(context, it.msg, Toast.LENGTH_SHORT).show()
                    }
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAttachedToWindow = false
    }

}
