/*
 * Settings screen showing the app version and the size of the app's cache folder, with a row that
 * empties that folder. initializeData fills both texts and wires the clear row. Clearing deletes
 * everything under getCacheDir, shows a toast, then measures the folder again, so the text
 * reflects what is actually left.
 */
package com.game.cookies.ui.setting;

import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.game.cookies.BuildConfig;
import com.game.cookies.R;
import com.game.cookies.base.BaseAppCompatActivity;
import com.game.cookies.publics.view.ToastView;

import java.io.File;

public class SettingActivity extends BaseAppCompatActivity {

    public TextView mTvCacheSize;

    @Override
    public void initializeView() {
        mTitleBar.setLeftImageViewOnClickListener(onBackClick);
        mTitleBar.setMiddleText(getString(R.string.cookie_sideslip_setting));

        //初始化布局
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initializeData() {
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(BuildConfig.VERSION_NAME);
        mTvCacheSize = findViewById(R.id.tv_cache_size);
        showCacheSize();
        findViewById(R.id.layout_clear).setOnClickListener(onClearClick);
    }

    public final void showCacheSize() {
        mTvCacheSize.setText(Formatter.formatFileSize(this, getFileSize(getCacheDir())));
    }

    /**
     * Sums file lengths recursively. listFiles returns null for a plain file, which ends the
     * recursion with its length. An empty folder returns an empty array and adds 0. Example: a
     * 3000-byte file plus a sub-folder holding 2000 bytes gives 5000.
     */
    public static long getFileSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFileSize(child);
        }
        return size;
    }

    //删除文件夹里的全部内容，保留文件夹本身
    public static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            // Sub-folders are emptied first because File.delete cannot remove a folder that still
            // has content; failed deletes are ignored.
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    public final View.OnClickListener onClearClick = view -> {
        deleteChildren(getCacheDir());
        ToastView.showToast(this, getString(R.string.cookie_cleaned));
        // Re-measures after deleting rather than showing zero, so anything that could not be
        // deleted is still counted.
        showCacheSize();
    };

    public final View.OnClickListener onBackClick = view -> onBackPressed();
}
