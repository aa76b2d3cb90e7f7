package com.game.cookies.ui.index;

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

import java.util.List;

/**
 * 横向的游戏列表：首页的历史记录，也用作每个楼层的游戏列表。
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    public Context mContext;
    public List<GameCookieBean.Data.list> mGameList;
    public OnClickListener mOnClickListener;

    public HistoryAdapter(Context context, List<GameCookieBean.Data.list> gameList,
                          OnClickListener onClickListener) {
        mContext = context;
        mGameList = gameList;
        mOnClickListener = onClickListener;
    }

    // The adapter takes the caller's new list, so positions index that same list.
    @SuppressLint("NotifyDataSetChanged")
    public final void updateData(List<GameCookieBean.Data.list> gameList) {
        mGameList = gameList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_normal_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnClickListener.onClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameCookieBean.Data.list game = mGameList.get(position);
        // 无图片加载库，图标显示默认封面
        holder.mImgGameIcon.setImageResource(R.mipmap.icon_cookie_default_cover);
        holder.mTvGameName.setText(game.name);
    }

    @Override
    public int getItemCount() {
        return mGameList == null ? 0 : mGameList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgGameIcon;
        public TextView mTvGameName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgGameIcon = itemView.findViewById(R.id.img_game_icon);
            mTvGameName = itemView.findViewById(R.id.tv_game_name);
        }
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
