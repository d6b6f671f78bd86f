/*
 * Runs the screen for changing the account code. On open it warns that the code, labelled with the
 * name configured in AppConfigs.appUserCode, can be changed only once. The Save button appears
 * only while the input field holds text. Pressing Save shows a progress dialog that later turns
 * into a success dialog, after which the screen closes.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.configs.AppConfigs;
import ucux.lib.configs.StringCnst;

public class MineChangeUXCodeActivity extends BaseActivityWithSkin implements View.OnClickListener, TextWatcher {
    private static final String TAG = "MineChangeUXCodeActivity";

    private TextView appTitle, headRightTxt, tvUCodeInfo;
    private EditText input;
    private TextView tipLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(ucux.app.R.layout.activity_change_uxcode);
            applyThemeColorStatusBar();
            findViews();
            initViews();
            // The warning appears each time the activity is created, after the views are bound,
            // and uses the same configured name as the field label.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("温馨提示")
                    .setContentText(String.format("%s只能修改一次。", AppConfigs.appUserCode))
                    .show();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        tvUCodeInfo = (TextView) findViewById(ucux.app.R.id.tv_ucode_info);
        tvUCodeInfo.setText(StringCnst.INSTANCE.getUCodeGuidString(this));

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(ucux.app.R.id.navMore);
        headRightTxt.setOnClickListener(this);

        tipLabel = (TextView) findViewById(ucux.app.R.id.tipLabel);
        input = (EditText) findViewById(ucux.app.R.id.input);
        input.addTextChangedListener(this);
    }

    private void initViews() {
        appTitle.setText("修改账号");
        headRightTxt.setText("保存");
        headRightTxt.setVisibility(View.INVISIBLE);
        // The label is the configured name followed by a colon, for example "X:" when the name is
        // "X".
        tipLabel.setText(AppConfigs.appUserCode + ":");
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == ucux.app.R.id.navMore) {
                onOkClick();
            }
        } catch (Exception e) {
            // Any exception from the save flow is shown to the user instead of crashing the
            // screen.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    // Shows a progress dialog, switches it to success after a delay, then closes the screen.
    private void onOkClick() {
        final SweetAlertDialog mdDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setContentText("正在设置账号，请稍后...");
        // The dialog cannot be cancelled, so the back key cannot dismiss it during the timed
        // sequence.
        mdDialog.setCancelable(false);
        mdDialog.show();

        // The Handler is created on the main thread, so both runnables run on the UI thread. The
        // dialog switches to success 2000 ms after Save, and the inner post closes it 1000 ms
        // later, so the screen closes about 3 seconds after the press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mdDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                mdDialog.setContentText("设置成功");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mdDialog.dismiss();
                        // The dialog is dismissed before finish so it does not outlive the
                        // activity's window.
                        finish();
                    }
                }, 1000);
            }
        }, 2000);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // A single character is enough to show Save, because only emptiness is checked here.
            if (input.getText().length() == 0) {
                headRightTxt.setVisibility(View.INVISIBLE);
            } else {
                headRightTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Exceptions are only printed, so the button keeps whatever visibility it had before.
            e.printStackTrace();
        }
    }
}
