package ucux.app.v4.activitys.user.findpsd;

import android.widget.TextView;

import rx.Observable;

import ucux.app.R;
import ucux.app.activitys.ConfirmCodeActivity;
import ucux.app.managers.InputChecker;
import ucux.app.utils.IntentUtil;
import ucux.frame.api.UserApi;

/**
 * 找回密码-手机号：asks the server for an SMS code to the phone number, then the code screen
 * (ConfirmCodeActivity, retrieve mode) checks it and leads on to the new password.
 */
public class FindPsdSubmitPhoneFragment extends FindPsdSubmitFragment {

    @Override
    protected void setTip(TextView tipTxt) {
        tipTxt.setText(R.string.findpsd_tip_submit_phone);
    }

    @Override
    protected String getAccountHint() {
        return "请输入手机号码";
    }

    @Override
    protected boolean isValidAccount(String account) {
        return InputChecker.isValidTelNumber(account);
    }

    @Override
    protected String getInvalidAccountText() {
        return "手机号码格式不正确";
    }

    @Override
    protected Observable<Object> requestCode(String phone) {
        return UserApi.getVerifyCodeAsync(3, phone, "");
    }

    @Override
    protected void onCodeSent(String phone) {
        IntentUtil.runConfirmCodeActy(mActivity, ConfirmCodeActivity.TYPE_RETRIEVE_BY_TEL, phone);
    }
}
