/*
 * The favourites screen shows the games returned by CookieCollectHelper in a grid and opens a game
 * when one is tapped. initializeView sets the title and layout, and initializeData creates the
 * grid and adapter. loadData runs on each onResume and on reload, and it needs that adapter to
 * exist already. It also switches between the content and the empty-state views.
 */
package com.game.cookies.ui.collect;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.R;
import com.game.cookies.base.BaseAppCompatActivity;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.dbhelper.CookieCollectHelper;
import com.game.cookies.publics.utils.CookieEventPointUtil;
import com.game.cookies.publics.utils.CookieScreenUtils;
import com.game.cookies.publics.utils.CookieSystemUtils;
import com.game.cookies.ui.more.MoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseAppCompatActivity {

    /**
     * Created in initializeData; loadData calls updateData on it, so it must exist before the
     * first onResume.
     */
    public MoreAdapter mMoreAdapter;
    /**
     * The activity's own list. The click handler indexes it, and the adapter copies it on each
     * update, so both keep the same order.
     */
    public final List<GameCookieBean.Data.list> mGameList = new ArrayList<>();

    @Override
    public void initializeView() {
        mTitleBar.setLeftImageViewOnClickListener(onBackClick);
        mTitleBar.setMiddleText(getString(R.string.cookie_tv_collect));

        //初始化布局
        setContentView(R.layout.activity_collect);
    }

    @Override
    public void initializeData() {
        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        // Three columns on a pad, two otherwise.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, CookieScreenUtils.isPad(this) ? 3 : 2, RecyclerView.VERTICAL, false));
        // The adapter starts from the still-empty list; loadData fills it.
        mMoreAdapter = new MoreAdapter(this, mGameList, onClick);
        mRecyclerView.setAdapter(mMoreAdapter);
    }

    //从游戏页返回时刷新收藏
    public final void loadData() {
        // The list is rebuilt from the database each time, so a favourite removed on the game page
        // is gone when the user returns.
        mGameList.clear();
        mGameList.addAll(CookieCollectHelper.query());
        mMoreAdapter.updateData(mGameList);
        // The loading indicator is hidden whether or not favourites are found.
        mLoadingLayout.setVisibility(View.GONE);
        if (mGameList.isEmpty()) {
            //没有收藏
            mContentLayout.setVisibility(View.GONE);
            mWrongLayout.setVisibility(View.VISIBLE);
            mImgWrong.setImageResource(R.mipmap.icon_cookie_no_data);
            mTvWrong.setText(getString(R.string.cookie_no_collect));
        } else {
            mWrongLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is the row position captured at bind time; it indexes mGameList, which matches the
     * adapter's copy after updateData.
     */
    public final MoreAdapter.OnClickListener onClick = (view, position) -> {
        GameCookieBean.Data.list game = mGameList.get(position);
        // The event carries the page label, the action, the game id and the name; the remaining
        // four values are empty.
        CookieEventPointUtil.addPermanent(this, "event_game_click", "收藏页", "点击游戏", String.valueOf(game.Id), game.name, "", "", "", "");
        CookieSystemUtils.gameWebIntent(this, game);
    };

    @Override
    public void reload() {
        loadData();
    }

    public final View.OnClickListener onBackClick = view -> onBackPressed();

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
