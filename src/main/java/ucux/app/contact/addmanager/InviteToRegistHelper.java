/*
 * A single invite() call shows a loading dialog and sends the invitation with the current user's
 * name, the phone number and the friend-request flag on the IO scheduler. It then turns that same
 * dialog into a success or error message on the main thread.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.utils.AppUtil;
import ucux.frame.api.UserApi;
import ucux.mgr.cache.AppDataCache;

/**
 * Invites a phone number that has no account yet to register, in the current user's name.
 */
public class InviteToRegistHelper {

    /**
     * Hosts the loading dialog for the whole request.
     */
    private final Activity activity;
    private final String tel;
    private final boolean isAsApplicable;

    /**
     * @param isAsApplicable the invitation also counts as the current user's friend request
     */
    public InviteToRegistHelper(Activity activity, String tel, boolean isAsApplicable) {
        this.activity = activity;
        this.tel = tel;
        this.isAsApplicable = isAsApplicable;
    }

    public void invite() {
        // Opened before the call starts so that both result handlers can update it.
        final SweetAlertDialog dialog = AppUtil.showLoading(activity, "正在发送邀请，请稍后...");
        UserApi.inviteRegisterAsync(AppDataCache.instance().getUser().getName(), tel, isAsApplicable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        AppUtil.toSuccess(dialog, "邀请已发送");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The raw throwable is passed on, and toError builds the message from it.
                        AppUtil.toError(dialog, throwable);
                    }
                });
    }
}
