/*
 * Same four arguments as TextWatcher.onTextChanged, passed to one callback.
 */
package com.game.cookies.publics;

// 输入框文字变化回调
public interface OnTextChangeListener {
    void onTextChanged(CharSequence text, int start, int before, int count);
}
