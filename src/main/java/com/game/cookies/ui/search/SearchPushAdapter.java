/*
 * Recommended-games list for the search page: reuses MoreAdapter's binding unchanged, giving it
 * the search_hot_push_item row layout and passing the click listener straight through.
 */
package com.game.cookies.ui.search;

import android.content.Context;

import com.game.cookies.R;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.ui.more.MoreAdapter;

import java.util.List;

// 搜索页推荐游戏
public class SearchPushAdapter extends MoreAdapter {

    public SearchPushAdapter(Context context, List<GameCookieBean.Data.list> list, OnClickListener listener) {
        super(context, list, listener, R.layout.search_hot_push_item);
    }

    public interface OnClickListener extends MoreAdapter.OnClickListener {
    }
}
