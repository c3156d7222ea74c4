/*
 * Shows a row of player avatars for a challenge and marks each player whose index is below a fixed
 * cut-off as defeated. The constructor stores the list and the cut-off. onBindViewHolder compares
 * each position with that cut-off to toggle the overlay and delete icon, then loads the portrait
 * through Glide or falls back to a default drawable. Each ViewHolder finds its views and fixes
 * their pixel sizes once, when it is created, so binding only changes visibility and images.
 */
package com.meta.xyx.mod.modt_challenge.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.GlideApp;
import com.meta.xyx.view.RoundImageView2;

import java.util.List;

public class DefeatAdapter extends RecyclerView.Adapter<DefeatAdapter.ViewHolder> {
    private List<PointBattlePlayer.BattlePlayer> mList;
    /**
     * Index boundary for the defeat marks: rows with a smaller position get them. For example, pos
     * 2 marks rows 0 and 1, pos 0 marks none, and any value of at least the list size marks every
     * row.
     */
    private int pos;

    public DefeatAdapter(List<PointBattlePlayer.BattlePlayer> list, int pos) {
        mList = list;
        this.pos = pos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(ModViewInflate.inflate(R.layout.challenge_item_defeat));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PointBattlePlayer.BattlePlayer bean = mList.get(position);
        // players before pos are marked as defeated
        if (pos <= position) {
            holder.ivDelete.setVisibility(View.GONE);
            holder.fl_defeat_layout.setVisibility(View.GONE);
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.fl_defeat_layout.setVisibility(View.VISIBLE);
        }
        if (bean != null) {
            // An empty or null portrait string uses the bundled default avatar and makes no Glide
            // request.
            if (TextUtils.isEmpty(bean.getPortrait())) {
                holder.ivHead.setImageDrawable(ModResourceManager.getResource().getDrawable(R.drawable.avatar_default_login));
            } else {
                GlideApp.with(ModContextManager.getContext()).load(bean.getPortrait()).into(holder.ivHead);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() == 0 ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout fl_defeat_layout;
        RoundImageView2 ivHead;
        ImageView ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            // The corner radius is set here, once per holder, from dip2px of 2.
            ivHead.setCornerRadius(DisplayUtil.dip2px(ModContextManager.getContext(), 2));
            ivDelete = itemView.findViewById(R.id.iv_delete);
            fl_defeat_layout = itemView.findViewById(R.id.fl_defeat_layout);
            configWight();

        }

        /**
         * Replaces the inflated layout params of all three views. The avatar and the overlay frame
         * each get 26 by 26 through dip2px with a right margin of 1, so the frame matches the
         * avatar's size. The delete icon gets 13 by 13, centred inside the frame. Each params type
         * must match the parent of its view in challenge_item_defeat.
         */
        private void configWight() {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    DisplayUtil.dip2px(ModContextManager.getContext(),
                            26), DisplayUtil.dip2px(ModContextManager.getContext(), 26));
            params1.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 1);
            ivHead.setLayoutParams(params1);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    DisplayUtil.dip2px(ModContextManager.getContext(),
                            13), DisplayUtil.dip2px(ModContextManager.getContext(), 13));
            params2.gravity = Gravity.CENTER;
            ivDelete.setLayoutParams(params2);

            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                    DisplayUtil.dip2px(ModContextManager.getContext(),
                            26), DisplayUtil.dip2px(ModContextManager.getContext(), 26));
            params3.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 1);
            fl_defeat_layout.setLayoutParams(params3);

        }
    }
}
