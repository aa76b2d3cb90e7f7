/*
 * A MoreAdapter variant that only swaps the item layout to game_normal_item; list copying, binding
 * and click handling are inherited.
 */
package com.game.cookies.ui.index;

import android.content.Context;

import com.game.cookies.R;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.ui.more.MoreAdapter;

import java.util.List;

// 横向的游戏列表：首页的历史记录，也用作每个楼层的游戏列表。
public class HistoryAdapter extends MoreAdapter {

    public HistoryAdapter(Context context, List<GameCookieBean.Data.list> gameList,
                          OnClickListener onClickListener) {
        super(context, gameList, onClickListener, R.layout.game_normal_item);
    }

    /**
     * A subinterface, so lambdas of this type can be passed where MoreAdapter's listener is
     * expected.
     */
    public interface OnClickListener extends MoreAdapter.OnClickListener {
    }
}
