package ucux.app.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.NumberCodeView;
import ucux.frame.activity.base.BaseActivityWithSkin;

import static ucux.bl.R.id.navBack;
import static ucux.bl.R.id.navTitle;

/**
 * Collects a numeric code through a NumberCodeView and hands it back to the caller. The title
 * comes from the "extra_title" extra, defaulting to the verification-code text when it is empty or
 * missing, and "extra_boolean" turns on password display. When the view reports a finished code,
 * the activity returns it under "extra_data" with RESULT_OK and closes; the back button, the only
 * view given this click listener, closes without setting a result. Any failure during setup is
 * reported through screenLoadError.
 */
public class NumberCodeActivity extends BaseActivityWithSkin implements View.OnClickListener {
    private NumberCodeView mNumberCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_number_code);
            applyThemeColorStatusBar();
            findViewById(navBack).setOnClickListener(this);
            String title = getIntent().getStringExtra("extra_title");
            if (TextUtils.isEmpty(title)) {
                title = "验证码";
            }
            ((TextView) findViewById(navTitle)).setText(title);
            boolean isPwd = getIntent().getBooleanExtra("extra_boolean", false);
            mNumberCodeView = (NumberCodeView) findViewById(R.id.numberCodeView);
            mNumberCodeView.isPassword(isPwd);
            mNumberCodeView.setNumberCodeCallback(new NumberCodeView.OnInputNumberCodeCallback() {
                @Override
                public void onResult(String code) {
                    Intent data = new Intent();
                    data.putExtra("extra_data", code);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            });
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
