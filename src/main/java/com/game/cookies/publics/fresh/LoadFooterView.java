/*
 * Footer for PullRefreshLayout that inflates a progress bar and a text line into itself. setState
 * shows the progress bar with the loading text for STATE_LOADING, and hides it with the loaded
 * text for any other value.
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
import com.game.cookies.publics.fresh.weight.BaseFooterView;

// 加载更多底部：加载中显示进度和文字
public class LoadFooterView extends BaseFooterView {

    public ProgressBar mProgressBar;
    public TextView mTextView;

    public LoadFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.progressbar_layout, this, true);
        mProgressBar = findViewById(R.id.progress_bar);
        mTextView = findViewById(R.id.textView);
        // The footer starts in the idle look before any parent sets a state.
        setState(STATE_IDLE);
    }

    @Override
    public void setState(int state) {
        if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTextView.setText(R.string.cookie_pull_on_loading);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mTextView.setText(R.string.cookie_pull_loaded);
        }
    }
}
