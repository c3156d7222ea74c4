/*
 * Binds a list of point values into a row of number cells, one cell per list entry. A zero shows a
 * question mark. The entry at the replace index starts from "0" in DOWN_AND_UP mode, while every
 * other entry shows its value directly with the same value as target. The background drawable
 * depends on the isPortrait flag given to the constructor.
 */
package com.meta.xyx.mod.modt_challenge.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.mod.modt_challenge.R;
import com.meta.xyx.mod.modt_challenge.view.AotoScollTextView;
import com.meta.xyx.utils.DisplayUtil;

import java.util.List;

public class HonorAdapter extends RecyclerView.Adapter<HonorAdapter.ViewHolder> {

    private List<Integer> mList;
    /**
     * Index of the entry that animates. An index outside the list matches no row.
     */
    private int replace;
    private boolean isPortrait;

    public HonorAdapter(List<Integer> list, int replace, boolean isPortrait) {
        mList = list;
        this.replace = replace;
        this.isPortrait = isPortrait;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(ModViewInflate.inflate(R.layout.challenge_item_honor));
        return holder;
    }

    /**
     * Only rows bound after this call see the new index; nothing here asks the RecyclerView to
     * rebind.
     */
    public void setReplace(int replace) {
        this.replace = replace;
    }

    /**
     * Returns the adapter's own list reference, so changes the caller makes alter what later binds
     * show.
     */
    public List<Integer> getList() {
        return mList;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (isPortrait) {
            holder.tvHonor.setBackgroundResource(R.drawable.icon_white_num);
        } else {
            holder.tvHonor.setBackgroundResource(R.drawable.icon_gray_num);
        }
        // For example, the list [3, 0, 7] with replace 2 shows 3, then ?, then 0 heading for
        // target 7.
        if (mList.get(position) == 0) {
            holder.tvHonor.setNumber("?");
        } else {
            // the replaced entry scrolls up from 0 to its value
            if (position == replace) {
                holder.tvHonor.setMode(AotoScollTextView.Mode.DOWN_AND_UP);
                holder.tvHonor.setNumber("0");
                holder.tvHonor.setTargetNumber(mList.get(position));
            } else {
                holder.tvHonor.setNumber(mList.get(position) + "");
                holder.tvHonor.setTargetNumber(mList.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AotoScollTextView tvHonor;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHonor = itemView.findViewById(R.id.tv_honor);
            configWight();
        }


        /**
         * Sets each cell to 48 by 48 through dip2px, with a margin of 2 on each side, centred in
         * its RelativeLayout parent.
         */
        private void configWight() {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    DisplayUtil.dip2px(ModContextManager.getContext(),
                            48), DisplayUtil.dip2px(ModContextManager.getContext(), 48));
            params1.leftMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 2);
            params1.rightMargin = DisplayUtil.dip2px(ModContextManager.getContext(), 2);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvHonor.setLayoutParams(params1);
        }
    }
}
