/*
 * Replaces the system keyboard with an in-app number pad that serves one EditText at a time. The
 * constructor wires the layout's KeyboardView to a key listener. attachTo picks the target field
 * and shows the pad, after which key presses edit that field's text at the cursor. The done key
 * and hideKeyboard hide the pad, and hideSystemSoftKeyboard stops the system keyboard from showing
 * for a field.
 */
package com.wd.wdmall.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wd.wdmall.R;

/**
 * 应用内数字键盘：代替系统键盘输入卡密码。布局中需有id为keyboard_view的KeyboardView
 */
public class KeyboardUtil {

    KeyboardView mKeyboardView;
    /**
     * Null until attachTo is called, and key presses arriving before then are ignored.
     */
    EditText mEditText;

    public KeyboardUtil(Activity activity) {
        mKeyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_number));
        // Turns off the popup that enlarges each pressed key.
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                if (mEditText == null) {
                    return;
                }
                Editable _text = mEditText.getText();
                // getSelectionStart is -1 when the field has no cursor, which is why the insert
                // below clamps it to 0.
                int _start = mEditText.getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // Deletes only the one character before the cursor, so a selected range is not
                    // removed as a whole; at position 0 the key does nothing.
                    if (_start > 0) {
                        _text.delete(_start - 1, _start);
                    }
                } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                    hideKeyboard();
                } else {
                    // The key code is used directly as a character, so a key defined with code 48
                    // inserts "0".
                    _text.insert(Math.max(_start, 0), Character.toString((char) primaryCode));
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    public void attachTo(EditText editText) {
        mEditText = editText;
        // Calling this again with another field retargets the pad; the previous field keeps its
        // text.
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
    }

    public boolean isShown() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public static void hideSystemSoftKeyboard(Context context, EditText editText) {
        // Stops the system keyboard from opening on focus, then hides one that is already showing.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager _imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (_imm != null) {
            _imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
