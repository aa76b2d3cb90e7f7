/*
 * Header for PullRefreshLayout that inflates a progress bar and text into itself and maps the
 * three header states to text. The progress bar shows only while refreshing.
 */
package com.game.cookies.publics.fresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.cookies.R;
import com.game.cookies.publics.fresh.weight.BaseHeaderView;

// 下拉刷新头部：下拉 / 松开 / 刷新中 三种文字
public class RefreshHeaderView extends BaseHeaderView {

    public ProgressBar mProgressBar;
    public TextView mTextView;

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, true);
        mProgressBar = findViewById(R.id.progress_bar);
        mTextView = findViewById(R.id.textView);
        // The header starts in STATE_PULL, the same state stopRefresh resets it to.
        setState(STATE_PULL);
    }

    @Override
    public void setState(int state) {
        if (state == STATE_REFRESHING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTextView.setText(R.string.cookie_loading_refresh);
        } else {
            mProgressBar.setVisibility(View.GONE);
            // Any value other than STATE_RELEASE, unknown values included, shows the pull text.
            mTextView.setText(state == STATE_RELEASE ? R.string.cookie_loosen_to_refresh : R.string.cookie_pull_to_refresh);
        }
    }
}
