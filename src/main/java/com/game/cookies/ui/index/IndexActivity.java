/*
 * Builds the home screen: a drawer of categories, a horizontal row of recently played games, a
 * vertical list of game floors with pull-to-refresh, and a floating button that opens a random
 * game. Home floors and categories are read from preferences when cached and fetched from the
 * network otherwise. A good fetch writes its JSON back, and failures blank it, so an empty entry
 * makes the next launch fetch again. initializeData looks up views inside the layout that
 * initializeView sets, and EventBus messages posted elsewhere redraw the list, reload the history
 * row or show the hint again.
 */
package com.game.cookies.ui.index;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.game.cookies.GameCookie;
import com.game.cookies.R;
import com.game.cookies.api.CookieNetRequest;
import com.game.cookies.base.BaseAppCompatActivity;
import com.game.cookies.bean.CookieAppBean;
import com.game.cookies.bean.CookieCategoryBean;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.dbhelper.CookieHistoryHelper;
import com.game.cookies.mobileads.CookieBannerAd;
import com.game.cookies.publics.dialog.CookieNotifyDialog;
import com.game.cookies.publics.dialog.CookieUpdateDialog;
import com.game.cookies.publics.manager.CookieNotifyManager;
import com.game.cookies.publics.net.OkHttpArrayResult;
import com.game.cookies.publics.net.OkHttpObjectResult;
import com.game.cookies.publics.utils.CookieConstant;
import com.game.cookies.publics.utils.CookieEventPointUtil;
import com.game.cookies.publics.utils.CookieLogUtils;
import com.game.cookies.publics.utils.CookieScreenUtils;
import com.game.cookies.publics.utils.CookieSystemUtils;
import com.game.cookies.publics.utils.SharedPreferencesUtils;
import com.game.cookies.publics.view.ToastView;
import com.game.cookies.ui.collect.CollectActivity;
import com.game.cookies.ui.more.MoreActivity;
import com.game.cookies.ui.search.SearchActivity;
import com.game.cookies.ui.setting.SettingActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are public and only assigned in initView, so they stay null until initializeData has
 * run; lifecycle callbacks such as onRestart and dispatchKeyEvent use them directly.
 */
public class IndexActivity extends BaseAppCompatActivity {

    // 侧滑栏
    public DrawerLayout mDrawerLayout;
    // 侧滑栏分类数据及适配器
    public List<CookieCategoryBean> mCategoryList = new ArrayList<>();
    /**
     * Click positions from this adapter index straight into mCategoryList, so the list and the
     * adapter's data are swapped together, as initNavView and getCategory do.
     */
    public CategoryAdapter mCategoryAdapter;

    // 历史
    public View mIncludeHistory;
    /**
     * Replaced as a whole by each historyData call; the history click listener indexes into it by
     * adapter position, so it must stay the list the adapter was last given.
     */
    public List<GameCookieBean.Data.list> mHistoryGameList = new ArrayList<>();
    public HistoryAdapter mHistoryAdapter;

    // 首页所有数据
    public RecyclerView mLayoutIndexRecycler;
    /**
     * One entry per floor, parsed from the cached or fetched "Data" array; the floating button
     * draws its random game only from the third floor, at index 2.
     */
    public List<GameCookieBean.Data> mGameData = new ArrayList<>();
    public GameAdapter mGameAdapter;
    /**
     * Set by the floor click listener, and mGameBean also by history clicks, just before intent()
     * runs; intent() reads mGameBean and shows an error toast if it is null.
     */
    public String mFloorTitle;
    public GameCookieBean.Data.list mGameBean;

    // 下拉刷新
    public SwipeRefreshLayout mLayoutRefresh;
    /**
     * True only while a pull-to-refresh request is in flight: it stops getGameList from showing
     * the loading dialog and makes fromJson empty the old floors. Each success, failure and
     * parse-error path resets it to false.
     */
    public boolean isRefresh = false;

    // 悬浮球
    public Random mRandom;
    public ImageView mImgFloat;
    public TextView mTvFloatHint;

