/*
 * Edits two text fields whose starting values, together with the screen title and a tip, come from
 * intent extras. Pressing "完成" returns both texts to the caller with RESULT_OK. Pressing back
 * finishes without setting a result.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class RequestExtraActivity extends BaseActivityWithSkin implements View.OnClickListener {
    ClearableEditText cetRemark;
    ClearableEditText cetMsg;
    TextView tvTip;
    TextView tvTitle;
    TextView tvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_request_extra);
            applyThemeColorStatusBar();
            findViews();
            initExtras();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }


    private void initExtras() {
        String title = getIntent().getStringExtra("extra_title");
        String tip = getIntent().getStringExtra("extra_string");
        String remarkHint = getIntent().getStringExtra("EXTRA_EXTRA");
        String msgHint = getIntent().getStringExtra("extra_string2");

        tvTip.setText(tip);
        tvTitle.setText(title);
        tvRight.setText("完成");

        // The remark field is filled only when a value was passed. The cursor then moves to the
        // end of the text so typing continues after it.
        if (!TextUtils.isEmpty(remarkHint)) {
            cetRemark.setText(remarkHint);
            cetRemark.setSelection(cetRemark.length());
        }

        // The message field is set whether or not the extra was present.
        cetMsg.setText(msgHint);

    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        tvTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        tvTip = (TextView) findViewById(ucux.app.R.id.tv_tip);
        tvRight = (TextView) findViewById(ucux.app.R.id.navMore);
        tvRight.setOnClickListener(this);
        cetRemark = (ClearableEditText)findViewById(ucux.app.R.id.cet_remark);
        cetMsg = (ClearableEditText)findViewById(ucux.app.R.id.cet_msg);

    }

    @Override
    public void finish() {
        super.finish();
        // Both the back path and the done path pass through here, so the exit animation always
        // follows finishing.
        AppUtil.finishActivityAnim(this);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.navMore) {
                // The remark text is returned under extra_string and the message under
                // extra_string2, without trimming. The input keys differ: the remark comes in as
                // EXTRA_EXTRA.
                String sender = cetRemark.getText().toString();
                String msg = cetMsg.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("extra_string",sender);
                intent.putExtra("extra_string2",msg);
                setResult(RESULT_OK,intent);
                finish();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this,ex);
        }
    }
}
