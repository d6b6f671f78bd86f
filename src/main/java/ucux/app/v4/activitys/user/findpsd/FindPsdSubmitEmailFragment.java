package ucux.app.v4.activitys.user.findpsd;

import android.widget.TextView;

import rx.Observable;

import ucux.app.managers.InputChecker;
import ucux.frame.api.UserApi;

/**
 * 找回密码-邮箱：asks the server to mail a code (type 3, as the resend in the next step does), then
 * goes on to {@link FindPsdConfirmEmailFragment}.
 */
public class FindPsdSubmitEmailFragment extends FindPsdSubmitFragment {

    @Override
    protected void setTip(TextView tipTxt) {
        tipTxt.setText("请输入账号绑定的邮箱，我们将发送验证码到该邮箱");
    }

    @Override
    protected String getAccountHint() {
        return "请输入邮箱";
    }

    @Override
    protected boolean isValidAccount(String account) {
        return InputChecker.isValidEmail(account);
    }

    @Override
    protected String getInvalidAccountText() {
        return "邮箱格式不正确";
    }

    @Override
    protected Observable<Object> requestCode(String email) {
        return UserApi.getEmailVerifyCodeAsync(3, email, "");
    }

    @Override
    protected void onCodeSent(String email) {
        startNextStep(FindPsdConfirmEmailFragment.class, FindPsdConfirmEmailFragment.newArguments(email));
    }
}
