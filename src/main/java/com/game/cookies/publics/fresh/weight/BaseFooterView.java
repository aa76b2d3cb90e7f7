/*
 * Base for load-more footers: defines the two state codes and holds the listener PullRefreshLayout
 * calls when the content reaches its bottom.
 */
package com.game.cookies.publics.fresh.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// 加载更多底部：PullRefreshLayout 通过 setState 告知状态
public abstract class BaseFooterView extends LinearLayout {

    public static final int STATE_IDLE = 0;    // 未加载
    public static final int STATE_LOADING = 1; // 加载中

    /**
     * Read directly by PullRefreshLayout.checkLoad, which calls it only when it is non-null.
     */
    public OnLoadListener mOnLoadListener;

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public abstract void setState(int state);

    public interface OnLoadListener {
        void onLoad(BaseFooterView footerView);
    }
}
