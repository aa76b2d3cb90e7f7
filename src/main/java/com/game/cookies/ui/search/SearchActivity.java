/*
 * Runs the game search screen. initializeView wires the input box and lists, and initializeData
 * loads search history from the local store, fetches hot keywords and shows recommended games,
 * using a daily cached copy when one exists. A search can start from the keyboard's search key, a
 * history item or a hot keyword. Each path calls search, which requests results by item offset and
 * either replaces the result list or appends to it when the footer asked for more. The paging
 * fields startIndex, pageIndex and totalPage are shared by search, the footer loader, the keyboard
 * action and the text watcher.
 */
package com.game.cookies.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.game.cookies.R;
import com.game.cookies.api.CookieNetRequest;
import com.game.cookies.base.BaseAppCompatActivity;
import com.game.cookies.base.BaseApplication;
import com.game.cookies.bean.CookieSearchKeyBean;
import com.game.cookies.bean.CookieSearchRecKeyBean;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.dbhelper.CookieSearchHelper;
import com.game.cookies.publics.FlowLayout;
import com.game.cookies.publics.OnTextChangeListener;
import com.game.cookies.publics.fresh.LoadFooterView;
import com.game.cookies.publics.fresh.weight.BaseFooterView;
import com.game.cookies.publics.fresh.weight.PullRefreshLayout;
import com.game.cookies.publics.net.OkHttpArrayResult;
import com.game.cookies.publics.net.OkHttpObjectResult;
import com.game.cookies.publics.utils.CookieEventPointUtil;
import com.game.cookies.publics.utils.CookieJsonUtils;
import com.game.cookies.publics.utils.CookieScreenUtils;
import com.game.cookies.publics.utils.CookieSystemUtils;
import com.game.cookies.publics.view.PowerEditText;
import com.game.cookies.publics.view.ToastView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe：搜索页
 */
public class SearchActivity extends BaseAppCompatActivity {

    public PowerEditText mEtSearch;
    public PullRefreshLayout mLayoutRefresh;
    public RecyclerView mResultRecyclerView;
    public LinearLayout mLayoutRecommend;
    public RecyclerView mHistoryRecyclerView;
    public FlowLayout mLayoutFlow;
    public RecyclerView mPushRecyclerView;
    public View mLayoutNone;
    public ImageView mImgErrorIcon;
    public SearchHistoryAdapter mSearchHistoryAdapter;
    public SearchPushAdapter mSearchPushAdapter;
    public SearchResultAdapter mSearchResultAdapter;
    /**
     * History rows shown by the history grid; fetchHistory appends to it, so callers clear it
     * first when reloading.
     */
    public final List<CookieSearchKeyBean> mSearchHistoryKey = new ArrayList<>();
    /**
     * Parsed hot keywords from the server; only their non-empty names are copied into
     * mTotalHotKey.
     */
    public List<CookieSearchRecKeyBean> mSearchRecKeyList = new ArrayList<>();
    /**
     * Full pool of hot keyword names, from which switchHotKeys draws at most ten into mShowHotKey.
     */
    public final List<String> mTotalHotKey = new ArrayList<>();
    public final List<String> mShowHotKey = new ArrayList<>();


    /**
     * Handed to both list adapters at setup and filled with search results; fromJson replaces this
     * reference with the parsed recommendation list.
     */
    public List<GameCookieBean.Data.list> mGameList = new ArrayList<>();
    /**
     * Recommended games actually shown; onClick looks up the tapped game here by position.
     */
    public final List<GameCookieBean.Data.list> mNewGameList = new ArrayList<>();

    public Random mRandom;//随机值
    /**
     * One-based offset of the next result item to request; after each successful page it becomes
     * the loaded item count plus one.
     */
    public int startIndex = 1;
    /**
     * Number of the next page to load, used only to decide whether the footer stays.
     */
    public int pageIndex = 1;
    /**
     * Page count from the server's total; 0 means not yet known for the current query.
     */
    public int totalPage = 0;
    /**
     * Cleared on the first focus of the input, so the text and hint are wiped only once.
     */
    public boolean isFirst = true; //是否首次获得焦点

    @Override
    public void initializeView() {
        mTitleBar.setLeftImageViewOnClickListener(onBackClick);
        mTitleBar.setMiddleText(getString(R.string.cookie_tv_search));
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);

