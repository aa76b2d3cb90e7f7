/*
 * An adapter for the drawer's category titles. Each row shows its title and reports a tap by its
 * current adapter position. getItemCount treats a null list as empty.
 */
package com.game.cookies.ui.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.R;
import com.game.cookies.bean.CookieCategoryBean;

import java.util.List;

// 侧滑栏分类列表
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public Context mContext;
    public List<CookieCategoryBean> mCategoryList;
    public OnClickListener mOnClickListener;

    public CategoryAdapter(Context context, List<CookieCategoryBean> categoryList,
                           OnClickListener onClickListener) {
        mContext = context;
        mCategoryList = categoryList;
        mOnClickListener = onClickListener;
    }

    // The adapter takes the caller's new list, so positions index that same list.
    @SuppressLint("NotifyDataSetChanged")
    public final void updateData(List<CookieCategoryBean> categoryList) {
        mCategoryList = categoryList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.game_category_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per created view and reads the position at click time, so
        // it stays correct after rows move or the list is swapped.
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or its data changed before layout, so the
            // tap is dropped.
            if (mOnClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnClickListener.onClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null list never reaches this point, because getItemCount reports 0 for it.
        holder.mTvCategoryName.setText(mCategoryList.get(position).title);
    }

    @Override
    public int getItemCount() {
        return mCategoryList == null ? 0 : mCategoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvCategoryName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvCategoryName = itemView.findViewById(R.id.tv_category_name);
        }
    }

    public interface OnClickListener {
        void onClick(View view, int position);
    }
}
