/*
 * Vertical layout that finds its header, footer and content among its inflated children and runs
 * pull-to-refresh and load-more on them. A downward drag that begins with the content at its top
 * is intercepted. While it moves, the header shows the pull or release state; a lift past the
 * header's height sets mRefreshing and calls the refresh listener. Scrolling to the bottom with
 * the footer enabled sets mLoading and calls the load listener. Either flag blocks both actions
 * until stopRefresh or stopLoad clears it.
 */
package com.game.cookies.publics.fresh.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉刷新、上拉加载布局
 * 子View：可选的头部（BaseHeaderView）、内容（RecyclerView）、底部（BaseFooterView）
 * 头部平时隐藏，下拉时显示在内容上方；底部开启时显示在内容下方。
 */
public class PullRefreshLayout extends LinearLayout {

    public BaseHeaderView mHeaderView;
    public BaseFooterView mFooterView;
    public View mContentView;

    public boolean mHasHeader = true;
    /**
     * Load-more is off by default, so checkLoad does nothing until setHasFooter(true).
     */
    public boolean mHasFooter = false;
    public boolean mRefreshing = false;
    public boolean mLoading = false;

    /**
     * A move must go more than this many pixels below the down point to count as a pull.
     */
    public final int mTouchSlop;
    public float mDownY;
    public boolean mDragging = false;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseHeaderView) {
                mHeaderView = (BaseHeaderView) child;
                mHeaderView.setVisibility(GONE);
            } else if (child instanceof BaseFooterView) {
                mFooterView = (BaseFooterView) child;
                mFooterView.setState(BaseFooterView.STATE_IDLE);
            } else if (mContentView == null) {
                mContentView = child;
                // Zero height with weight 1 makes the content fill whatever the header and footer
                // leave.
                mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkLoad();
            }
        });
    }

    public final boolean canPull() {
        // Pulling is refused while a refresh or a load is running.
        return mHasHeader && mHeaderView != null && !mRefreshing && !mLoading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The gesture's start y; both the slop test and the release threshold measure from it.
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull()
                && ev.getY() - mDownY > mTouchSlop && !mContentView.canScrollVertically(-1)) {
            // 内容已在顶部且向下拖动，拦截为下拉刷新
            mDragging = true;
        }
        // Returning true takes the rest of the gesture away from the RecyclerView, so later moves
        // and the lift reach onTouchEvent.
        return mDragging && canPull();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        // 拉过头部的高度即可刷新
        boolean pulled = ev.getY() - mDownY >= mHeaderView.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mHeaderView.setVisibility(VISIBLE);
                mHeaderView.setState(pulled ? BaseHeaderView.STATE_RELEASE : BaseHeaderView.STATE_PULL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A cancel never starts a refresh, even past the threshold.
                if (pulled && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    mRefreshing = true;
                    mHeaderView.setState(BaseHeaderView.STATE_REFRESHING);
                    if (mHeaderView.mOnRefreshListener != null) {
                        mHeaderView.mOnRefreshListener.onRefresh(mHeaderView);
                    }
                } else {
                    // A short pull or a cancel hides the header and resets it to the pull text.
                    stopRefresh();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public final void stopRefresh() {
        mRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
            mHeaderView.setState(BaseHeaderView.STATE_PULL);
        }
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    // 内容滚动到底部时开始加载
    public final void checkLoad() {
        if (mHasFooter && mFooterView != null && !mLoading && !mRefreshing
                && !mContentView.canScrollVertically(1)) {
            // The flag is set before the listener runs, so scroll events during the load cannot
            // start a second load.
            mLoading = true;
            mFooterView.setVisibility(VISIBLE);
            mFooterView.setState(BaseFooterView.STATE_LOADING);
            if (mFooterView.mOnLoadListener != null) {
                mFooterView.mOnLoadListener.onLoad(mFooterView);
            }
        }
    }

    public final void stopLoad() {
        mLoading = false;
        if (mFooterView != null) {
            mFooterView.setState(BaseFooterView.STATE_IDLE);
            mFooterView.setVisibility(mHasFooter ? VISIBLE : GONE);
        }
    }

    public final boolean isLoading() {
        return mLoading;
    }

    public final void setHasHeader(boolean hasHeader) {
        mHasHeader = hasHeader;
    }

    public final void setHasFooter(boolean hasFooter) {
        mHasFooter = hasFooter;
        if (mFooterView != null) {
            // Turning footer mode off during a load keeps the footer visible until stopLoad hides
            // it.
            mFooterView.setVisibility(hasFooter || mLoading ? VISIBLE : GONE);
        }
    }
}
