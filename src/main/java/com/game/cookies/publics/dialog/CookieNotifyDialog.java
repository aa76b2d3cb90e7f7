package com.game.cookies.publics.dialog;

import android.app.Dialog;
import android.content.Context;

import com.game.cookies.R;

// 通知权限弹窗：标题、说明和去设置按钮（button_notify_settings，点击由调用方设置）。
public class CookieNotifyDialog extends Dialog {

    public CookieNotifyDialog(Context context) {
        super(context, R.style.Theme_Manager_Dialog);
        // The content is set here so that callers can find button_notify_settings before show().
        setContentView(R.layout.view_dialog_notify);
    }
}
