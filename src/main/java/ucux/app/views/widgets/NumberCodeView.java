/*
 * Wraps one centred, widely spaced EditText in a vertical LinearLayout. A LengthFilter caps the
 * text at CODE_LENGTH characters, and the input type is numeric, with the password variation
 * switched by isPassword. A TextWatcher calls the registered callback whenever an edit leaves the
 * text exactly six characters long.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Entry of a six-digit number code (shown as dots in password mode). The callback gets the code
 * as soon as the sixth digit is typed.
 */
public class NumberCodeView extends LinearLayout {

    public interface OnInputNumberCodeCallback {
        void onResult(String code);
    }

    private static final int CODE_LENGTH = 6;

    private final EditText input;
    private OnInputNumberCodeCallback callback;

    public NumberCodeView(Context context) {
        this(context, null);
    }

    public NumberCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        input.setGravity(Gravity.CENTER);
        input.setTextSize(28);
        input.setLetterSpacing(0.5f);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Called before the view is added so the input starts as plain visible digits.
        isPassword(false);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is on length only: deleting a digit and typing one again fires the
                // callback a second time. With no callback set, the code is ignored.
                if (s.length() == CODE_LENGTH && callback != null) {
                    callback.onResult(s.toString());
                }
            }
        });
    }

    public void isPassword(boolean isPassword) {
        // This replaces the whole input type, so isPassword(false) after isPassword(true) shows
        // the digits again.
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | (isPassword ? InputType.TYPE_NUMBER_VARIATION_PASSWORD : 0));
    }

    public void setNumberCodeCallback(OnInputNumberCodeCallback callback) {
        this.callback = callback;
    }
}