        setContentView(R.layout.activity_search);
        mEtSearch = findViewById(R.id.et_search);
        mLayoutRefresh = findViewById(R.id.layout_refresh);
        LoadFooterView footView = findViewById(R.id.layout_load_footer);
        mResultRecyclerView = findViewById(R.id.result_recyclerview);
        mLayoutRecommend = findViewById(R.id.layout_recommend);
        mLayoutRecommend.setVisibility(View.VISIBLE);
        mHistoryRecyclerView = findViewById(R.id.history_recyclerview);
        // Tablets get a ten-column history grid, other devices five.
        int spanCount = CookieScreenUtils.isPad(mContext) ? 10 : 5;
        GridLayoutManager layoutManager = new GridLayoutManager(
                this, spanCount, GridLayoutManager.VERTICAL, false);
        mHistoryRecyclerView.setLayoutManager(layoutManager);
        mHistoryRecyclerView.setHasFixedSize(true);
        mHistoryRecyclerView.setItemAnimator(null);
        mLayoutFlow = findViewById(R.id.layout_flow);
        mPushRecyclerView = findViewById(R.id.push_recyclerview);
        mLayoutNone = findViewById(R.id.layout_none);
        mImgErrorIcon = findViewById(R.id.img_error_icon);
        mImgErrorIcon.setImageResource(R.mipmap.icon_cookie_no_data);

