/*
 * Shows a short toast, centred on screen, whose text sits in the custom toast_view layout.
 */
package com.game.cookies.publics.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.game.cookies.R;

// 自定义样式的 Toast；须在主线程调用。
public class ToastView {

    public static void showToast(Context context, String message) {
        // A null context shows nothing.
        if (context == null) {
            return;
        }
        // Using the application context keeps the toast from referring to the calling activity.
        Context appContext = context.getApplicationContext();
        View view = LayoutInflater.from(appContext).inflate(R.layout.toast_view, null);
        TextView text = view.findViewById(R.id.text);
        text.setText(message);
        Toast toast = new Toast(appContext);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
