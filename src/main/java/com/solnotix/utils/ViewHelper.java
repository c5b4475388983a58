/*
 * Small static helpers for screens: showing or hiding a view by a boolean, filling a label and
 * hiding its container when the text is empty, and closing the soft keyboard.
 */
package com.solnotix.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class ViewHelper {
    /**
     * false gives GONE, not INVISIBLE, so a hidden view takes no space.
     */
    public static void setVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Null or empty text hides the container and leaves the old text in place. Otherwise the text
     * is set and the container shown again, which recycled list rows need.
     */
    public static void setTextHideEmpty(View container, TextView textView, String text) {
        // The text is not cleared, so a row later shown by setVisibility alone would show the
        // stale text.
        if (TextUtils.isEmpty(text)) {
            container.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            container.setVisibility(View.VISIBLE);
        }
    }

    public static void setTextHideEmpty(TextView textView, String text) {
        // The label is its own container, so empty text hides just the label.
        setTextHideEmpty(textView, textView, text);
    }

    /**
     * The view only supplies the window token, so any view of the window will do, such as a rey
     * EditText, which is a FrameLayout.
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard however it was opened.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
