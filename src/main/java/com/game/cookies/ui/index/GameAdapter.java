/*
 * The home page list alternates category floors with banner ad rows. The caller clears the rows
 * with update, appends row keys with add, and then passes the floor list to data, which triggers
 * the redraw. Row keys only limit how many rows may appear; the row type and content come from the
 * position. Each floor row holds a horizontal HistoryAdapter of its games and reports a tapped
 * game together with the floor title. Its More link opens MoreActivity for the floor's category.
 */
package com.game.cookies.ui.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.R;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.mobileads.CookieBannerAd;
import com.game.cookies.ui.more.MoreActivity;

import java.util.ArrayList;
import java.util.List;

// 首页数据：楼层与广告位交替，行 2n 为第 n 个楼层，行 2n+1（"position:0"）为横幅广告。
public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FLOOR = 0;
    public static final int TYPE_BANNER = 1;

    public Context mContext;
    public List<GameCookieBean.Data> mGameData;
    // 行标识："position:<rec_id>" 为楼层，"position:0" 为广告位
    public List<String> mRows = new ArrayList<>();
    public OnItemClickListener mOnItemClickListener;

    public GameAdapter(Context context, List<GameCookieBean.Data> gameData) {
        mContext = context;
        mGameData = gameData;
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    // 清空行
    public final void update() {
        // This does not notify; the change becomes visible only when data is called.
        mRows.clear();
    }

    // 添加一行
    public final void add(String row) {
        // Only the number of added rows matters; the key text itself is never read.
        mRows.add(row);
    }

    // 楼层数据
    @SuppressLint("NotifyDataSetChanged")
    public final void data(List<GameCookieBean.Data> gameData) {
        mGameData = gameData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Even rows are floors and odd rows are banners: 0 floor, 1 banner, 2 floor.
        return position % 2 == 0 ? TYPE_FLOOR : TYPE_BANNER;
    }

    @Override
    public int getItemCount() {
        // Each floor has two rows; rows without a floor are not shown.
        int floors = mGameData == null ? 0 : mGameData.size();
        // For example, 5 row keys and 2 floors give min(5, 4) = 4 rows: floor, banner, floor,
        // banner. 3 keys and 2 floors give 3 rows, ending on a floor.
        return Math.min(mRows.size(), floors * 2);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_BANNER) {
            // mContext must be an Activity for the cast in the ad load below to succeed.
            FrameLayout container = (FrameLayout) inflater.inflate(R.layout.view_banner_ad, parent, false);
            // 每个广告位加载一次横幅广告
            CookieBannerAd.loadBanner((Activity) mContext, container,
                    mContext.getString(R.string.cookie_ad_list_banner_unit_id));
            // An anonymous ViewHolder is enough because banner rows are never bound.
            return new RecyclerView.ViewHolder(container) {
            };
        }
        FloorHolder holder = new FloorHolder(inflater.inflate(R.layout.game_more_item, parent, false));
        // 楼层游戏横向排列
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mRcvContent.setLayoutManager(layoutManager);
        // With no item animator, replacing the inner adapter on every bind does not animate.
        holder.mRcvContent.setItemAnimator(null);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Banner rows need no binding, since their ad was loaded when the holder was created.
        if (!(holder instanceof FloorHolder)) {
            return;
        }
        FloorHolder floorHolder = (FloorHolder) holder;
        // position / 2 maps rows to floors: rows 2 and 3 both map to floor 1, but only row 2
        // reaches this point.
        GameCookieBean.Data floor = mGameData.get(position / 2);
        floorHolder.mTvName.setText(floor.title);
        // 更多：按楼层所属分类打开分类页
        floorHolder.mMore.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MoreActivity.class);
            // The category id is passed as a String under the key "type".
            intent.putExtra("type", String.valueOf(floor.category_id));
            intent.putExtra("category", floor.category_title);
            mContext.startActivity(intent);
        });
        // A floor without a game list shows an empty row instead of failing.
        List<GameCookieBean.Data.list> games = floor.list == null ? new ArrayList<>() : floor.list;
        // A new inner adapter is built on every bind. index counts into games in the same order as
        // the copy held by that adapter.
        floorHolder.mRcvContent.setAdapter(new HistoryAdapter(mContext, games, (view, index) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, games.get(index), floor.title);
            }
        }));
    }

    public static class FloorHolder extends RecyclerView.ViewHolder {
        public TextView mTvName;
        public LinearLayout mMore;
        public RecyclerView mRcvContent;

        public FloorHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_name);
            mMore = itemView.findViewById(R.id.more);
            mRcvContent = itemView.findViewById(R.id.rcv_content);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, GameCookieBean.Data.list gameBean, String floorTitle);
    }
}
