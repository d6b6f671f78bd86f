/*
 * Shows one text editor whose title, hint, prefilled text and input limits depend on the integer
 * mode passed under the "whicth" extra, then returns the trimmed entry to the caller. onCreate
 * reads the mode and any prefill strings from the launching intent before initTitle configures the
 * editor, so those fields must be filled first. Tapping the confirm action runs onclickDealData,
 * which puts the text in a result extra whose key depends on the same mode: 1 nickname, 2 report
 * content, 3 invite code, 4 group name, 5 group description.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import ucux.app.R;
import ucux.frame.activity.base.BaseActivityWithSkin;

import static ucux.bl.R.id.navBack;
import static ucux.bl.R.id.navTitle;

/**
 * 
 * 修改昵称,邀请码的页面
 *
 */
public class ModifyNickActivity extends BaseActivityWithSkin implements View.OnClickListener {

    private ClearableEditText et_nick;
    private String            lNickName;
    private String            mInvCode;
    private String            mGroupName;
    private String            mGroupDesc;
    /**
     * Mode chosen by the caller; values 1 to 5 select a configuration, while any other value
     * leaves the editor as laid out and the title unset.
     */
    private int               mWhich;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick);
        applyThemeColorStatusBar();

        Intent intent = getIntent();
        mWhich = intent.getIntExtra("whicth", 0);

        // Each prefill field is assigned only when its extra is present, so an absent extra leaves
        // that field null.
        if (intent.getStringExtra("InvCode") != null) {
            mInvCode = intent.getStringExtra("InvCode");
        }
        if (intent.getStringExtra("nickName") != null) {
            lNickName = intent.getStringExtra("nickName");
        }

        if (intent.getStringExtra("GroupName") != null) {
            mGroupName = intent.getStringExtra("GroupName");
        }

        if (intent.getStringExtra("GroupDesc") != null) {
            mGroupDesc = intent.getStringExtra("GroupDesc");
        }

        // Must be looked up before initTitle, which configures this view according to the mode.
        et_nick = (ClearableEditText) findViewById(R.id.et_nick);

        initTitle();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initTitle() {

        findViewById(navBack).setOnClickListener(this);
        TextView tvMore = (TextView) findViewById(R.id.navMore);
        TextView tvTitle = (TextView) findViewById(navTitle);
        tvMore.setOnClickListener(this);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setText("确定");

        LinearLayout ll_editext = (LinearLayout) findViewById(R.id.ll_editext);
        // Modes 1 and 2 make the editor visible; mode 2 turns it into a multi-line box of at least
        // three lines with a hint asking for report content.
        if (mWhich == 1) {
            tvTitle.setText("修改昵称");
            et_nick.setVisibility(View.VISIBLE);
            if (lNickName != null) {
                et_nick.setText(lNickName);
            }
        } else if (mWhich == 2) {
            et_nick.setVisibility(View.VISIBLE);
            tvTitle.setText("举报");
            et_nick.setMinLines(3);
            et_nick.setHint("请输入举报内容");
            et_nick.setSingleLine(false);
        }
        else if (mWhich == 3) {
            tvTitle.setText("修改邀请码");
            et_nick.setText(mInvCode);
            et_nick.setHint("请输入四位邀请码");
            // The second setKeyListener call below replaces this one, so the listener in effect is
            // the text listener that reports a numeric input type; the four-character length
            // filter applies either way.
            et_nick.setKeyListener(new DigitsKeyListener(false, true));
            et_nick.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });          //限制字符长度
            et_nick.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, true) {
                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_NUMBER;
                }
            });
        }
        //修改群聊名称
        else if (mWhich == 4) {
            tvTitle.setText("修改群聊名称");
            et_nick.setText(mGroupName);
            // Group names are capped at 20 characters and descriptions at 200, both by replacing
            // the editor's filters.
            et_nick.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        }
        //修改群聊简介
        else if (mWhich == 5) {
            tvTitle.setText("修改群聊简介");
            et_nick.setMinLines(3);
            et_nick.setText(mGroupDesc);
            et_nick.setSingleLine(false);
            et_nick.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        if (vId == R.id.navMore) {
        	//确定
            onclickDealData();
        } else if (vId == navBack) {
            finish();
        }
    }

    private void onclickDealData() {
        // Input that is empty after trimming, such as three spaces, returns without setting a
        // result and leaves the screen open.
        String ed = et_nick.getText().toString().trim();
        if (ed == null || TextUtils.isEmpty(ed.trim())) {
            return;
        }
        Intent intent = new Intent();
        // A mode outside 1 to 5 adds no extra but still returns RESULT_OK with an empty intent.
        switch (mWhich) {
            case 1:
                intent.putExtra("Nick", ed);
                break;
            case 2:
                intent.putExtra("Content", ed);
                break;
            case 3:
                intent.putExtra("InvCode", ed);
                break;
            case 4:
                intent.putExtra("GroupName", ed);
                break;
            case 5:
                intent.putExtra("GroupDesc", ed);
                break;
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
