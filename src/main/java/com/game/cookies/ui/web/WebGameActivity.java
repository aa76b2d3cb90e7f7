/*
 * Game screen: rebuilds the chosen game from the JSON string in EXTRA_GAME, loads its gameurl in a
 * WebView with JavaScript and DOM storage on, and offers a collect toggle. The icon is always
 * re-read from CookieCollectHelper, so it shows stored state rather than a local flag. Each toggle
 * posts an EventBus Message with what 10001 and arg1 1. Destruction posts what 10003.
 */
package com.game.cookies.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.game.cookies.R;
import com.game.cookies.bean.GameCookieBean;
import com.game.cookies.dbhelper.CookieCollectHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

// 游戏页：WebView 打开游戏的 gameurl，可收藏；关闭时通知首页显示悬浮提示。
public class WebGameActivity extends AppCompatActivity {

    public static final String EXTRA_GAME = "game";

    public GameCookieBean.Data.list mGame;
    public WebView mWebView;
    public ImageView mImgCollect;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_game);
        // mGame must be set before showCollect and the WebView load, since both read it.
        mGame = new Gson().fromJson(getIntent().getStringExtra(EXTRA_GAME),
                GameCookieBean.Data.list.class);
        // 返回
        findViewById(R.id.img_detail_back).setOnClickListener(view -> finish());

        // 收藏
        mImgCollect = findViewById(R.id.img_collect);
        showCollect();
        // The same message is posted whether the game was added or removed.
        mImgCollect.setOnClickListener(view -> {
            if (CookieCollectHelper.isCollected(mGame.Id)) {
                CookieCollectHelper.delete(mGame.Id);
            } else {
                CookieCollectHelper.insert(mGame);
            }
            showCollect();
            // 通知首页刷新数据
            Message message = Message.obtain();
            message.what = 10001;
            message.arg1 = 1;
            EventBus.getDefault().post(message);
        });

        // 游戏
        mWebView = findViewById(R.id.layout_web);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 页面内跳转仍在本 WebView 中打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mGame.gameurl);
    }

    // 收藏状态图标
    public final void showCollect() {
        mImgCollect.setImageResource(CookieCollectHelper.isCollected(mGame.Id)
                ? R.mipmap.icon_cookie_collect_enable : R.mipmap.icon_cookie_collect_dis_enable);
    }

    @Override
    public void onDestroy() {
        // The null check and reset keep a second onDestroy from touching a destroyed WebView.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        // 通知首页显示悬浮提示
        Message message = Message.obtain();
        message.what = 10003;
        EventBus.getDefault().post(message);
        super.onDestroy();
    }
}
