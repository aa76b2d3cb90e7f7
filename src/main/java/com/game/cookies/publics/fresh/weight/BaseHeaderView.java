/*
 * Base for pull-to-refresh headers: defines the state codes PullRefreshLayout passes to setState
 * and holds the listener it calls after a release past the threshold.
 */
package com.game.cookies.publics.fresh.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// 下拉刷新头部：PullRefreshLayout 通过 setState 告知状态
public abstract class BaseHeaderView extends LinearLayout {

    public static final int STATE_PULL = 0;       // 下拉中，未到刷新距离
    public static final int STATE_RELEASE = 1;    // 松开即刷新
    public static final int STATE_REFRESHING = 2; // 刷新中

    /**
     * PullRefreshLayout calls this only when it is non-null; the header still enters the
     * refreshing state without it.
     */
    public OnRefreshListener mOnRefreshListener;

    public BaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public abstract void setState(int state);

    public interface OnRefreshListener {
        void onRefresh(BaseHeaderView headerView);
    }
}
