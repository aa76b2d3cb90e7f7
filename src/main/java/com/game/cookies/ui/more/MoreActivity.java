/*
 * Shows a paged grid of games for the type passed in the launching intent, with the category as
 * the title. initializeData builds the grid and makes the first request. moreData serves the first
 * load, pull-to-refresh, load-more and reload alike, and its callback appends results to
 * mGameList, which the adapter also reads. The callback also advances startIndex, pageIndex and
 * totalPage and turns the refresh header and footer on or off. Refresh and reload reset those
 * counters and clear the list before calling moreData again.
 */
package com.game.cookies.ui.more;

import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.R;
import com.game.cookies.api.CookieNetRequest;
import com.game.cookies.base.BaseAppCompatActivity;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.mobileads.CookieBannerAd;
import com.game.cookies.publics.fresh.weight.BaseFooterView;
import com.game.cookies.publics.fresh.weight.BaseHeaderView;
import com.game.cookies.publics.fresh.weight.PullRefreshLayout;
import com.game.cookies.publics.net.OkHttpObjectResult;
import com.game.cookies.publics.utils.CookieEventPointUtil;
import com.game.cookies.publics.utils.CookieJsonUtils;
import com.game.cookies.publics.utils.CookieScreenUtils;
import com.game.cookies.publics.utils.CookieSystemUtils;
import com.game.cookies.publics.view.ToastView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseAppCompatActivity {

    /**
     * Both come from the intent extras "type" and "category". The type selects the request and the
     * category is the title and is logged on clicks.
     */
    public String mType, mCategory;

    public PullRefreshLayout mLayoutRefresh;
    public MoreAdapter mMoreAdapter;
    /**
     * This one list backs the adapter and the click handler, so positions in the grid index
     * straight into it.
     */
    public final List<GameCookieBean.Data.list> mGameList = new ArrayList<>();
    /**
     * startIndex is the 1-based offset of the next item to request, pageIndex the number of the
     * next page, and totalPage stays 0 until the first page has reported a count.
     */
    public int startIndex = 1,
            pageIndex = 1,
            totalPage = 0;

    @Override
    public void initializeView() {
        mTitleBar.setLeftImageViewOnClickListener(onBackClick);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);

        //初始化布局
        setContentView(R.layout.activity_more);
    }

    @Override
    public void initializeData() {
        mType = getIntent().getStringExtra("type");
        mCategory = getIntent().getStringExtra("category");
        mTitleBar.setMiddleText(mCategory);

        //加载广告横幅
        CookieBannerAd.loadBanner(this,
                findViewById(R.id.ad_view_list),
                getString(R.string.cookie_ad_list_banner_unit_id));

        //下拉刷新
        mLayoutRefresh = findViewById(R.id.layout_refresh);
        BaseHeaderView headerView = findViewById(R.id.refresh_header);
        BaseFooterView footerView = findViewById(R.id.layout_load_footer);

        RecyclerView recyclerView = findViewById(R.id.more_recycler_view);
        // Pull-to-refresh stays off until a first successful response turns the header on in
        // moreData.
        mLayoutRefresh.setHasHeader(false);
        headerView.setOnRefreshListener(onRefreshListener);
        footerView.setOnLoadListener(onLoadListener);
        // Tablets get three columns, other devices two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, CookieScreenUtils.isPad(this) ? 3 : 2, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mMoreAdapter = new MoreAdapter(this, mGameList, onClick);
        recyclerView.setAdapter(mMoreAdapter);

        moreData(mType, String.valueOf(startIndex));
        CookieEventPointUtil.addPermanent(this, "event_more_page", "更多页", "进入更多页", "", "", "", "", "", "");
    }

    /**
     * The type and startIndex parameters shadow the fields, so the callback updates the fields
     * through MoreActivity.this.
     */
    public final void moreData(String type, String startIndex) {
        CookieNetRequest.otherRequest(type, "", startIndex, new OkHttpObjectResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (mLayoutRefresh.isLoading()) {
                    mLayoutRefresh.stopLoad();
                }
                int code = CookieJsonUtils.getInt(jsonObject, "code");
                if (code == 1) {
                    if (mLayoutRefresh.isRefreshing()) {
                        mLayoutRefresh.stopRefresh();
                    }
                    // Enabling the header here means refresh becomes available only once the
                    // server has answered with code 1.
                    mLayoutRefresh.setHasHeader(true);

                    try {
                        JSONObject data = CookieJsonUtils.getJSONObject(jsonObject, "data");
                        int count = CookieJsonUtils.getInt(data, "count");

                        // The page total is computed once per cycle, on the first page. With a
                        // count of 45 it is 45 / 20 + 1 = 3; with a count of 40 it is exactly 2.
                        if (MoreActivity.this.startIndex == 1 && totalPage == 0) {
                            totalPage = (count % 20 == 0) ? count / 20 : count / 20 + 1;

                            //如果不到一页，从第一页开始就无刷新，第一页没有数据，直接无刷新
                            mLayoutRefresh.setHasFooter(totalPage > 1);
                        }

                        if (data != null) {
                            final String dataJson = data.getString("list");
                            Gson gson = new Gson();
                            List<GameCookieBean.Data.list> list = gson.fromJson(dataJson, new TypeToken<List<GameCookieBean.Data.list>>() {
                            }.getType());
                            // Pages are appended, so the emptiness check below covers everything
                            // loaded so far, not just this page.
                            mGameList.addAll(list);

                            // Returning here leaves startIndex and pageIndex unchanged.
                            if (mGameList.isEmpty()) {
                                showWrong(false, false);
                                return;
                            }
                            mMoreAdapter.updateData(mGameList);
                            showWrong(true, false);
                        } else {
                            showWrong(false, false);
                        }
                    } catch (JSONException e) {
                        showWrong(false, false);
                    }

                    // After a first page of 20 items, the next request starts at 21.
                    MoreActivity.this.startIndex = mGameList.size() + 1;
                    pageIndex++;
                    // With totalPage 3, the footer stays on after pages one and two, when
                    // pageIndex is 2 and then 3, and turns off after page three, when it is 4.
                    mLayoutRefresh.setHasFooter(pageIndex <= totalPage);
                } else {
                    // Any non-1 code shows the no-data view, whether the request was a first load,
                    // a refresh or a load-more.
                    mLayoutRefresh.stopRefresh();
                    showWrong(false, false);
                }
            }

            @Override
            public void onFailure(String message) {
                // A failed load-more keeps the current content, and a failed refresh the emptied
                // list; both only show a toast. A failure on the first load shows the network error
                // view.
                if (mLayoutRefresh.isRefreshing()) {
                    mLayoutRefresh.stopRefresh();
                    ToastView.showToast(MoreActivity.this, getString(R.string.cookie_no_internet));
                } else if (mLayoutRefresh.isLoading()) {
                    mLayoutRefresh.stopLoad();
                    ToastView.showToast(MoreActivity.this, getString(R.string.cookie_no_internet));
                } else {
                    showWrong(false, true);
                }
            }
        });
    }

    /**
     * The loading view is always hidden. Then either the content is shown, or the error layout
     * with the network or the no-data image and text.
     */
    public final void showWrong(boolean isSuccess, boolean isNetwork) {
        mLoadingLayout.setVisibility(View.GONE);
        if (isSuccess) {
            mWrongLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        } else {
            mContentLayout.setVisibility(View.GONE);
            mWrongLayout.setVisibility(View.VISIBLE);
            if (isNetwork) {
                //网络异常
                mImgWrong.setImageResource(R.mipmap.icon_cookie_no_network);
                mTvWrong.setText(getString(R.string.cookie_no_network_retry));
            } else {
                //没有数据
                mImgWrong.setImageResource(R.mipmap.icon_cookie_no_data);
                mTvWrong.setText(getString(R.string.cookie_no_content_retry));
            }
        }
    }

    /**
     * startIndex has already been advanced by the previous successful response, so this fetches
     * the following page.
     */
    public final BaseFooterView.OnLoadListener onLoadListener = view -> moreData(mType, String.valueOf(startIndex));

    /**
     * Resetting totalPage to 0 makes moreData recompute the page count and the footer from the
     * fresh response.
     */
    public final BaseHeaderView.OnRefreshListener onRefreshListener = view -> {
        startIndex = 1;
        pageIndex = 1;
        totalPage = 0;
        if (!mGameList.isEmpty()) {
            mGameList.clear();
        }
        // Pushing the emptied list clears the grid at once, before the new response arrives.
        mMoreAdapter.updateData(mGameList);
        moreData(mType, String.valueOf(startIndex));
    };

    /**
     * A click on a non-null entry logs the game id, name and category, then opens the game.
     */
    public final MoreAdapter.OnClickListener onClick = (view, position) -> {
        GameCookieBean.Data.list game = mGameList.get(position);
        if (game != null) {
            CookieEventPointUtil.addPermanent(this, "event_game_click", "更多页", "点击游戏", String.valueOf(game.Id), game.name, "", mCategory, "", "");
            CookieSystemUtils.gameWebIntent(this, game);
        } else {
            ToastView.showToast(this, getString(R.string.cookie_game_crash_error));
        }
    };

    @Override
    public void reload() {
        // Unlike refresh, reload returns to the loading view, and the adapter is only refreshed
        // when moreData gets data back.
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mWrongLayout.setVisibility(View.GONE);
        startIndex = 1;
        pageIndex = 1;
        totalPage = 0;
        if (!mGameList.isEmpty()) {
            mGameList.clear();
        }
        moreData(mType, String.valueOf(startIndex));
    }

    public final View.OnClickListener onBackClick = view -> onBackPressed();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The title bar's back button reaches this method through onBackClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
