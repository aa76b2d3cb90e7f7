/*
 * Base activity whose onCreate installs a shared frame of title bar, loading, content and error
 * areas, looks up those views, and then calls initializeView and initializeData in that order.
 * Subclasses place their own layout in the content area through the overridden setContentView, and
 * override reload to react to taps on the error area. One loading dialog is built on first use,
 * reused with a new tip, and dismissed and dropped in onDestroy.
 */
package com.game.cookies.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.game.cookies.R;
import com.game.cookies.publics.utils.CookieSystemUtils;
import com.game.cookies.publics.view.TitleBar;

// 基类：标题栏、加载中、内容、错误布局；子类的布局放进 contentLayout。
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public TitleBar mTitleBar;
    public View mLoadingLayout;
    public FrameLayout mContentLayout;
    public View mWrongLayout;
    public ImageView mImgWrong;
    public TextView mTvWrong;
    public Context mContext;

    // 加载弹窗
    public Dialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.setContentView is needed here because the override below inflates into
        // mContentLayout, which is still null at this point.
        super.setContentView(R.layout.activity_base);
        mContext = this;
        mTitleBar = findViewById(R.id.titleBar);
        mLoadingLayout = findViewById(R.id.loadingLayout);
        mContentLayout = findViewById(R.id.contentLayout);
        mWrongLayout = findViewById(R.id.wrongLayout);
        mImgWrong = findViewById(R.id.img_wrong);
        mTvWrong = findViewById(R.id.tv_wrong);
        // 点击错误布局重新加载
        mWrongLayout.setOnClickListener(view -> reload());
        // The views are already found when these run, so subclasses can use the fields and call
        // setContentView inside initializeView.
        initializeView();
        initializeData();
    }

    public abstract void initializeView();

    public abstract void initializeData();

    // Called when the wrong layout is tapped; screens that can retry override it.
    public void reload() {
    }

    // The screen's own layout goes into contentLayout, below the title bar.
    @Override
    public void setContentView(int layoutResID) {
        // Earlier content is removed first, so a second call replaces the screen's layout instead
        // of stacking it.
        mContentLayout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, mContentLayout, true);
    }

    public void showLoading(String tip) {
        if (CookieSystemUtils.isDestroy(this)) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this, R.style.Theme_Manager_Dialog);
            mLoadingDialog.setContentView(R.layout.view_dialog_loading);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        // The tip is updated on every call, even while the dialog is already showing.
        TextView tvTip = mLoadingDialog.findViewById(R.id.tv_loading_tip);
        tvTip.setText(tip);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog must not outlive the activity's window.
        dismissLoading();
        mLoadingDialog = null;
        super.onDestroy();
    }
}
