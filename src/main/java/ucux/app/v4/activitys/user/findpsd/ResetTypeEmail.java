package ucux.app.v4.activitys.user.findpsd;

import rx.Observable;

import ucux.entity.relation.user.User;
import ucux.frame.api.UserApi;

/**
 * Proof by the code sent to the email address (checked in {@link FindPsdConfirmEmailFragment}).
 */
public class ResetTypeEmail extends ResetType {
    private final String email;
    private final String token;

    public ResetTypeEmail(String email, String token) {
        this.email = email;
        this.token = token;
    }

    @Override
    public String getAccount() {
        return email;
    }

    @Override
    public Observable<User> resetAsync(String md5Password) {
        return UserApi.resetPasswordAsync(email, md5Password, token);
    }
}
