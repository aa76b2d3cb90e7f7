package com.game.cookies.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.R;
import com.game.cookies.bean.GameCookieBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索结果：名称中出现在关键字里的字符高亮
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    public final Context mContext;
    public List<GameCookieBean.Data.list> mList;
    public String mKey = "";
    public final OnClickListener mOnClickListener;

    public SearchResultAdapter(Context context, List<GameCookieBean.Data.list> list, OnClickListener listener) {
        mContext = context;
        mList = new ArrayList<>(list);
        mOnClickListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateData(String key, List<GameCookieBean.Data.list> list) {
        mKey = key == null ? "" : key;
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
        holder.mTvGameName.setText(highlight(game.name));
        holder.mTvGameInfo.setText(game.descs);
        holder.mImgGameIcon.setImageResource(R.mipmap.icon_cookie_default_cover);
        holder.itemView.setOnClickListener(view -> {
            if (mOnClickListener != null) {
                mOnClickListener.onClick(view, game);
            }
        });
    }

    /**
     * 名称中每个在关键字里出现的字符（不区分大小写）标色
     */
    public final CharSequence highlight(String name) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mKey)) {
            return name;
        }
        String key = mKey.toLowerCase(Locale.ROOT);
        String lower = name.toLowerCase(Locale.ROOT);
        SpannableString spannable = new SpannableString(name);
        int color = ContextCompat.getColor(mContext, R.color.color_8254EF);
        for (int i = 0; i < name.length() && i < lower.length(); i++) {
            if (key.indexOf(lower.charAt(i)) >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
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
        void onClick(View view, GameCookieBean.Data.list model);
    }
}
