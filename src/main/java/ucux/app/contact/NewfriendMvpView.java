package ucux.app.contact;

import android.content.Context;

import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserMatchDisplay;
import ucux.frame.mvp.MvpView;

/**
 * The new-friends screen as NewFriendPresenter drives it: the address-book match result, and the
 * outcome of adding a friend and of single and batch invitations.
 */
public interface NewfriendMvpView extends MvpView {

    Context context();

    void renderMatchResult(UserMatchDisplay result);

    void onAddUserFriendSuccess(long matchedUID, UserFriend result);

    void onBatchInviteRegisterSuccess();

    void onInviteRegisterSuccess(String tel);
}
