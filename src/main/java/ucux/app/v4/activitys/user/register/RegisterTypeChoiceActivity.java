package ucux.app.v4.activitys.user.register;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ucux.app.R;
import ucux.app.utils.IntentUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * Lets a new user register with a phone number or with an invitation code. The account typed on
 * the login screen comes in "extra_extra" and fills the phone number.
 */
public class RegisterTypeChoiceActivity extends BaseActivityWithSkin implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_type_choice);
        applyThemeColorStatusBar();
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("注册");
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        findViewById(R.id.registByPhoneBtn).setOnClickListener(this);
        findViewById(R.id.registByInviteCodeBtn).setOnClickListener(this);
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.registByPhoneBtn) {
            IntentUtil.runSubmitPhoActivity(this, getIntent().getStringExtra("extra_extra"));
        } else if (id == R.id.registByInviteCodeBtn) {
            startActivity(RegisterByInviteCodeActivity.newIntent(this));
        } else {
            finish();
        }
    }
}
