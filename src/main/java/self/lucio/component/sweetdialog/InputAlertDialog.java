/*
 * Shows a dialog with an optional title and message, a clearable text input, and cancel and
 * confirm buttons. Each setter saves its value in a field and also pushes it to the view once
 * onCreate has found the views, so setters can be chained before the dialog is shown and onCreate
 * then replays the saved values. Button taps reach onClick, which hands the dialog to the matching
 * OnInputClickListener or dismisses it when none is set. Callers read the typed text with
 * getEditText, which works only after onCreate.
 */
package self.lucio.component.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import ucux.lib.R;

public class InputAlertDialog extends Dialog implements View.OnClickListener {


    private String mCancelText;
    private String mConfirmText;
    private String mTitleText;
    private String mContentText;
    private String mHintText;
    private String mInputText;
    private int mInputType = InputType.TYPE_CLASS_TEXT;

    /**
     * -1 means unset; the setters apply only values above zero, so replaying -1 in onCreate keeps
     * the layout's own width.
     */
    private int ems = -1,maxEms=-1;

    private Button mConfirmButton;
    private Button mCancelButton;
    private TextView mTitleTextView;
    private TextView mContentTextView;
    ClearableEditText mInputEdit;

    private View mDialogView;

    OnInputClickListener mCancelClickListener;
    OnInputClickListener mConfirmClickListener;
    /**
     * Saved so that a watcher given before onCreate can be attached there; only the latest one is
     * kept for that replay.
     */
    TextWatcher watcher;

    /**
     * Back presses and outside touches close the dialog through Dialog's own cancel path, which
     * never calls mCancelClickListener.
     */
    public InputAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_input);
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mContentTextView = (TextView) findViewById(R.id.content_text);
        mInputEdit = (ClearableEditText) findViewById(R.id.ce_input);

        mConfirmButton = (Button) findViewById(R.id.confirm_button);
        mCancelButton = (Button) findViewById(R.id.cancel_button);
        mConfirmButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        // Replays values from setters called before creation, when the views were still null and
        // only the fields were set.
        setTitleText(mTitleText);
        setContentText(mContentText);
        setCancelText(mCancelText);
        setConfirmText(mConfirmText);
        setInputType(mInputType);
        setEms(ems);
        setMaxEms(maxEms);
        setHintText(mHintText);
        setEditContentText(mInputText);
        addTextChangedListener(watcher);
    }

    public InputAlertDialog setTitleText(String title) {
        mTitleText = title;
        // A null title leaves the view as the layout has it, while an empty string hides it:
        // setTitleText("") gives GONE and setTitleText(null) changes nothing.
        if (mTitleTextView != null && title != null) {
            mTitleTextView.setText(mTitleText);
            if (TextUtils.isEmpty(mTitleText)){
                mTitleTextView.setVisibility(View.GONE);
            }else {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }

    public InputAlertDialog setContentText(String content) {
        mContentText = content;
        // Same rule as the title: null is ignored and "" hides the message.
        if (mContentTextView != null && content != null) {
            mContentTextView.setText(mContentText);
            if (TextUtils.isEmpty(mContentText)){
                mContentTextView.setVisibility(View.GONE);
            }else {
                mContentTextView.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }

    public InputAlertDialog setEditContentText(String content) {
        mInputText = content;
        // Unlike the other setters, null is passed to the view here, and TextView shows null as
        // empty text.
        if (mInputEdit != null ) {
            mInputEdit.setText(content);
            if(!TextUtils.isEmpty(content)) {
                // Puts the cursor after the preset text, so "abc" gives selection 3 and typing
                // appends.
                mInputEdit.setSelection(content.length());
            }
        }

        return this;
    }


    public InputAlertDialog setCancelText(String text) {
        this.mCancelText = text;
        // Only non-empty text updates the cancel button; null or "" keeps the layout's label and
        // visibility.
        if (mCancelButton != null&&!TextUtils.isEmpty(text)) {
            mCancelButton.setText(mCancelText);
            if (TextUtils.isEmpty(mCancelText)){
                mCancelButton.setVisibility(View.GONE);
            }else {
                mCancelButton.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    public InputAlertDialog setConfirmText(String text) {
        this.mConfirmText = text;
        // For the confirm button, "" hides it and null leaves it unchanged.
        if (mConfirmButton != null && text != null) {
            mConfirmButton.setText(mConfirmText);
            if (TextUtils.isEmpty(mConfirmText)){
                mConfirmButton.setVisibility(View.GONE);
            }else {
                mConfirmButton.setVisibility(View.VISIBLE);
            }
        }

        return this;
    }

    public InputAlertDialog setHintText(String text) {
        this.mHintText = text;
        if (mInputEdit != null && text != null) {
            mInputEdit.setHint(mHintText);

        }
        return this;
    }

    public InputAlertDialog setInputType(int type) {
        this.mInputType = type;
        if (mInputEdit != null) {
            mInputEdit.setInputType(mInputType);
        }
        return this;
    }

    public InputAlertDialog setEms(int ems) {
        this.ems = ems;
        if (mInputEdit != null) {
            // Values of zero or below are stored but never sent to the view.
            if(ems > 0) mInputEdit.setEms(ems);
        }
        return this;
    }

    public InputAlertDialog setMaxEms(int maxEms) {
        this.maxEms = maxEms;
        if (mInputEdit != null) {
            if(maxEms > 0) mInputEdit.setMaxEms(maxEms);
        }
        return this;
    }

    public InputAlertDialog setCancelClickListener(OnInputClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public InputAlertDialog setConfirmClickListener(OnInputClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }
    public String getEditText(){
        // Reads the live view, so the dialog must already have been created, or mInputEdit is
        // still null.
        return mInputEdit.getText().toString();
    }

    public EditText getEditTextView(){
        return mInputEdit;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        this.watcher=watcher;
        // After onCreate each call adds its watcher to the view, so several calls stack watchers
        // there, while the field keeps only the last.
        if (mInputEdit != null&&watcher!=null) {
            mInputEdit.addTextChangedListener(watcher);
        }
    }

    @Override
    public void onClick(View v) {
        // A listener replaces the default dismiss, so it must call dismiss itself if the dialog
        // should close.
        if (v.getId() == R.id.cancel_button) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Receives the dialog so the handler can read getEditText and decide whether to dismiss.
     */
    public interface OnInputClickListener {
        void onClick(InputAlertDialog sweetAlertDialog);
    }
}
