/*
 * Binds the matching grid: each slot shows a player's avatar, nickname and points, and blank
 * players render as empty placeholders. It keeps the list it is given, so the owner's changes plus
 * a notify call redraw those slots.
 */
package com.meta.xyx.mod.modt_challenge.gamematch;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meta.xyx.ModContextManager;
import com.meta.xyx.ModResourceManager;
import com.meta.xyx.ModViewInflate;
import com.meta.xyx.bean.PointBattlePlayer;
import com.meta.xyx.mod.modt_challenge.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GameMatchAdapter extends RecyclerView.Adapter<GameMatchAdapter.GameMatchViewHolder> {
    private List<PointBattlePlayer.BattlePlayer> mBattlePlayers;
    private Context mContext;

    /**
     * Stores the given list itself rather than a copy.
     */
    public GameMatchAdapter(Context context,List<PointBattlePlayer.BattlePlayer> battlePlayers){
        mContext = context;
        mBattlePlayers = battlePlayers;
    }

    @NonNull
    @Override
    public GameMatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mMatchView = ModViewInflate.inflate(R.layout.adapter_game_match_view);
        return new GameMatchViewHolder(mMatchView);
    }

    @Override
    public void onBindViewHolder(@NonNull GameMatchViewHolder holder, int position) {
        PointBattlePlayer.BattlePlayer mBattlePlayer = mBattlePlayers.get(position);
        if(TextUtils.isEmpty(mBattlePlayer.getPortrait())){
            holder.cv_game_match_head.setImageDrawable(ModResourceManager.getResource().getDrawable(R.drawable.game_match_empty_head));
        }else{
            RequestOptions mRequestOptions = new RequestOptions()
                    .placeholder(ModResourceManager.getResource().getDrawable(R.drawable.game_match_empty_head));
            Glide.with(ModContextManager.getContext()).load(mBattlePlayer.getPortrait()).apply(mRequestOptions).into(holder.cv_game_match_head);
        }

        // Blank nicknames show "..." and zero or negative points show nothing, so unfilled slots
        // look empty.
        holder.tv_game_match_name.setText(TextUtils.isEmpty(mBattlePlayer.getNickName()) ? "..." : mBattlePlayer.getNickName());
        holder.tv_game_match_score.setText(mBattlePlayer.getPoints() <= 0 ? "" : String.format("%s分", mBattlePlayer.getPoints()));
    }

    @Override
    public int getItemCount() {
        return mBattlePlayers.size();
    }

    /**
     * Holds the avatar, name and score views of one slot.
     */
    class GameMatchViewHolder extends RecyclerView.ViewHolder{
        CircleImageView cv_game_match_head;
        TextView tv_game_match_name;
        TextView tv_game_match_score;
        public GameMatchViewHolder(View itemView) {
            super(itemView);
            cv_game_match_head = itemView.findViewById(R.id.cv_in_game_match_head);
            tv_game_match_name = itemView.findViewById(R.id.tv_in_game_match_name);
            tv_game_match_score = itemView.findViewById(R.id.tv_in_game_match_score);
        }
    }
}
