package com.game.cookies.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.R;
import com.game.cookies.bean.GameCookieBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页推荐游戏
 */
public class SearchPushAdapter extends RecyclerView.Adapter<SearchPushAdapter.ViewHolder> {

    public final Context mContext;
    public List<GameCookieBean.Data.list> mList;
    public final OnClickListener mOnClickListener;

    public SearchPushAdapter(Context context, List<GameCookieBean.Data.list> list, OnClickListener listener) {
        mContext = context;
        mList = new ArrayList<>(list);
        mOnClickListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateData(List<GameCookieBean.Data.list> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_hot_push_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameCookieBean.Data.list game = mList.get(position);
        holder.mTvGameName.setText(game.name);
        holder.mTvGameInfo.setText(game.descs);
        holder.mImgGameIcon.setImageResource(R.mipmap.icon_cookie_default_cover);
        holder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImgGameIcon;
        public final TextView mTvGameName;
        public final TextView mTvGameInfo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgGameIcon = itemView.findViewById(R.id.img_game_icon);
            mTvGameName = itemView.findViewById(R.id.tv_game_name);
            mTvGameInfo = itemView.findViewById(R.id.tv_game_info);
        }
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
