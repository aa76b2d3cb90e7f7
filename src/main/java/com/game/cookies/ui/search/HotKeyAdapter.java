/*
 * A BaseAdapter over the caller's hot keyword strings. Each view shows the part of the key before
 * the first '#' and reports a tap by position; getItemId returns the position itself.
 */
package com.game.cookies.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.cookies.R;

import java.util.List;

// 热门搜索关键字（FlowLayout 使用），显示 '#' 之前的文字
public class HotKeyAdapter extends BaseAdapter {

    public final Context mContext;
    public final List<String> mList;
    public final OnItemClickListener mOnItemClickListener;

    public HotKeyAdapter(Context context, List<String> list, OnItemClickListener listener) {
        mContext = context;
        // The list is not copied, so the adapter reads the caller's list as it is at each call.
        mList = list;
        mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, so its text and click listener are reset on every
        // call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.search_hot_key_item, parent, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        String key = mList.get(position);
        int index = key.indexOf('#');
        // For example, "puzzle#12" shows "puzzle", and a key without '#' is shown whole.
        tvName.setText(index >= 0 ? key.substring(0, index) : key);
        view.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
