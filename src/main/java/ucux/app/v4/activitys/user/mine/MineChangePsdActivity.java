/*
 * Runs the change-password screen: the Confirm button in the header stays hidden until the old,
 * new and repeated password fields all hold text. Pressing it checks the input locally and then
 * sends the old and new passwords to the server. The request runs on an IO thread and its
 * callbacks run on the main thread. On success the new MD5 hash is written to the in-memory cache
 * and to the stored last-login values, and the screen closes. Any check that fails throws a
 * UxException, which onClick catches and shows as a message.
 */
package ucux.app.v4.activitys.user.mine;

import andme.lang.Encoders;

import quateria.core.util.AMDevice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.arch.exception.UxException;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.BaseApi;
import ucux.frame.api.UserApi;
import ucux.frame.biz.CommonBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.configs.StringCnst;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;

/**
 * The activity is both the click listener for the header buttons and the text watcher for all
 * three password fields.
 */
public class MineChangePsdActivity extends BaseActivityWithSkin implements View.OnClickListener, TextWatcher {
    private static final String TAG = "MineChangePsdActivity";

    private TextView appTitle, headRightTxt, tvTipInfo;
    private EditText oldPsd, newPsd, newPsdAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while inflating or binding the views goes to screenLoadError, with the
        // TAG-based prefix marking where it happened.
        try {
            super.onCreate(savedInstanceState);
            this.setContentView(ucux.app.R.layout.activity_change_psd);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        tvTipInfo = (TextView) findViewById(ucux.app.R.id.tv_change_info);
        tvTipInfo.setText(StringCnst.INSTANCE.getChangePsdPromptString(this));

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(ucux.app.R.id.navMore);
        headRightTxt.setOnClickListener(this);

        oldPsd = (EditText) findViewById(ucux.app.R.id.oldPsd);
        // All three fields share this one watcher, so an edit in any of them re-runs the
        // visibility check in onTextChanged.
        oldPsd.addTextChangedListener(this);
        newPsd = (EditText) findViewById(ucux.app.R.id.newPsd);
        newPsd.addTextChangedListener(this);
        newPsdAgain = (EditText) findViewById(ucux.app.R.id.newPsdAgain);
        newPsdAgain.addTextChangedListener(this);
    }

    private void initViews() {
        appTitle.setText("修改密码");
        headRightTxt.setText("确定");
        // The button starts hidden because every field starts empty, and only onTextChanged makes
        // it visible.
        headRightTxt.setVisibility(View.INVISIBLE);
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
            // This shows the validation messages thrown by onOkClick, as well as hashing or
            // encoding exceptions from it.
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Checks run in a fixed order: network, then a match between both new entries, then password
     * rules, then the old password. The first failure throws before any dialog or request starts.
     * For example, typing "abc123" and "abc124" reports the mismatch even when the old password is
     * also wrong.
     */
    private void onOkClick() throws UxException, NoSuchAlgorithmException, UnsupportedEncodingException {
        if (!AMDevice.isNetworkConnected(this)) {
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        final String newMD5Psd;
        String newPsdStr = newPsd.getText().toString();
        if (!newPsdStr.equals(newPsdAgain.getText().toString())) {
            throw new UxException("两次密码输入不一致");
        }
        if (!InputChecker.isValidPassword(newPsdStr)) {
            throw new UxException(InputChecker.getInvalidPsdTipStr());
        }
        String oldPsdStr = oldPsd.getText().toString();
        // The old password is checked through CommonBiz before any server call.
        if (!CommonBiz.INSTANCE.isPasswordCorrect(oldPsdStr)) {
            throw new UxException("原密码输入不正确");
        }
        // The hash is held in a final local so the subscriber below can store it after success.
        newMD5Psd = Encoders.toMd5(newPsdStr);

        final SweetAlertDialog mdDialog = AppUtil.showLoading(this, "正在处理请稍后...");
        // The old password is sent through BaseApi.wrapMd5Password, while the new one goes as the
        // plain Encoders.toMd5 hash. The subscription is registered with the base activity through
        // addSubscription.
        addSubscription(UserApi.changePasswordAsync(BaseApi.wrapMd5Password(oldPsdStr), newMD5Psd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The loading dialog is handed to toError along with the failure.
                        AppUtil.toError(mdDialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        mdDialog.dismiss();
                        AppUtil.showTostMsg(MineChangePsdActivity.this, "修改密码成功");
                        // The cached password, the saved login code (taken from the cached phone
                        // number) and the saved password hash are updated together, so later
                        // logins use the new hash.
                        AppDataCache.instance().setPassword(newMD5Psd);

                        PBCache.setLastLoginUserCode(AppDataCache.instance().getTel());
                        PBCache.setLastLoginPsd(newMD5Psd);

                        finish();
                    }
                }));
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
            // The changed text s is ignored, and all three fields are re-read on every edit.
            if (oldPsd.getText().length() == 0 || newPsd.getText().length() == 0 || newPsdAgain.getText().length() == 0) {
                headRightTxt.setVisibility(View.INVISIBLE);
            } else {
                headRightTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // If the check throws, the button is shown anyway, and onOkClick still checks the
            // input when it is pressed.
            headRightTxt.setVisibility(View.VISIBLE);
        }
    }
}