    // no data
    public View mLayoutNone;
    public ImageView mImgErrorIcon;
    public TextView mTvErrorInfo;

    // 通知权限
    public CookieNotifyDialog mCookieNotifyDialog;
    /**
     * Wall-clock millis of the last back press that showed the exit toast; it starts at 0, so the
     * first press always shows the toast rather than leaving.
     */
    public long lastBackPressedTime;

    /**
     * Hides the base title bar and loading layout before replacing the content with the home
     * layout, then registers the notification channel so notifications posted under that id have
     * one to use.
     */
    @Override
    public void initializeView() {
        mTitleBar.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_index);
        // 创建通知渠道
        createChannel();
    }

    /**
     * Order matters here: EventBus is registered before parseIntent posts its message, and
     * initView must run before refresh and showFloatHint because both use views it finds. While
     * the dialog is up the first-launch flag stays true, and only notifySetting clears it, so the
     * prompt returns on later launches until its button is pressed.
     */
    @Override
    public void initializeData() {
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 初始化控件
        initView();
        // 触摸刷新
        refresh();
        // 悬浮球悬浮提示
        showFloatHint();
        // 首次打开游戏检测通知权限
        if (GameCookie.getConfig().getBoolean(CookieConstant.FIRST_NOTIFY_ACCESS, true)) {
            if (!CookieNotifyManager.isNotifyEnabled(this)) {
                // 当前未开启通知权限
                notifyDialog();
            } else {
                SharedPreferencesUtils.putBoolean(GameCookie.getConfig(),
                        CookieConstant.FIRST_NOTIFY_ACCESS, false);
            }
        } else {
            SharedPreferencesUtils.putBoolean(GameCookie.getConfig(),
                    CookieConstant.FIRST_NOTIFY_ACCESS, false);
        }
        // The launch intent may carry a push payload; it is handled only after views and the
        // EventBus registration are ready.
        parseIntent(getIntent());
        CookieEventPointUtil.addPermanent(this, "event_home_page", "首页", "进入首页", "",
                "", "", "", "", "");
    }

    /**
     * Builds a high-importance channel that shows badges, with its id and name from string
     * resources, and registers it with the system. Registering an id that already exists does not
     * add a second channel, so running this on every launch is allowed.
     */
    public final void createChannel() {
        //以渠道ID为参数构造一个NotificationChannel对象
        String channelId = getString(R.string.cookie_default_notify_channel_id);
        //渠道名称
        String channelName = getString(R.string.cookie_default_notify_channel_name);
        NotificationManager notificationManager =
                getSystemService(NotificationManager.class);
        NotificationChannel channel = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_HIGH);
        // 显示角标
        channel.setShowBadge(true);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Finds and wires every view, then fills the history row, loads the floors from cache or
     * network, checks for an update and loads the top banner. Most other methods depend on the
     * fields assigned here.
     */
    public final void initView() {
        // 侧滑栏
        mDrawerLayout = findViewById(R.id.layout_drawer);
        // 侧滑栏导航视图
        initNavView();
        // 禁用滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 打开侧滑栏
        findViewById(R.id.layout_menus).setOnClickListener(openDrawerClick);
        // 打开我的收藏
        findViewById(R.id.layout_collect).setOnClickListener(onCollectClick);
        // 搜索游戏
        findViewById(R.id.layout_search).setOnClickListener(onSearchClick);

        // 下拉刷新
        mLayoutRefresh = findViewById(R.id.layout_refresh);
        mLayoutRefresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // 历史
        mIncludeHistory = findViewById(R.id.include_history);
        ImageView imgFlag = findViewById(R.id.img_flag);
        imgFlag.setImageResource(R.mipmap.icon_cookie_lately);
        TextView name = findViewById(R.id.tv_name);
        name.setText(getString(R.string.cookie_play_history));
        LinearLayout more = findViewById(R.id.more);
        more.setVisibility(View.GONE);
        RecyclerView rcvContent = findViewById(R.id.rcv_content);
        // recycler_view横向线性布局管理器
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvContent.setLayoutManager(linearLayoutManager);
        rcvContent.setHasFixedSize(true);
        // With item animations off, updateData swaps redraw the row at once.
        rcvContent.setItemAnimator(null);
        mHistoryAdapter = new HistoryAdapter(this, mHistoryGameList, onClick);
        rcvContent.setAdapter(mHistoryAdapter);
        // historyData must run after the adapter is created and attached, because it calls
        // updateData on it.
        historyData();

        // 首页所有数据显示
        mLayoutIndexRecycler = findViewById(R.id.layout_index_recycler);
        LinearLayoutManager indexLayoutManager =
                new LinearLayoutManager(IndexActivity.this);
        mLayoutIndexRecycler.setLayoutManager(indexLayoutManager);
        mLayoutIndexRecycler.setHasFixedSize(true);
        mLayoutIndexRecycler.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Keeps up to 10 off-screen floor views cached and, with the prefetch count of 3 below,
        // lays out items ahead of scrolling, trading memory for smoother scrolling.
        mLayoutIndexRecycler.setItemViewCacheSize(10);
        mLayoutIndexRecycler.setDrawingCacheEnabled(true);
        mLayoutIndexRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        indexLayoutManager.setInitialPrefetchItemCount(3);
        mLayoutIndexRecycler.setItemAnimator(null);
        mGameAdapter = new GameAdapter(IndexActivity.this, mGameData);
        mLayoutIndexRecycler.setAdapter(mGameAdapter);
        // Records the tapped game and its floor title, logs an analytics event with both, then
        // opens the game through intent().
        mGameAdapter.setOnItemClickListener((view, gameBean, floorTitle) -> {
            mGameBean = gameBean;
            mFloorTitle = floorTitle;
            CookieEventPointUtil.addPermanent(this, "event_game_click", "首页",
                    "点击游戏", String.valueOf(mGameBean.Id), mGameBean.name,
                    mFloorTitle, "", "", "");
            intent();
        });

        // 悬浮球
        mImgFloat = findViewById(R.id.img_float);
        mImgFloat.setOnClickListener(onFloatClick);
        mTvFloatHint = findViewById(R.id.tv_float_hint);

        // no data
        mLayoutNone = findViewById(R.id.layout_none);
        mLayoutNone.setOnClickListener(onReloadGameListClick);
        mImgErrorIcon = findViewById(R.id.img_error_icon);
        mTvErrorInfo = findViewById(R.id.tv_error_info);
        mImgErrorIcon.setImageResource(R.mipmap.icon_cookie_no_data);
        mTvErrorInfo.setText(getString(R.string.cookie_no_content_retry));

        // A non-empty GAME_INDEX entry means an earlier fetch succeeded, and it is rendered with
        // no request. A blank or absent entry calls getGameList, which shows the loading dialog
        // because isRefresh is still false at this point.
        String cacheData = SharedPreferencesUtils.getString(GameCookie.getConfig(),
                CookieConstant.GAME_INDEX);
        if (!TextUtils.isEmpty(cacheData)) {
            // 已经缓存的数据
            mLayoutIndexRecycler.setVisibility(View.VISIBLE);
            mLayoutNone.setVisibility(View.GONE);
            fromJson(cacheData);
        } else {
            // 请求获取数据
            getGameList();
        }

        // 检测更新
        getAppInfo();

        // 广告
        FrameLayout topBannerFl = findViewById(R.id.ad_view_home_top);
        CookieBannerAd.loadHomeTopBanner(this, topBannerFl);
    }

    /**
     * 悬浮球悬浮提示
     */
    public final void showFloatHint() {
        // Schedules two posts on the hint view: it appears 2 s after the call and is hidden 10 s
        // after it, so it stays on screen for about 8 s.
        mTvFloatHint.postDelayed(() -> {
            if (mTvFloatHint != null) {
                mTvFloatHint.setVisibility(View.VISIBLE);
            }
        }, 2000);

        mTvFloatHint.postDelayed(() -> {
            if (mTvFloatHint != null) {
                mTvFloatHint.setVisibility(View.GONE);
            }
        }, 10000);
    }

    /**
     * 通知权限请求弹窗
     */
    public final void notifyDialog() {
        // The dialog cannot be closed by back or by an outside touch. It goes away in onRestart
        // once notifications are found enabled, or in onDestroy; its settings button only opens
        // system settings and does not close it.
        mCookieNotifyDialog = new CookieNotifyDialog(this);
        mCookieNotifyDialog.findViewById(R.id.button_notify_settings).setOnClickListener(
                view -> notifySetting());
        mCookieNotifyDialog.setCancelable(false);
        mCookieNotifyDialog.setCanceledOnTouchOutside(false);
        mCookieNotifyDialog.show();
    }

    /**
     * 通知权限打开设置界面
     */
    public final void notifySetting() {
        // Clears the first-launch flag before leaving, so the prompt will not come back on later
        // launches even if notifications are not turned on.
        SharedPreferencesUtils.putBoolean(GameCookie.getConfig(),
                CookieConstant.FIRST_NOTIFY_ACCESS, false);
        // 跳转系统-打开通知权限设置界面
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        // The package name is sent both under the older "app_package"/"app_uid" extras and under
        // the standard provider extra, so settings screens on different system versions can read
        // whichever key they expect.
        localIntent.putExtra("app_package", getPackageName());
        localIntent.putExtra("app_uid", getApplicationInfo().uid);
        localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        startActivity(localIntent);
    }

    /**
     * 侧滑栏初始化
     */
    public final void initNavView() {
        NavigationView navigationView = findViewById(R.id.navigation_view);
        // 动态设置侧滑栏宽度
        ViewGroup.LayoutParams params = navigationView.getLayoutParams();
        // The drawer width is half the screen plus 300 px; on a 1080 px wide screen that is 540 +
        // 300 = 840 px.
        params.width = CookieScreenUtils.getScreenWidth() / 2 + 300;
        navigationView.setLayoutParams(params);

        // The category list is found inside the navigation view's first header view, not in the
        // activity layout.
        View headerView = navigationView.getHeaderView(0);
        RecyclerView rcvCategory = headerView.findViewById(R.id.layout_category_recycler);
        // 纵向线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcvCategory.setLayoutManager(linearLayoutManager);
        rcvCategory.setHasFixedSize(true);
        rcvCategory.setItemAnimator(new DefaultItemAnimator());
        mCategoryAdapter = new CategoryAdapter(IndexActivity.this, mCategoryList, onCategoryClick);
        rcvCategory.setAdapter(mCategoryAdapter);

        // Cached categories skip the request; the cached text is the array getCategory stored from
        // a non-empty response.
        String cacheData = SharedPreferencesUtils.getString(GameCookie.getConfig(), CookieConstant.GAME_CATEGORY);
        if (!TextUtils.isEmpty(cacheData)) {
            Type type = new TypeToken<List<CookieCategoryBean>>() {
            }.getType();
            Gson gson = new Gson();
            // The parsed list replaces the field, and the same list goes to updateData, keeping
            // click positions in line with what is shown.
            mCategoryList = gson.fromJson(cacheData, type);
            mCategoryAdapter.updateData(mCategoryList);
        } else {
            // 请求获取侧滑栏数据数据
            getCategory();
        }
    }

    /**
     * 历史
     */
    public final void historyData() {
        // Reloads the row from the history database helper on each call and hides the whole
        // history block when the query returns no entries. Clearing first empties the list the
        // adapter held before the new list is assigned.
        if (!mHistoryGameList.isEmpty()) {
            mHistoryGameList.clear();
        }
        mHistoryGameList = CookieHistoryHelper.query();
        if (mHistoryGameList.isEmpty()) {
            mIncludeHistory.setVisibility(View.GONE);
        } else {
            mIncludeHistory.setVisibility(View.VISIBLE);
        }
        mHistoryAdapter.updateData(mHistoryGameList);
    }

    /**
     * 获取首页所有数据
     */
    public final void getGameList() {
        // During pull-to-refresh the swipe spinner already shows progress, so the loading dialog
        // appears only for first loads and retries from the empty view.
        if (!isRefresh) {
            showLoading(getString(R.string.cookie_loading));
        }
        CookieNetRequest.getGameList(new OkHttpObjectResult() {
            @Override
            public void onSuccess(JSONObject object) {
                dismissLoading();
                // A null object means the request finished without data: the cache is blanked, the
                // float button and hint are hidden, and the empty view is shown with the no-data
                // icon, where a tap calls getGameList again.
                if (object == null) {
                    SharedPreferencesUtils.putString(GameCookie.getConfig(),
                            CookieConstant.GAME_INDEX, "");
                    mLayoutRefresh.setRefreshing(false);
                    isRefresh = false;
                    // 刷新数据异常 -> 隐藏悬浮球
                    mImgFloat.setVisibility(View.GONE);
                    mTvFloatHint.setVisibility(View.GONE);
                    mLayoutIndexRecycler.setVisibility(View.GONE);
                    mLayoutNone.setVisibility(View.VISIBLE);
                    mImgErrorIcon.setImageResource(R.mipmap.icon_cookie_no_data);
                    mTvErrorInfo.setText(getString(R.string.cookie_no_content_retry));
                } else {
                    mLayoutIndexRecycler.setVisibility(View.VISIBLE);
                    mLayoutNone.setVisibility(View.GONE);
                    try {
                        // "Data" is cached before parsing, so the next launch renders it without a
                        // request. A missing "Data" key is handled as a null answer.
                        SharedPreferencesUtils.putString(GameCookie.getConfig(),
                                CookieConstant.GAME_INDEX, object.getString("Data"));
                        fromJson(object.getString("Data"));
                    } catch (JSONException e) {
                        // Only the getString calls can throw here, since fromJson catches its own
                        // JSONException; calling onSuccess(null) reuses the no-data branch, which
                        // blanks the cache and shows the empty view.
                        onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // A network failure blanks the cache too, so the next launch fetches again instead
                // of showing old floors. The empty view uses the no-network icon, unlike the
                // no-data icon of a null response, and a tap on it retries.
                dismissLoading();
                SharedPreferencesUtils.putString(GameCookie.getConfig(),
                        CookieConstant.GAME_INDEX, "");
                if (mLayoutRefresh.isRefreshing()) {
                    mLayoutRefresh.setRefreshing(false);
                }
                if (isRefresh) {
                    isRefresh = false;
                }
                ToastView.showToast(IndexActivity.this,
                        getString(R.string.cookie_no_internet));
                mLayoutIndexRecycler.setVisibility(View.GONE);
                mLayoutNone.setVisibility(View.VISIBLE);
                mImgErrorIcon.setImageResource(R.mipmap.icon_cookie_no_network);
                mTvErrorInfo.setText(getString(R.string.cookie_no_content_retry));
            }
        });
    }

    /**
     * 首页所有数据
     *
     * @param cacheData 缓存数据
     */
    public final void fromJson(String cacheData) {
        // Renders a JSON array of floors. The adapter first gets one pair of string tags per
        // floor, then the same text is parsed by Gson into mGameData and handed over. It is called
        // both with cached text at startup and with fresh "Data" text from getGameList.
        mLayoutIndexRecycler.setVisibility(View.VISIBLE);
        mLayoutNone.setVisibility(View.GONE);
        try {
            JSONArray jsonArray = new JSONArray(cacheData);
            mGameAdapter.update();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each floor adds two entries, its rec_id and then "position:0". Floors with
                // rec_id 5 and 7 give "position:5", "position:0", "position:7", "position:0". A
                // floor without rec_id throws JSONException, which skips the rest; the catch drops
                // the cache and ends the refresh.
                String recId = ((JSONObject) jsonArray.get(i)).getString("rec_id");
                mGameAdapter.add("position:" + recId);
                mGameAdapter.add("position:0");
            }
            Gson gson = new Gson();
            // The spinner is stopped here only after the tags were built; when parsing fails, the
            // catch block stops it instead.
            if (mLayoutRefresh.isRefreshing()) {
                mLayoutRefresh.setRefreshing(false);
            }
            // On a refresh the old floor list is emptied before the field is pointed at the newly
            // parsed list; on a first load the field is replaced without emptying.
            if (isRefresh) {
                mGameData.clear();
                isRefresh = false;
            }
            Type type = new TypeToken<List<GameCookieBean.Data>>() {
            }.getType();
            mGameData = gson.fromJson(cacheData, type);
            mGameAdapter.data(mGameData);
            // Showing the float button here brings it back after a null response hid it, and the
            // hint is scheduled again each time floors load.
            mImgFloat.setVisibility(View.VISIBLE);
            if (mImgFloat.getVisibility() == View.VISIBLE) {
                showFloatHint();
            }
        } catch (JSONException e) {
            // The cache is blanked so the same bad text is not rendered again on the next launch,
            // and the spinner and refresh flag are reset, leaving the empty view hidden as set at
            // the top.
            CookieLogUtils.e("IndexActivity-->fromJson-->" + e);
            SharedPreferencesUtils.putString(GameCookie.getConfig(), CookieConstant.GAME_INDEX, "");
            mLayoutRefresh.setRefreshing(false);
            isRefresh = false;
        }
    }

    /**
     * 请求获取侧滑栏数据
     */
    public final void getCategory() {
        // Caches the array only when it is non-empty; a null or empty result, or a failure, blanks
        // GAME_CATEGORY so the next initNavView asks again. The drawer keeps whatever it already
        // showed in those cases.
        CookieNetRequest.getCategory(new OkHttpArrayResult() {
            @Override
            public void onSuccess(JSONArray array) {
                dismissLoading();
                if (array != null && array.length() > 0) {
                    SharedPreferencesUtils.putString(GameCookie.getConfig(),
                            CookieConstant.GAME_CATEGORY, array.toString());
                    Type type = new TypeToken<List<CookieCategoryBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    mCategoryList = gson.fromJson(array.toString(), type);
                    mCategoryAdapter.updateData(mCategoryList);
                } else {
                    SharedPreferencesUtils.putString(GameCookie.getConfig(),
                            CookieConstant.GAME_CATEGORY, "");
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                SharedPreferencesUtils.putString(GameCookie.getConfig(),
                        CookieConstant.GAME_CATEGORY, "");
            }
        });
    }

    /**
     * 获取app信息
     */
    public final void getAppInfo() {
        // Shows the update dialog only when the server's version number is strictly greater than
        // the installed version code. For example, server 12 against installed 11 shows it, while
        // server 11 or a failed request does nothing.
        CookieNetRequest.getAppInfo(new OkHttpObjectResult() {
            @Override
            public void onSuccess(JSONObject object) {
                dismissLoading();
                Gson gson = new Gson();
                CookieAppBean appBean = gson.fromJson(object.toString(), CookieAppBean.class);
                int versionCode = CookieSystemUtils.getVersionCode(IndexActivity.this);
                if (appBean.version > versionCode) {
                    CookieUpdateDialog.show(IndexActivity.this, appBean);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs when coming back from another screen, such as the notification settings opened by
     * notifySetting. The hint is hidden, and the permission dialog is closed only if notifications
     * are now enabled; otherwise it stays up.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        mTvFloatHint.setVisibility(View.GONE);
        if (CookieNotifyManager.isNotifyEnabled(IndexActivity.this)) {
            if (mCookieNotifyDialog != null && mCookieNotifyDialog.isShowing()) {
                mCookieNotifyDialog.dismiss();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        setIntent(intent);
        parseIntent(intent);
    }

    /**
     * Unregisters from EventBus to match the register in initializeData, and dismisses the dialog
     * so it does not outlive the activity's window.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mCookieNotifyDialog != null) {
            mCookieNotifyDialog.dismiss();
            mCookieNotifyDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the cases can touch views directly. 10001 redraws the floor
     * list only when arg1 is non-zero; 10002 reloads history; 10003 schedules the hint again only
     * while the float button is visible. Other codes, including the 100 that parseIntent posts,
     * reach default and do nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEventBus(Message msg) {
        switch (msg.what) {
            // 刷新数据
            case 10001:
                if (msg.arg1 != 0) {
                    mGameAdapter.notifyDataSetChanged();
                }
                break;
            // 刷新历史数据
            case 10002:
                historyData();
                break;
            // 显示悬浮提示
            case 10003:
                if (mImgFloat.getVisibility() == View.VISIBLE){
                    showFloatHint();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转游戏详情
     */
    public final void intent() {
        if (mGameBean != null) {
            CookieSystemUtils.gameWebIntent(this, mGameBean);
        } else {
            ToastView.showToast(IndexActivity.this, getString(R.string.cookie_game_crash_error));
        }
    }

    /**
     * 下拉刷新
     */
    public final void refresh() {
        // 设置下拉刷新触发事件监听器
        mLayoutRefresh.setOnRefreshListener(() -> {
            isRefresh = true;
            getGameList();
        });
    }


    /**
     * 打开侧滑栏
     */
    public void openDrawer() {
        // Opening from code works even though the drawer is locked closed against swipes.
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * 关闭侧滑栏
     */
    @SuppressLint("RtlHardcoded")
    public void closeDrawer() {
        // Closes every open drawer; dispatchKeyEvent calls this when back is pressed with the
        // start drawer open.
        mDrawerLayout.closeDrawers();
    }

    /**
     * 悬浮球点击
     */
    public final View.OnClickListener onFloatClick = view -> {
        // Picks one random game from the third floor only. With fewer than three floors, or an
        // empty or missing third floor, the tap only hides the hint. A third floor of 8 games
        // gives nextInt(8), so an index from 0 to 7.
        mTvFloatHint.setVisibility(View.GONE);
        List<GameCookieBean.Data.list> gameFloat = new ArrayList<>();
        if (mGameData != null && mGameData.size() >= 3 &&
                mGameData.get(2) != null &&
                mGameData.get(2).list != null &&
                !mGameData.get(2).list.isEmpty()) {
            if (mRandom == null) {
                mRandom = new Random();
            }
            gameFloat.add(mGameData.get(2).list.get(mRandom.nextInt(mGameData.get(2).list.size())));
            // A null entry at the chosen index shows the error toast instead of opening anything.
            // Otherwise two analytics events are logged for the one tap before the game opens.
            if (gameFloat.get(0) != null) {
                CookieEventPointUtil.addPermanent(this, "event_float_click", "首页",
                        "点击底部悬浮图标", String.valueOf(gameFloat.get(0).Id), gameFloat.get(0).name,
                        "", "", "", "");
                CookieEventPointUtil.addPermanent(this, "event_game_click", "首页",
                        "点击底部悬浮游戏", String.valueOf(gameFloat.get(0).Id), gameFloat.get(0).name,
                        "", "", "", "");
                CookieSystemUtils.gameWebIntent(this, gameFloat.get(0));
            } else {
                ToastView.showToast(IndexActivity.this, getString(R.string.cookie_game_crash_error));
            }
        }
    };

    /**
     * 点击打开侧滑菜单
     */
    public final View.OnClickListener openDrawerClick = view -> openDrawer();

    /**
     * 点击打开我的收藏
     */
    public final View.OnClickListener onCollectClick = view ->
            startActivity(new Intent(IndexActivity.this, CollectActivity.class));

    /**
     * 点击搜索游戏
     */
    public final View.OnClickListener onSearchClick = view ->
            startActivity(new Intent(IndexActivity.this, SearchActivity.class));

    /**
     * 设置打开
     */
    public void LayoutSettingsClick(View view) {
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * 五星评价
     */
    public void LayoutRateClick(View view) {
        // Opens the app's store page by its web URL. When the store app is installed, the intent
        // is pinned to its activity so the page opens there and not in a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        if (CookieSystemUtils.isGpInstalled()) {
            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CookieSystemUtils.startActivitySafety(this, intent);
    }

    /**
     * 侧滑栏数据点击点击跳转
     */
    public final CategoryAdapter.OnClickListener onCategoryClick = (view, position) -> {
        // The position indexes mCategoryList directly. The category id is passed to MoreActivity
        // as a string under "type", and its title under "category".
        CookieCategoryBean cookieCategoryBean = mCategoryList.get(position);
        CookieEventPointUtil.addPermanent(this, "event_category_click", "侧滑栏", "点击分类",
                "", "", "", cookieCategoryBean.title, "", "");
        Intent intent = new Intent(IndexActivity.this, MoreActivity.class);
        intent.putExtra("type", String.valueOf(cookieCategoryBean.id));
        intent.putExtra("category", cookieCategoryBean.title);
        startActivity(intent);
    };

    /**
     * 无数据刷新
     */
    public final View.OnClickListener onReloadGameListClick = view -> getGameList();


    /**
     * 历史数据点击跳转
     */
    public final HistoryAdapter.OnClickListener onClick = (view, position) -> {
        // Takes the game from the history list so that intent() opens the tapped entry, and logs
        // the click under the history source.
        mGameBean = mHistoryGameList.get(position);
        CookieEventPointUtil.addPermanent(this, "event_game_click", "历史记录", "点击游戏",
                String.valueOf(mHistoryGameList.get(position).Id), mHistoryGameList.get(position).name, "",
                "", "", "");
        intent();
    };

    /**
     * 获取推送进来的参数解析
     */
    public final void parseIntent(Intent intent) {
        // 通知订阅者
        Message message = Message.obtain();
        message.what = 100;
        EventBus.getDefault().post(message);

        if (intent == null) {
            return;
        }
        BaseBundle bundle = intent.getBundleExtra("push_data");
        if (bundle != null && !bundle.isEmpty() && bundle.containsKey("gameurl")) {
            GameCookieBean.Data.list gameBean = new GameCookieBean.Data.list();
            // A missing or empty "id" or "screen" becomes 0; other values are trimmed and parsed,
            // so " 42 " becomes 42. "icon" and "gameurl" must be present, because requireNonNull
            // throws NullPointerException when they are null.
            if (TextUtils.isEmpty(bundle.getString("id"))) {
                gameBean.Id = 0;
            } else {
                gameBean.Id = Long.parseLong(Objects.requireNonNull(bundle.getString("id")).trim());
            }
            gameBean.name = bundle.getString("name");
            gameBean.icon = Objects.requireNonNull(bundle.getString("icon")).trim();
            gameBean.gameurl = Objects.requireNonNull(bundle.getString("gameurl")).trim();
            if (TextUtils.isEmpty(bundle.getString("screen"))) {
                gameBean.screen = 0;
            } else {
                gameBean.screen = Integer.parseInt(Objects.requireNonNull(bundle.getString("screen")).trim());
            }

            // Fields a push does not carry are set to empty strings, zero or null before the entry
            // goes to gameWebIntent.
            gameBean.playtime = 0;
            gameBean.descs = "";
            gameBean.features = "";
            gameBean.control = "";
            gameBean.tage = null;
            gameBean.category = null;
            CookieEventPointUtil.addPermanent(this, "event_game_click", "首页",
                    "点击推送游戏", String.valueOf(gameBean.Id), gameBean.name,
                    "", "", "", "");
            CookieSystemUtils.gameWebIntent(this, gameBean);
        }
    }

    /**
     * Back is handled on key release, and that release is never passed to super, so the activity's
     * own back handling does not get it; every other key event, including the back key's down
     * event, still goes to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                closeDrawer();
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: the first press, with lastBackPressedTime 0, shows the toast and stores
                // the time; a second press 1500 ms later moves the task to the background; one
                // 2500 ms later only shows the toast again. moveTaskToBack keeps the activity
                // alive rather than finishing it.
                if (currentTimeMillis - lastBackPressedTime > 2000) {
                    // 超过2秒后再点一次退出游戏
                    lastBackPressedTime = currentTimeMillis;
                    ToastView.showToast(IndexActivity.this,
                            String.format(Locale.getDefault(),
                                    getString(R.string.cookie_exit_tip),
                                    getString(R.string.app_name)));
                } else {
                    // 退出游戏
                    moveTaskToBack(true);
                }
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }
}
