/*
 * A game list adapter that binds each game's name, an optional description and a fixed default
 * cover, and reports taps by position. It copies the list on construction and in updateData, so
 * later changes to the caller's list only appear after updateData. Subclasses choose the item
 * layout through the four-argument constructor and may restyle names by overriding showName.
 */
package com.game.cookies.ui.more;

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

// 游戏列表：分类页的网格（game_image_big_item），也是首页历史、搜索推荐和搜索结果所用列表的基类
public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.ViewHolder> {

    public final Context mContext;
    public List<GameCookieBean.Data.list> mList;
    public final OnClickListener mOnClickListener;
    /**
     * The layout inflated for every item. It must contain img_game_icon and tv_game_name;
     * tv_game_info is optional.
     */
    public final int mLayoutId;

    public MoreAdapter(Context context, List<GameCookieBean.Data.list> list, OnClickListener listener) {
        this(context, list, listener, R.layout.game_image_big_item);
    }

    public MoreAdapter(Context context, List<GameCookieBean.Data.list> list, OnClickListener listener, int layoutId) {
        mContext = context;
        // The copy needs a non-null list; a null list would throw here.
        mList = new ArrayList<>(list);
        mOnClickListener = listener;
        mLayoutId = layoutId;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateData(List<GameCookieBean.Data.list> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameCookieBean.Data.list game = mList.get(position);
        holder.mTvGameName.setText(showName(game.name));
        // Layouts without tv_game_info leave this view null, so the description is skipped.
        if (holder.mTvGameInfo != null) {
            holder.mTvGameInfo.setText(game.descs);
        }
        // 无图片加载库，显示默认封面
        holder.mImgGameIcon.setImageResource(R.mipmap.icon_cookie_default_cover);
        // The listener keeps the bind-time position. Every data change calls notifyDataSetChanged,
        // so rows are rebound before that position can go stale.
        holder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view, position);
            }
        });
    }

    /**
     * A hook for subclasses; the base version returns the name unchanged.
     */
    public CharSequence showName(String name) {
        return name;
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
