/*
 * An edit text that forwards each text change to one settable listener. The TextWatcher is
 * registered once in the constructor and reads the field on every change. So a listener set later,
 * or cleared to null, takes effect at once, and only the during-change callback is forwarded.
 */
package com.game.cookies.publics.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.game.cookies.publics.OnTextChangeListener;

// 输入框：文字变化时通知 OnTextChangeListener
public class PowerEditText extends AppCompatEditText {

    public OnTextChangeListener mOnTextChangeListener;

    public PowerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When no listener is set, changes are simply ignored.
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void setOnTextChangeListener(OnTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }
}
