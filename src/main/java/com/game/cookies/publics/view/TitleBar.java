/*
 * A vertical bar that inflates title_bar_view into itself and exposes its back area and centre
 * text through two setters.
 */
package com.game.cookies.publics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.cookies.R;

// 标题栏：左边返回键，中间标题。
public class TitleBar extends LinearLayout {

    public View mLayoutBack;
    public TextView mMiddleTextView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true adds the inflated views as children of this bar, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.title_bar_view, this, true);
        mLayoutBack = findViewById(R.id.layout_back);
        mMiddleTextView = findViewById(R.id.middle_text_view);
    }

    /**
     * Despite its name, this sets the listener on the whole layout_back view, not on an image
     * view.
     */
    public final void setLeftImageViewOnClickListener(OnClickListener listener) {
        mLayoutBack.setOnClickListener(listener);
    }

    public final void setMiddleText(String text) {
        mMiddleTextView.setText(text);
    }
}
