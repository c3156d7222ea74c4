/*
 * Shows a short ranking list of at most three RankingBean rows, each with avatar, nickname, points
 * and rank number. The rank text becomes a fixed label when the rank is 0 or beyond
 * PointRankDaoUtil.mMaxLen. One row, chosen by the myPos index passed in, is drawn in the
 * highlight colour with bold text. Holders are sized once on creation to full width and a height
 * of 40 through dip2px.
 */
package com.meta.xyx.mod.modt_challenge.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.dao.PointRankDaoUtil;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.bean.RankingBean;
import com.meta.xyx.utils.CheckUtils;
import com.meta.xyx.utils.DisplayUtil;
import com.meta.xyx.utils.GlideApp;
import com.meta.xyx.view.RoundImageView2;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
    /**
     * Package-private, so classes in the same package can read or replace it directly.
     */
    List<RankingBean> mList;
    /**
     * Position of the current user's row, or -1 to pick the last list entry.
     */
    private int myPos;

    public SortAdapter(List<RankingBean> list, int pos) {
        mList = list;
        this.myPos = pos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = ModViewInflate.inflate(R.layout.challenge_item_sort);
        ViewHolder holder = new ViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (!CheckUtils.isEmpty(mList)) {
            RankingBean bean = mList.get(position);
            if (bean != null) {
                // An empty or null portrait falls back to the bundled default avatar instead of a
                // Glide request.
                if (!TextUtils.isEmpty(bean.getPortrait())) {
                    GlideApp.with(ModContextManager.getContext()).load(bean.getPortrait()).into(holder.ivHead);
                } else {
                    holder.ivHead.setImageResource(R.drawable.avatar_default_login);
                }
                // Points always get the fixed suffix, so a points value of 120 becomes "120"
                // followed by that suffix.
                holder.tv_point.setText(bean.getPoints() + "分");
                if (!TextUtils.isEmpty(bean.getNickName())) {
                    holder.tvName.setText(String.valueOf(bean.getNickName()));
                }
                // For example, with mMaxLen 100, rank 0 or 150 shows the label and rank 42 shows
                // "42".
                if (bean.getRank() == 0 || bean.getRank() > PointRankDaoUtil.mMaxLen) {
                    holder.tvNum.setText("未上榜");
                } else {
                    holder.tvNum.setText(String.valueOf(bean.getRank()));
                }
            }
            // highlight the current user's row; myPos == -1 means it is the last entry
            if ((myPos == -1 && position == mList.size() - 1) || myPos == position) {
                holder.tvName.setTextColor(Color.parseColor("#FF9500"));
                holder.tvNum.setTextColor(Color.parseColor("#FF9500"));
                holder.tv_point.setTextColor(Color.parseColor("#FF9500"));
                holder.tvName.getPaint().setFakeBoldText(true);
                holder.tvNum.getPaint().setFakeBoldText(true);
                holder.tv_point.getPaint().setFakeBoldText(true);
            }
        }

    }

    @Override
    public int getItemCount() {
        // at most three entries are shown
        return mList == null ? 0 : (mList.size() <= 3 ? mList.size() : 3);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNum;
        RoundImageView2 ivHead;
        TextView tvName;
        TextView tv_point;
        RelativeLayout rl_item_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.tv_num);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tv_point = itemView.findViewById(R.id.tv_point);
            rl_item_bg = itemView.findViewById(R.id.rl_item_bg);
            configWight();

        }

        /**
         * The width fills the parent and the height is 40 through dip2px. The LinearLayout params
         * type has to match the parent of the row background in challenge_item_sort.
         */
        private void configWight() {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(ModContextManager.getContext(), 40));
            rl_item_bg.setLayoutParams(layoutParams);

        }
    }
}
