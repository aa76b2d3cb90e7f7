package com.game.cookies.publics.fresh.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 下拉刷新、上拉加载布局
 * 子View：可选的头部（BaseHeaderView）、内容（RecyclerView）、底部（BaseFooterView）
 * 头部放在内容上方的不可见区域，下拉时随内容一起平移；底部开启时显示在内容下方。
 */
public class PullRefreshLayout extends ViewGroup {

    public BaseHeaderView mHeaderView;
    public BaseFooterView mFooterView;
    public View mContentView;

    public boolean mHasHeader = true;
    public boolean mHasFooter = false;
    public boolean mRefreshing = false;
    public boolean mLoading = false;

    public final int mTouchSlop;
    public float mDownY;
    public boolean mDragging = false;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseHeaderView) {
                mHeaderView = (BaseHeaderView) child;
            } else if (child instanceof BaseFooterView) {
                mFooterView = (BaseFooterView) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
        if (mHeaderView != null) {
            mHeaderView.setState(BaseHeaderView.STATE_PULL);
        }
        if (mFooterView != null) {
            mFooterView.setState(BaseFooterView.STATE_IDLE);
            mFooterView.setVisibility(mHasFooter ? VISIBLE : GONE);
        }
        if (mContentView instanceof RecyclerView) {
            ((RecyclerView) mContentView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkLoad();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    checkLoad();
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int footerHeight = 0;
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            measureChild(mFooterView, widthMeasureSpec, heightMeasureSpec);
            footerHeight = mFooterView.getMeasuredHeight();
        }
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - footerHeight), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int footerHeight = 0;
        if (mFooterView != null && mFooterView.getVisibility() != GONE) {
            footerHeight = mFooterView.getMeasuredHeight();
            mFooterView.layout(0, height - footerHeight, width, height);
        }
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            // 头部在顶部之外，下拉时平移出来
            mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
        }
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            mContentView.layout(0, 0, width, Math.max(0, height - footerHeight));
        }
    }

    public final boolean canPull() {
        return mHasHeader && mHeaderView != null && mContentView != null && !mRefreshing && !mLoading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        }
        if (!canPull()) {
            mDragging = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 内容已在顶部且向下拖动，拦截为下拉刷新
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && !mContentView.canScrollVertically(-1)) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(0, dy));
                mHeaderView.setState(dy >= mHeaderView.getHeight()
                        ? BaseHeaderView.STATE_RELEASE : BaseHeaderView.STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
                mDragging = false;
                if (dy >= mHeaderView.getHeight() && dy > mTouchSlop) {
                    startRefresh();
                } else {
                    setOffset(0);
                    mHeaderView.setState(BaseHeaderView.STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                setOffset(0);
                mHeaderView.setState(BaseHeaderView.STATE_PULL);
                return true;
            default:
                return true;
        }
    }

    public final void setOffset(float offset) {
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset);
        }
        if (mContentView != null) {
            mContentView.setTranslationY(offset);
        }
    }

    public final void startRefresh() {
        mRefreshing = true;
        setOffset(mHeaderView.getHeight());
        mHeaderView.setState(BaseHeaderView.STATE_REFRESHING);
        if (mHeaderView.mOnRefreshListener != null) {
            mHeaderView.mOnRefreshListener.onRefresh(mHeaderView);
        }
    }

    public final void stopRefresh() {
        mRefreshing = false;
        setOffset(0);
        if (mHeaderView != null) {
            mHeaderView.setState(BaseHeaderView.STATE_PULL);
        }
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 内容滚动到底部时开始加载
     */
    public final void checkLoad() {
        if (mHasFooter && mFooterView != null && mContentView != null && !mLoading && !mRefreshing
                && !mContentView.canScrollVertically(1)) {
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
            mFooterView.setVisibility(hasFooter || mLoading ? VISIBLE : GONE);
        }
    }
}
