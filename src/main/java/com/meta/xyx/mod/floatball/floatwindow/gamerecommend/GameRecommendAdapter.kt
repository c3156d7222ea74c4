package com.meta.xyx.mod.floatball.floatwindow.gamerecommend

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.meta.xyx.ModViewInflate
import com.meta.xyx.bean.GameRecommendItemBean
import com.meta.xyx.mod.floatball.R

/**
 * The recommended games' grid: each game's icon and name.
 */
class GameRecommendAdapter(private val mDataList: ArrayList<GameRecommendItemBean>) :
        RecyclerView.Adapter<GameRecommendAdapter.Holder>() {

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_game_recommend_pic)
        val name: TextView = view.findViewById(R.id.tv_game_recommend_name)
    }

    /**
     * viewType is unused; every item has the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ModViewInflate.inflate(R.layout.modt_recycle_item_game_recommend))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val game = mDataList[position]
        holder.name.text = game.appName
        // Glide ties the load to the item view's context; a failed load shows the error shape.
        Glide.with(holder.icon.context).load(game.iconUrl)
                .apply(RequestOptions().error(R.drawable.modt_shape_game_recommend_icon_error))
                .into(holder.icon)
    }

    override fun getItemCount(): Int = mDataList.size
}
