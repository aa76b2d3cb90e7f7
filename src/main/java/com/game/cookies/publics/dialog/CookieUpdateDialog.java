/*
 * Each call builds and shows a new update dialog that shows the bean's versionName and content.
 * The update button opens this package's store page and closes the dialog; the close icon only
 * closes it. A destroyed activity or a null bean shows nothing.
 */
package com.game.cookies.publics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.game.cookies.R;
import com.game.cookies.bean.CookieAppBean;
import com.game.cookies.publics.utils.CookieSystemUtils;

// 版本更新弹窗：新版本号、更新内容，更新按钮打开应用商店页面。
public class CookieUpdateDialog {

    public static void show(Activity activity, CookieAppBean app) {
        if (CookieSystemUtils.isDestroy(activity) || app == null) {
            return;
        }
        // No reference to the dialog is kept, so two calls show two dialogs.
        Dialog dialog = new Dialog(activity, R.style.Theme_Manager_Dialog);
        dialog.setContentView(R.layout.view_dialog_update);
        TextView tvVersion = dialog.findViewById(R.id.tv_update_version);
        // cookie_find_version is used as a format pattern filled with versionName.
        tvVersion.setText(String.format(activity.getString(R.string.cookie_find_version),
                app.versionName));
        TextView tvInfo = dialog.findViewById(R.id.tv_update_info);
        tvInfo.setText(app.content);
        // 去商店更新
        dialog.findViewById(R.id.tv_update).setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            CookieSystemUtils.startActivitySafety(activity, intent);
            dialog.dismiss();
        });
        // 关闭
        dialog.findViewById(R.id.img_close_update_dialog).setOnClickListener(
                view -> dialog.dismiss());
        dialog.show();
    }
}
