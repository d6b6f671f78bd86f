/*
 * Reset proof from the invitation-code flow: a member's uid and the code, sent in place of an
 * account and token.
 */
package ucux.app.v4.activitys.user.findpsd;

import rx.Observable;

import ucux.entity.relation.user.User;
import ucux.frame.api.UserApi;

/**
 * Proof by the invitation code and the member chosen in {@link FindPsdConfirmInviteCodeFragment}.
 */
public class ResetTypeInviteCode extends ResetType {
    private final long uid;
    private final String inviteCode;

    public ResetTypeInviteCode(long uid, String inviteCode) {
        this.uid = uid;
        this.inviteCode = inviteCode;
    }

    @Override
    public String getAccount() {
        // No account is known here, so FindPsdResetFragment falls back to the code of the user the
        // server returns.
        return null;
    }

    @Override
    public Observable<User> resetAsync(String md5Password) {
        return UserApi.resetPasswordAsync(String.valueOf(uid), md5Password, inviteCode);
    }
}
