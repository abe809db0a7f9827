/*
 * Binds RankEntity rows into item_rank_detail for a ListView ranking, reusing recycled rows
 * through a holder stored in the view tag. Each row shows the username, avatar and count. The
 * first three positions show medal backgrounds with empty text, and later positions show their
 * 1-based rank.
 */
package com.yk.daguan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.R;
import com.yk.daguan.base.AbstracAdapter;
import com.yk.daguan.constant.AppUrlConstant;
import com.yk.daguan.entity.RankEntity;
import com.yk.daguan.view.RoundedImageView;

import java.util.List;

/**
 * 显示排名的适配器
 */
public class RegisterRankAdapter extends AbstracAdapter<RankEntity> {

    private int rankType;

    public RegisterRankAdapter(Context context, List<RankEntity> datas, int rankType) {
        super(context, datas);
        this.rankType = rankType;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated and its views cached in a RanksViewHolder tag. A recycled row gets
        // its holder back from the tag.
        View inflate = view;
        RankEntity rankInfo = datas.get(position);
        RanksViewHolder holder = null;
        //设置父布局
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.item_rank_detail, null);
            holder = new RanksViewHolder();
            holder.idTv = inflate.findViewById(R.id.id_tv);
            holder.userTv = inflate.findViewById(R.id.user_tv);
            holder.iv_avatar=inflate.findViewById(R.id.iv_avatar);
            holder.awardAmountTv = inflate.findViewById(R.id.award_amount_tv);
            inflate.setTag(holder);
        } else {
            holder = (RanksViewHolder) inflate.getTag();
        }
        //设置显示值
        holder.userTv.setText(rankInfo.getUsername());
        Glide.with(context).setDefaultRequestOptions(DaguanApplication.requestOptions).load(AppUrlConstant.getFileUri(rankInfo.getAvatar())).into(holder.iv_avatar);
        // Appending "" makes the count a string; passing a bare int to setText would be read as a
        // resource id.
        holder.awardAmountTv.setText(rankInfo.getPubNum()+"");
        // Every branch sets both the text and the background, so a recycled row never keeps
        // another position's medal or number.
        if (position < 3) {
            if (position == 0) {
                holder.idTv.setBackgroundResource(R.drawable.leaderboard_icon_gold);
                holder.idTv.setText("");
            } else if (position == 1) {
                holder.idTv.setBackgroundResource(R.drawable.leaderboard_icon_silver);
                holder.idTv.setText("");
            } else if (position == 2) {
                holder.idTv.setBackgroundResource(R.drawable.leaderboard_icon_copper);
                holder.idTv.setText("");
            }
        } else {
            // Evaluated left to right, so the int sum comes first: position 3 gives 3 + 1 = 4 and
            // then "4".
            holder.idTv.setText(position + 1 + "");
            holder.idTv.setBackground(null);
        }
        return inflate;
    }

    private static class RanksViewHolder {

        TextView userTv;
        TextView awardAmountTv;
        RoundedImageView iv_avatar;
        TextView idTv;
    }
}
