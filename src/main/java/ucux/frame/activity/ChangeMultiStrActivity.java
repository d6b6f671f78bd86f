/*
 * This screen edits one text value passed in through intent extras: a title, a maximum length and
 * the starting text. A TextWatcher on the input refreshes a coloured tip after each edit, showing
 * either how many characters remain or that the limit was hit. When the limit is hit, the text is
 * cut back to the maximum. The save button appears only while the input is non-empty. Saving
 * returns the new text with RESULT_OK only when it differs from the starting text. Back simply
 * finishes the screen.
 */
package ucux.frame.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ucux.frame.R;
import ucux.frame.R2;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;

/**
 * Registers itself as the input's TextWatcher, but only onTextChanged does any work.
 */
public class ChangeMultiStrActivity extends BaseActivityWithSkin implements TextWatcher {

    private final static String TAG = ChangeMultiStrActivity.class.getSimpleName();

    @BindView(R2.id.navTitle)
    TextView tvTitle;
    @BindView(R2.id.navBack)
    TextView navBack;
    @BindView(R2.id.navMore)
    TextView navMore;

    @BindView(R2.id.tv_tip)
    TextView editTip;

    @BindView(R2.id.et_input)
    EditText editText;

    /**
     * Comes from "extra_integer" and defaults to 0. With 0, any typed character makes the
     * remaining count negative, and setEditTipString cuts the text back to empty.
     */
    private int maxInputCnt = 0;

    /**
     * The starting text, normalised to "" when the extra is missing, so the equals check on save
     * never sees null.
     */
    private String extraStr;

    /**
     * Request code for callers that open this screen; it evaluates to 65025, which fits in 16
     * bits.
     */
    public static final int REQUEST_CODE_PERSONAL_SIGN = 64256+769;

    //remind
    ForegroundColorSpan remForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#6AB7ED"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while building the screen is passed to AppUtil.onActivityLoadError instead
        // of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_change_multi_string);
            this.applyThemeColorStatusBar();
            // This must run before initViews because it fills the @BindView fields that initViews
            // uses.
            ButterKnife.bind(this);

            initViews();
        } catch (Exception ex) {
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        // Re-applies the status bar colour so it follows a skin change made after creation.
        this.applyThemeColorStatusBar();
    }

    private void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("extra_title");
        tvTitle.setText(title);

        maxInputCnt = intent.getIntExtra("extra_integer", 0);

        // Assigns extraStr and tests it in the same expression. The cursor is placed after the
        // existing text.
        if(!TextUtils.isEmpty(this.extraStr = intent.getStringExtra("extra_string"))) {
            editText.setText(extraStr);
            editText.setSelection(this.extraStr.length());

        } else extraStr = "";
        // The listener is added after setText, so the starting text does not trigger
        // onTextChanged. The tip stays empty and save stays hidden until the first edit.
        editText.addTextChangedListener(this);

        navMore.setText("保存");
        // Hidden at start; onTextChanged shows it once the input is non-empty.
        navMore.setVisibility(View.INVISIBLE);
    }




    @OnClick(R2.id.navBack)
    void onNavBackClick(View v) {
        try {
            // No result is set here, so the caller receives the platform default, RESULT_CANCELED.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
    @OnClick(R2.id.navMore)
    void onNavMoreClick(View v) {
        try {
            String text = editText.getText().toString();
            // Unchanged text reports RESULT_CANCELED. Changed text goes back under "extra_string",
            // the same key used to pass the starting value in.
            if(extraStr.equals(text)) {
                setResult(RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                data.putExtra("extra_string", text);
                setResult(RESULT_OK, data);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * The remaining count is the maximum minus the current length. For example, with a maximum of
     * 30 and 12 characters typed, the count is 18 and the tip reads "您还可以输入18个字！" with 18
     * coloured. With 32 characters typed, the count is -2, so the text is cut to 30 and the red
     * over-limit message is shown.
     */
    private void setEditTipString(String temp) {
        int len = maxInputCnt - temp.length();

        if(len < 0){
            //clear beyond text
            editText.removeTextChangedListener(this);
            editText.setText(temp.substring(0, maxInputCnt));
            // The truncated text is exactly maxInputCnt long, so this keeps the cursor at the end.
            editText.setSelection(maxInputCnt);
            editText.addTextChangedListener(this);

            String text = String.format("%s不能超过%d个字", tvTitle.getText().toString(), maxInputCnt);
            // Finds the first occurrence of the limit's digits in the message to colour them red.
            int start = text.indexOf(String.valueOf(maxInputCnt));
            int end = start + (String.valueOf(maxInputCnt)).length();
            SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
            spanStr.setSpan(new ForegroundColorSpan(Color.RED),
                    start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            editTip.setText(spanStr);
        } else {
            String text = String.format("您还可以输入%d个字！", len);
            // In "您还可以输入N个字！" the first digits are the count, so only the number is coloured.
            int start = text.indexOf(String.valueOf(len));
            int end = start + (String.valueOf(len)).length();
            SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
            spanStr.setSpan(remForegroundColorSpan,
                    start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            editTip.setText(spanStr);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Save is visible only while there is text, so empty input cannot be saved.
            navMore.setVisibility(editText.getText().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            String temp = editText.getText().toString();
            setEditTipString(temp);

        }catch (Exception ex){
            ex.printStackTrace();
            ex.getMessage();
        }
    }
    @Override
    public void afterTextChanged(Editable s) { }

}
