package ucux.app.v4.activitys.user.findpsd;

import java.io.Serializable;

import rx.Observable;

import ucux.entity.relation.user.User;

/**
 * How the account proved itself before the password is reset; handed to {@link FindPsdResetFragment}.
 */
public abstract class ResetType implements Serializable {

    /** The account the login screen fills in after the reset, or null to take the one the server returns. */
    public abstract String getAccount();

    /** Sets the new password (already hashed) with the proof this type holds. */
    public abstract Observable<User> resetAsync(String md5Password);
}