        // Handles the keyboard's search key; the listener returns false in every case, so the
        // action is not reported as consumed.
        mEtSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyWord = mEtSearch.getText().toString().trim();
                // An empty box falls back to the hint text, which stays only until the first focus
                // clears it.
                if (TextUtils.isEmpty(keyWord)) {
                    keyWord = mEtSearch.getHint().toString().trim();
                }
                if (TextUtils.isEmpty(keyWord)) {
                    ToastView.showToast(this, getString(R.string.cookie_search_keyword));
                    return false;
                }
                CookieSearchKeyBean cookieSearchKeyBean = new CookieSearchKeyBean();
                cookieSearchKeyBean.keyWord = keyWord;
                cookieSearchKeyBean.timestamp = CookieSystemUtils.currentTimeSeconds();
                // Every submitted keyword is stored with the current time in seconds before the
                // request is made.
                CookieSearchHelper.insert(cookieSearchKeyBean);
                // A new search starts again from the first page.
                startIndex = 1;
                pageIndex = 1;
                totalPage = 0;
                search(cookieSearchKeyBean.keyWord, String.valueOf(startIndex));
            }
            return false;
        });

        mPushRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        footView.setOnLoadListener(onLoadListener);
        mEtSearch.setOnTextChangeListener(onTextChangeListener);
        mEtSearch.setOnFocusChangeListener(mOnFocusChangeListener);
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initializeData() {
        // Registered here and unregistered in onDestroy, so history-cleared messages reach
        // onEventBus while the page exists.
        EventBus.getDefault().register(this);
        CookieEventPointUtil.addPermanent(this, "event_search_page", "搜索页", "进入搜索页", "", "", "", "", "", "");
        mSearchHistoryAdapter = new SearchHistoryAdapter(this, mSearchHistoryKey);
        mHistoryRecyclerView.setAdapter(mSearchHistoryAdapter);
        mSearchHistoryAdapter.setOnItemClickListener(onHistoryItemClickListener);
        mSearchPushAdapter = new SearchPushAdapter(this, mGameList, onClick);
        mPushRecyclerView.setAdapter(mSearchPushAdapter);
        mSearchResultAdapter = new SearchResultAdapter(this, mGameList, onResultClick);
        mResultRecyclerView.setAdapter(mSearchResultAdapter);

        // History is read locally, then hot keywords are requested; the recommendation list comes
        // from the cache or the network below.
        fetchHistory();
        getSearchKey();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleFormat =
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date = simpleFormat.format(new Date());

        //检查最近时间是否是今天
        SharedPreferences sharedPreferences =
                BaseApplication.getInstance().getSharedPreferences("SearchRequestData", Context.MODE_PRIVATE);
        String result = sharedPreferences.getString("SearchResult", "");
        String time = sharedPreferences.getString("SearchRequestTime", "2022-12-21");

        // The cached recommendation JSON is reused only if it was saved under today's yyyy-MM-dd
        // date and is not empty; otherwise a fresh request replaces it.
        if (TextUtils.equals(time, date) && !TextUtils.isEmpty(result)) {
            fromJson(result);
        } else {
            getRecommend();
        }
    }

    /**
     * Fetches hot keywords, parses them with Gson and appends every non-empty name to mTotalHotKey
     * before picking the ones to show; a failure only dismisses the loading state.
     */
    public final void getSearchKey() {
        CookieNetRequest.getSearchKey(new OkHttpArrayResult() {
            @Override
            public void onSuccess(JSONArray data) {
                dismissLoading();
                Type type = new TypeToken<List<CookieSearchRecKeyBean>>() {
                }.getType();
                Gson gson = new Gson();
                mSearchRecKeyList = gson.fromJson(data.toString(), type);
                for (int i = 0; i < mSearchRecKeyList.size(); i++) {
                    String name = mSearchRecKeyList.get(i).name;
                    if (!TextUtils.isEmpty(name)) {
                        mTotalHotKey.add(name);
                    }
                }

                switchHotKeys();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * Requests recommended games. A non-empty answer is cached with today's date and then shown,
     * an empty one shows the no-data image, and a failure shows the no-network image. Neither of
     * the last two writes the cache.
     */
    public final void getRecommend() {
        CookieNetRequest.getRecommend(new OkHttpArrayResult() {
            @Override
            public void onSuccess(JSONArray result) {
                // The cache is written before parsing, so the next visit on the same day skips the
                // request.
                if (result != null && result.length() > 0) {
                    //缓存今天请求到的数据以及时间
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleFormat =
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String date = simpleFormat.format(new Date());
                    SharedPreferences sharedPreferences = BaseApplication.getInstance()
                            .getSharedPreferences("SearchRequestData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("SearchResult", result.toString());
                    editor.putString("SearchRequestTime", date);
                    editor.apply();
                    
                    mLayoutNone.setVisibility(View.GONE);
                    mPushRecyclerView.setVisibility(View.VISIBLE);
                    fromJson(result.toString());
                } else {
                    mPushRecyclerView.setVisibility(View.GONE);
                    mLayoutNone.setVisibility(View.VISIBLE);
                    mImgErrorIcon.setImageResource(R.mipmap.icon_cookie_no_data);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                mPushRecyclerView.setVisibility(View.GONE);
                mLayoutNone.setVisibility(View.VISIBLE);
                mImgErrorIcon.setImageResource(R.mipmap.icon_cookie_no_network);
            }
        });
    }


    /**
     * Parses the recommendation JSON into mGameList and copies up to six distinct random entries
     * into mNewGameList for the push adapter.
     */
    private void fromJson(String result) {
        Type type = new TypeToken<List<GameCookieBean.Data.list>>() {
        }.getType();
        Gson gson = new Gson();
        mGameList = gson.fromJson(result, type);
        List<Integer> randomList = new ArrayList<>();
        if (mRandom == null) {
            mRandom = new Random();
        }
        // pick up to 6 distinct random games
        int pickCount = Math.min(6, mGameList.size());
        // A repeated index undoes the step with i - 1, so the loop retries until it finds an
        // unused index; it ends because pickCount never exceeds the list size. With 4 games,
        // pickCount is 4 and all four are added in random order.
        for (int i = 0; i < pickCount; i++) {
            int index = mRandom.nextInt(mGameList.size());
            if (randomList.contains(index)) {
                i = i - 1;
            } else {
                mNewGameList.add(mGameList.get(index));
                randomList.add(index);
            }
        }
        mSearchPushAdapter.updateData(mNewGameList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msgEvent) {
        switch (msgEvent.what) {
            case 10000: // search history cleared
                // fetchHistory appends, so clearing first keeps each stored keyword from appearing
                // twice.
                mSearchHistoryKey.clear();
                fetchHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Click on a recommendation: logs the game's Id and name, then opens it.
     */
    public final SearchPushAdapter.OnClickListener onClick = (view, position) -> {
        CookieEventPointUtil.addPermanent(this, "event_game_click", "搜索页-推荐", "点击游戏",
                String.valueOf(mNewGameList.get(position).Id),
                mNewGameList.get(position).name,
                "", "", "", "");
        intent(mNewGameList.get(position));
    };

    public final SearchResultAdapter.OnClickListener onResultClick = (view, model) -> {
        CookieEventPointUtil.addPermanent(this, "event_game_click", "搜索结果页", "点击游戏",
                String.valueOf(model.Id),
                model.name,
                "", "", "", "");
        intent(model);
    };

    /**
     * Opens the game's web page through CookieSystemUtils, or shows a toast when no game is given.
     */
    public final void intent(GameCookieBean.Data.list game) {
        if (null != game) {
            CookieSystemUtils.gameWebIntent(this, game);
        } else {
            ToastView.showToast(this, getString(R.string.cookie_game_crash_error));
        }
    }

    public final BaseFooterView.OnLoadListener onLoadListener = new BaseFooterView.OnLoadListener() {
        @Override
        public void onLoad(BaseFooterView footerView) {
            // Loading more uses the current input text, not the hint, and does nothing except warn
            // when the box is empty.
            String key = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                ToastView.showToast(SearchActivity.this, getString(R.string.cookie_search_keyword));
                return;
            }
            // startIndex already points past the loaded items, so this requests the next page.
            search(key, String.valueOf(startIndex));
        }
    };

    public final OnTextChangeListener onTextChangeListener = new OnTextChangeListener() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            mLayoutRecommend.setVisibility(View.VISIBLE);
            mLayoutRefresh.setVisibility(View.GONE);
            startIndex = 1;
            pageIndex = 1;
            totalPage = 0;
            mSearchResultAdapter.updateData("", mGameList);
        }
    };

    @SuppressLint("NotifyDataSetChanged")
    public final void fetchHistory() {
        mSearchHistoryKey.addAll(CookieSearchHelper.query());
        if (mSearchHistoryKey.isEmpty()) {
            mHistoryRecyclerView.setVisibility(View.GONE);
        } else {
            mHistoryRecyclerView.setVisibility(View.VISIBLE);
        }

        mSearchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Refills mShowHotKey with at most ten keywords in random order and hands a new adapter to the
     * flow layout.
     */
    public final void switchHotKeys() {
        mShowHotKey.clear();
        int[] randomArray = CookieSystemUtils.getRandomArray(mTotalHotKey.size());
        for (int i = 0; i < 10 && i < mTotalHotKey.size(); i++) {
            // The code treats values from getRandomArray as one-based positions, hence the minus
            // one. With 25 keywords, only the first ten values are used.
            mShowHotKey.add(mTotalHotKey.get(randomArray[i] - 1));
        }
        mLayoutFlow.setAdapter(new HotKeyAdapter(this, mShowHotKey, onHotKeyItemClick));
    }

    /**
     * Tapping a history entry stores it again with the current time, puts it in the box with the
     * cursor at the end, and searches for it.
     */
    public final SearchHistoryAdapter.OnItemClickListener onHistoryItemClickListener = position -> {
        CookieSearchKeyBean keyInfo = mSearchHistoryKey.get(position);
        keyInfo.timestamp = CookieSystemUtils.currentTimeSeconds();
        CookieSearchHelper.insert(keyInfo);
        mEtSearch.setText(keyInfo.keyWord);
        mEtSearch.setSelection(keyInfo.keyWord.length());
        search(keyInfo.keyWord, String.valueOf(startIndex));
    };

    public final HotKeyAdapter.OnItemClickListener onHotKeyItemClick = position -> {
        String keyWord = mShowHotKey.get(position);
        // Only the text before the first '#' is searched and saved; for example "abc#x" gives
        // "abc", and a name with no '#' is used whole.
        String key = keyWord.split("#")[0];
        CookieSearchKeyBean keyInfo = new CookieSearchKeyBean();
        keyInfo.keyWord = key;
        keyInfo.timestamp = CookieSystemUtils.currentTimeSeconds();
        CookieSearchHelper.insert(keyInfo);
        mEtSearch.setText(keyInfo.keyWord);
        mEtSearch.setSelection(keyInfo.keyWord.length());
        search(keyInfo.keyWord, String.valueOf(startIndex));
    };

    /**
     * Requests results for key starting at the item offset in start, after checking that the
     * activity still exists, hiding the keyboard and showing the loading state.
     */
    public final void search(final String key, String start) {
        if (CookieSystemUtils.isDestroy(this)) {
            return;
        }
        CookieSystemUtils.closeKeyboard(mEtSearch, this);
        showLoading(getString(R.string.cookie_loading));
        CookieNetRequest.otherRequest("", key, start, new OkHttpObjectResult() {
            @Override
            public void onSuccess(JSONObject data) {
                dismissLoading();
                // A footer-triggered load appends the next page; any other search starts over.
                if (!mLayoutRefresh.isLoading()) {
                    mGameList.clear();
                }
                if (mLayoutRefresh.isLoading()) {
                    mLayoutRefresh.stopLoad();
                } else {
                    mLoadingLayout.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                }
                int code = CookieJsonUtils.getInt(data, "code");
                // Any code other than 1 is handled as no content.
                if (code == 1) {
                    if (mLayoutRefresh.isRefreshing()) {
                        mLayoutRefresh.stopRefresh();
                    }
                    mLayoutRefresh.setHasHeader(true);
                    try {
                        JSONObject jsonObject = CookieJsonUtils.getJSONObject(data, "data");
                        int count = CookieJsonUtils.getInt(jsonObject, "count");
                        // The page count is worked out once per query, on the first page, with 20
                        // items a page rounded up. A count of 45 gives 2 full pages plus a
                        // remainder, so 3 pages, and the footer is shown since 3 is more than 1.
                        if (startIndex == 1 && totalPage == 0) {
                            totalPage = count % 20 == 0 ? count / 20 : (count / 20) + 1;
                            mLayoutRefresh.setHasFooter(totalPage > 1);
                        }
                        if (jsonObject != null) {
                            String list = jsonObject.getString("list");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<GameCookieBean.Data.list>>() {
                            }.getType();
                            List<GameCookieBean.Data.list> result = gson.fromJson(list, type);

                            mGameList.addAll(result);

                            // Checked after appending, so it fires only when even the accumulated
                            // list is empty.
                            if (mGameList.isEmpty()) {
                                showWrong();
                                return;
                            }
                            mSearchResultAdapter.updateData(key, mGameList);
                            mLayoutRefresh.setVisibility(View.VISIBLE);
                            mLayoutRecommend.setVisibility(View.GONE);
                        } else {
                            showWrong();
                        }
                    } catch (JSONException e) {
                        showWrong();
                    }

                    // Continuing the 45-item example: after the first page startIndex is 21 and
                    // pageIndex 2, so the footer stays. After the third page pageIndex is 4, which
                    // is above 3, and the footer is removed.
                    startIndex = mGameList.size() + 1;
                    pageIndex = pageIndex + 1;
                    mLayoutRefresh.setHasFooter(pageIndex <= totalPage);
                } else {
                    showWrong();
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                // A failed pull-refresh or load-more keeps the shown list and only warns about the
                // network. Any other failure clears the input.
                if (mLayoutRefresh.isRefreshing() || mLayoutRefresh.isLoading()) {
                    mLayoutRefresh.stopRefresh();
                    mLayoutRefresh.stopLoad();
                    ToastView.showToast(SearchActivity.this, getString(R.string.cookie_no_internet));
                } else {
                    showWrong();
                }
            }
        });

    }

    /**
     * The first time the box gains focus, any preset text and hint are cleared; later focus
     * changes do nothing.
     */
    public final View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                if (isFirst) {
                    mEtSearch.setText("");
                    mEtSearch.setHint("");
                    isFirst = false;
                }
            }
        }
    };

    /**
     * Clears both text and hint and shows a no-content toast; it is used for a bad result code,
     * missing or bad data, an empty list and request failures outside refresh or load-more.
     */
    public final void showWrong() {
        mEtSearch.setText("");
        mEtSearch.setHint("");
        ToastView.showToast(this, getString(R.string.cookie_no_content));
    }

    public final View.OnClickListener onBackClick = view -> onBackPressed();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // While results are shown, back clears the input instead of leaving the page; otherwise
        // the activity handles back as usual.
        if (mLayoutRefresh.getVisibility() == View.VISIBLE) {
            mEtSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }


}
