/*
 * showSoftKeyboard and hideSoftKeyboard go through the input method service. observeSoftKeyboard
 * adds a global layout listener to the decor view. On each layout that listener compares the
 * window height with its visible frame and reports changes. The caller keeps the returned listener
 * and passes it to removeSoftKeyboardObserver to stop the reports.
 */
package ucux.frame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard, and reports its height as the visible window area changes.
 */
public class KeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        // The view takes focus first, so the input method has a target to open for.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) return;
        hideSoftKeyboard(activity.getWindow());
    }

    public static void hideSoftKeyboard(Window window) {
        if (window == null) return;
        View view = window.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token, which is all
        // hideSoftInputFromWindow needs.
        if (view == null) view = window.getDecorView();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Watches the decor view's visible frame; a height lost below it is taken as the keyboard.
     * The returned observer is handed back to removeSoftKeyboardObserver.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity,
                                                                             final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener observer = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1, so a first layout with the keyboard closed (difference 0) still
            // reports.
            int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                // Example: decor view 1920 px high, visible frame from 60 to 1100 gives
                // displayHeight 1040 and keyboardHeight 880; 1040 / 1920 is about 0.54, under
                // 0.75, so visible is true.
                int keyboardHeight = height - displayHeight;
                if (previousKeyboardHeight != keyboardHeight) {
                    // more than a quarter of the window hidden counts as the keyboard
                    boolean visible = (double) displayHeight / height < 0.75;
                    listener.onSoftKeyBoardChange(keyboardHeight, visible);
                }
                // Stored after the check, so the listener fires only when the height differs from
                // the last layout, not on every layout pass.
                previousKeyboardHeight = keyboardHeight;
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        return observer;
    }

    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener observer) {
        if (activity == null || observer == null) return;
        // The listener must be the same object that observeSoftKeyboard returned; a new one would
        // leave the old listener attached to the decor view.
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(observer);
    }
}
