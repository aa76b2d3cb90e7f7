/*
 * Search-result list that reuses MoreAdapter's row layout and binding but owns the click handling
 * and colours matching name characters. updateData swaps in the keyword and a fresh copy of the
 * results before redrawing. Each bind then routes the row's tap to mOnResultClickListener with
 * that row's game. showName marks every name character that also occurs anywhere in the current
 * keyword.
 */
package com.game.cookies.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.game.cookies.R;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.ui.more.MoreAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// 搜索结果：名称中出现在关键字里的字符高亮
public class SearchResultAdapter extends MoreAdapter {

    /**
     * Current search keyword; never null after updateData, and empty means no highlighting.
     */
    public String mKey = "";
    public final OnClickListener mOnResultClickListener;

    public SearchResultAdapter(Context context, List<GameCookieBean.Data.list> list, OnClickListener listener) {
        // The superclass gets a null listener; row taps are wired in onBindViewHolder instead.
        super(context, list, null, R.layout.search_hot_push_item);
        mOnResultClickListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateData(String key, List<GameCookieBean.Data.list> list) {
        // A null key is stored as "", which makes showName return names unchanged.
        mKey = key == null ? "" : key;
        // Copies the list, so later changes to the caller's list do not alter what the adapter
        // shows until the next updateData.
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        GameCookieBean.Data.list game = mList.get(position);
        // Runs after super's binding, so this listener replaces any click listener super put on
        // itemView.
        holder.itemView.setOnClickListener(view -> mOnResultClickListener.onClick(view, game));
    }

    // 名称中每个在关键字里出现的字符（不区分大小写）标色
    @Override
    public CharSequence showName(String name) {
        // Empty name or keyword: the plain name is returned, with no spans.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mKey)) {
            return name;
        }
        String key = mKey.toLowerCase(Locale.ROOT);
        String lower = name.toLowerCase(Locale.ROOT);
        SpannableString spannable = new SpannableString(name);
        int color = ContextCompat.getColor(mContext, R.color.color_8254EF);
        // Matching is per character, not by substring: key "Pu" and name "Cup" colour 'u' and 'p'
        // at indexes 1 and 2. Both bounds are checked because a lower-cased string may differ in
        // length from the original, and spans index into name.
        for (int i = 0; i < name.length() && i < lower.length(); i++) {
            if (key.indexOf(lower.charAt(i)) >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public interface OnClickListener {
        void onClick(View view, GameCookieBean.Data.list model);
    }
}
