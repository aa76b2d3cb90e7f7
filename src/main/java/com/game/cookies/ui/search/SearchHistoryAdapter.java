/*
 * An adapter for saved search keywords plus one trailing clear cell. A tap on a keyword reports
 * its position in the caller's list. A tap on the clear cell clears CookieSearchHelper and posts
 * an EventBus Message with what 10000, leaving mList itself untouched.
 */
package com.game.cookies.ui.search;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.R;
import com.game.cookies.bean.CookieSearchKeyBean;
import com.game.cookies.dbhelper.CookieSearchHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 搜索历史：关键字 + 最后一格清空按钮
 * 直接持有调用方的列表，调用方改动列表后 notifyDataSetChanged
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    public final Context mContext;
    public final List<CookieSearchKeyBean> mList;
    public OnItemClickListener mOnItemClickListener;

    public SearchHistoryAdapter(Context context, List<CookieSearchKeyBean> list) {
        mContext = context;
        mList = list;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position equals mList.size() only for the extra last cell. For example, with 3 keywords,
        // positions 0 to 2 are keywords and 3 is the clear cell.
        if (position == mList.size()) {
            // 最后一格：清空历史
            holder.mTvName.setVisibility(View.GONE);
            holder.mLayoutClear.setVisibility(View.VISIBLE);
            // The same handler goes on the whole cell and on the clear layout, so a tap anywhere
            // in the cell clears the history.
            View.OnClickListener clear = view -> {
                CookieSearchHelper.clear();
                Message message = Message.obtain();
                message.what = 10000;
                // The database is cleared but mList is not, so the cells remain until the list is
                // emptied and the adapter notified.
                EventBus.getDefault().post(message);
            };
            holder.itemView.setOnClickListener(clear);
            holder.mLayoutClear.setOnClickListener(clear);
        } else {
            // Holders are recycled, so keyword cells reset the clear layout and its listener left
            // over from a clear cell.
            holder.mLayoutClear.setVisibility(View.GONE);
            holder.mLayoutClear.setOnClickListener(null);
            holder.mTvName.setVisibility(View.VISIBLE);
            holder.mTvName.setText(mList.get(position).keyWord);
            holder.itemView.setOnClickListener(view -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty history shows nothing, not even the clear cell; otherwise one extra cell
        // follows the keywords.
        return mList.isEmpty() ? 0 : mList.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTvName;
        public final View mLayoutClear;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mLayoutClear = itemView.findViewById(R.id.layout_clear);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
