/*
 * Builds a horizontal search bar in code: a ClearableEditText that takes the spare width, with a
 * leading icon, and a button to its right. Both children get fixed ids so callers can find them.
 * The view listens to its own input as a TextWatcher, and onTextChanged switches the button
 * between a disabled gray look and an enabled green look depending on whether the input is empty.
 * btnEnabled records the current look so the switch happens only on a transition, and mStatus, set
 * by setShowCommitBtn, stops the switching while the button is hidden.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import halo.common.android.Util_dimenKt;
import halo.common.android.widget.ClearableEditText;

import ucux.app.R;

public class SearchView extends LinearLayout implements TextWatcher {

    /**
     * Every SearchView instance gives its children these same two resource ids, and getEditId and
     * getSearchBtnId return them.
     */
    public static final int EDIT_TEXT_ID = R.id.search_view_edittext_id;
    public static final int SEARCH_BUTTON_ID = R.id.search_view_button_id;

    ClearableEditText inputEdit;
    ImageView searchIcon;
    Button searchBtn;
    /**
     * True while the button is shown. When false, onTextChanged returns at once and leaves the
     * button's enabled state and look as they are.
     */
    private boolean mStatus = true;
    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        setBackgroundResource(R.color.gray_light);
        // dip converts density-independent values to pixels: 8 is used for horizontal and inner
        // padding, 5 for vertical padding.
        int paddingNorm = Util_dimenKt.dip(getContext(),  8);
        int paddingLR = Util_dimenKt.dip(getContext(),  5);
        setPadding(paddingNorm, paddingLR, paddingNorm, paddingLR);
        setGravity(Gravity.CENTER_VERTICAL);

        // A width of 0 with weight 1 makes the input fill whatever horizontal space is left after
        // the button is measured.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        inputEdit = new ClearableEditText(getContext());
        inputEdit.setId(EDIT_TEXT_ID);
        inputEdit.setLayoutParams(params);
        inputEdit.setCompoundDrawablePadding(paddingNorm);
        Drawable drawable = getResources().getDrawable(R.drawable.search_gray);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only the left drawable is replaced. The top, right and bottom entries (indices 1 to 3)
        // are read back from the current array, so whatever ClearableEditText put there is kept.
        inputEdit.setCompoundDrawables(drawable,
                inputEdit.getCompoundDrawables()[1],
                inputEdit.getCompoundDrawables()[2],
                inputEdit.getCompoundDrawables()[3]);
        inputEdit.setHintTextColor(getResources().getColor(R.color.light_gray_text));
        inputEdit.setBackgroundResource(R.drawable.bg_conner_stroke_solid_gray);
        inputEdit.setPadding(Util_dimenKt.dip(getContext(), 15), paddingNorm, paddingNorm, paddingNorm);
        inputEdit.setTextColor(getResources().getColor(R.color.black_text));
        inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputEdit.setMaxLines(1);
        addView(inputEdit);

        params =new LayoutParams( LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL| Gravity.CENTER_HORIZONTAL;
        params.leftMargin = paddingNorm;
        searchBtn = new Button(getContext());
        searchBtn.setId(SEARCH_BUTTON_ID);
        searchBtn.setLayoutParams(params);
        searchBtn.setText("搜索");
        searchBtn.setTextColor(getResources().getColor(R.color.black_text));
        searchBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchBtn.setPadding(paddingNorm, paddingNorm, paddingNorm, paddingNorm);
        searchBtn.setBackgroundResource(R.drawable.bg_conner_stroke_solid_theme_dark_gray);
        // Starts disabled with the gray look to match the empty input. btnEnabled must agree with
        // this, so the first typed character triggers the switch to enabled.
        btnEnabled = false;
        searchBtn.setEnabled(false);
        addView(searchBtn);

        // Registered last, after searchBtn exists, because onTextChanged uses the button.
        inputEdit.addTextChangedListener(this);
    }

    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    public int getEditId() {
        return inputEdit.getId();
    }

    public int getSearchBtnId() {
        return searchBtn.getId();
    }

    public EditText getInputView() {
        return inputEdit;
    }

    public Button getButton() {
        return searchBtn;
    }

    /**
     * Hiding the button also sets mStatus false, which freezes the enabled state where it is.
     * After the button is shown again, toggling resumes only on the next text change.
     */
    public void setShowCommitBtn(boolean status){
        mStatus = status;
        if (status){
            searchBtn.setVisibility(VISIBLE);
        }else {
            searchBtn.setVisibility(GONE);
        }
    }
    public void setOnSearchClickListener(OnClickListener listener) {
        searchBtn.setOnClickListener(listener);
    }

    public String getText() {
        return inputEdit.getText().toString();
    }

    public void setHint(CharSequence hint) {
        inputEdit.setHint(hint);
    }

    public void setText(CharSequence text){
        inputEdit.setText(text);
    }

    public EditText getEditText() {
        return inputEdit;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Mirrors whether the button is enabled, so the colors and background are reset only when the
     * input changes between empty and non-empty.
     */
    boolean btnEnabled = false;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!mStatus){
            return;
        }
        // Decides from the field's current length. For example, typing "a" into an empty field
        // takes the else branch once and enables the button; typing "b" next returns early because
        // btnEnabled is already true.
        if (inputEdit.getText().length() == 0) {
            if (!btnEnabled) return;
            searchBtn.setTextColor(getResources().getColor(R.color.black_text));
            searchBtn.setBackgroundResource(R.drawable.bg_conner_stroke_solid_theme_dark_gray);
            btnEnabled = false;
            searchBtn.setEnabled(false);
        } else {
            if (btnEnabled) return;
            btnEnabled = true;
            searchBtn.setEnabled(true);
            searchBtn.setTextColor(Color.WHITE);
            searchBtn.setBackgroundResource(R.drawable.selector_conner_deep_green);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
