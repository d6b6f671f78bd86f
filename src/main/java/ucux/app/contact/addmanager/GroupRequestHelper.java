/*
 * The agree and reject actions branch on the request's scene: an application to a group, an
 * application to a group chat (ApplyGrpPMS), or an invitation. Replies to applications, and every
 * rejection, send a single server call through answer. Agreeing to an invitation takes a longer
 * path: get the group, possibly ask for an invite code, then open the member-details flow. Every
 * server call goes through run, which opens a loading dialog for the call and passes that dialog
 * to a callback that must close it or turn it into a success or error state.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import org.simple.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.biz.UserBiz;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.contact.addmanager.presenter.GroupReloadProcessor;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.user.User;
import ucux.enums.UserRequestScene;
import ucux.enums.UserRequestStatus;
import ucux.frame.api.PmApi;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.AppDataCache;

/**
 * Answers the requests of the group notices: an application to a group or a group chat that this
 * user manages, and an invitation of this user into a group. Agreeing to an invitation first asks
 * for this user's member details in the group (and its invite code when the group joins by code);
 * the member screen then posts "AGREE_GROUP_INVITE" and the notice screen finishes the join through
 * agreeInviteByCodeAsync or agreeGroupApplyInvite. Every answered request is stored with its new
 * status and announced as "UPDATE_USER_REQUEST".
 */
public class GroupRequestHelper {

    /**
     * Implemented by the notice screen so this helper can hand back the group and invite code it
     * gathers, and can learn which member-screen event to raise.
     */
    public interface IGroupRequestListener {
        /** The group of the request when the screen already has it, else null. */
        Groups getGroups();

        /**
         * Receives the trimmed, non-empty invite code the user typed, before the member screen
         * opens.
         */
        void inCodeBack(String inviteCode);

        /** The member screen's event type (GroupAddMemeberHelper.TYPE_...). */
        int getEventCode();

        /**
         * Called with the invitation's group before any code prompt, whether the group came from
         * getGroups or from the server.
         */
        void getGroupBack(Groups groups);
    }

    public static void onUserRequestAgreeClick(final Activity activity, final UserRequest request,
                                               final IGroupRequestListener listener) {
        // Scenes other than the three handled ones only show a toast; nothing is sent or stored.
        UserRequestScene scene = request.getRequestScene();
        if (scene == UserRequestScene.JoinGroupInvite) {
            // A group the screen already holds skips the server fetch.
            Groups known = listener.getGroups();
            if (known != null) {
                onInviteGroupReady(activity, known, listener);
                return;
            }
            // The group is fetched by the request's BID. onInviteGroupReady runs only after the
            // loading dialog has been hidden.
            run(activity, SnsApi.getGroup(request.getBID()), "正在获取群信息...", new Callback<Groups>() {
                @Override
                public void onDone(SweetAlertDialog dialog, Groups groups) {
                    DialogUtil.hideDialog(dialog);
                    onInviteGroupReady(activity, groups, listener);
                }
            });
        } else if (scene == UserRequestScene.JoinGroupRequest) {
            // The application is confirmed by request id. The request is marked Agree only once
            // the call emits a result.
            answer(activity, request, SnsApi.confirmUserGroupRequest(request.getReqID()), UserRequestStatus.Agree);
        } else if (scene == UserRequestScene.ApplyGrpPMS) {
            answer(activity, request, PmApi.approveGrpPMSMember(request.getReqID(), true), UserRequestStatus.Agree);
        } else {
            AppUtil.showTostMsg(activity, "暂不支持处理该请求");
        }
    }

    /**
     * The reject calls' observables are cast to Observable<Object> so they fit answer. Only the
     * fact that they emit matters, not the value.
     */
    @SuppressWarnings("unchecked")
    public static void rejectRequest(Context context, UserRequest request) {
        UserRequestScene scene = request.getRequestScene();
        if (scene == UserRequestScene.JoinGroupInvite) {
            answer(context, request, (Observable<Object>) SnsApi.rejectGroupInvite(request.getReqID()), UserRequestStatus.Reject);
        } else if (scene == UserRequestScene.JoinGroupRequest) {
            answer(context, request, (Observable<Object>) SnsApi.rejectUserGroupRequest(request.getReqID()), UserRequestStatus.Reject);
        } else if (scene == UserRequestScene.ApplyGrpPMS) {
            // The same group-chat call as on the agree path, with false as the rejecting answer.
            answer(context, request, PmApi.approveGrpPMSMember(request.getReqID(), false), UserRequestStatus.Reject);
        } else {
            AppUtil.showTostMsg(context, "暂不支持处理该请求");
        }
    }

    /** Joins the inviting group with the given invite code and member details, then reloads it. */
    public static void agreeInviteByCodeAsync(Activity activity, Groups groups, Member member, String inCode,
                                              final UserRequest request) {
        // GroupJoinPresenter runs the join and owns its dialog. On success the request is marked
        // Agree and that dialog shows success.
        new GroupJoinPresenter(activity).joinGroupByCode(inCode, groups, member, new GroupJoinPresenter.JoinCallBack() {
            @Override
            public void onJoinGroupSuccess(SweetAlertDialog dialog, boolean isJoin) {
                markAnswered(request, UserRequestStatus.Agree);
                AppUtil.toSuccess(dialog, "加入成功");
            }

            @Override
            public void onJoinGroupError(Throwable e) {
            }
        });
    }

    /** Accepts the invitation into the request's group with the member details, then reloads it. */
    public static void agreeGroupApplyInvite(Activity activity, final UserRequest request, Member member) {
        final long gid = request.getBID();
        // The group reload is chained only when the server reports the join succeeded. A false
        // answer becomes false at once, so onDone shows the failure without reloading.
        Observable<Boolean> task = SnsApi.joinGroupByInvite(gid, member).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean joined) {
                return joined ? new GroupReloadProcessor(gid).createReloadTask() : Observable.just(false);
            }
        });
        run(activity, task, "正在处理,请稍后...", new Callback<Boolean>() {
            @Override
            public void onDone(SweetAlertDialog dialog, Boolean joined) {
                // Using Boolean.TRUE.equals means a null emission also counts as a failure.
                if (!Boolean.TRUE.equals(joined)) {
                    AppUtil.toError(dialog, "加入失败");
                    return;
                }
                markAnswered(request, UserRequestStatus.Agree);
                AppUtil.toSuccess(dialog, "加入成功");
            }
        });
    }

    private static void onInviteGroupReady(final Activity activity, final Groups groups,
                                           final IGroupRequestListener listener) {
        listener.getGroupBack(groups);
        // Only a join mode of 2 shows the invite-code prompt; every other mode opens the member
        // screen directly.
        if (GroupJoinPresenter.transformJModeForJoin(groups) != 2) {
            addMember(activity, groups, listener);
            return;
        }
        final EditText input = new EditText(activity);
        input.setHint("请输入邀请码");
        new AlertDialog.Builder(activity)
                .setTitle("该群需要邀请码加入")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = input.getText().toString().trim();
                        // A blank code only shows a toast. Because the positive button still
                        // dismisses the AlertDialog, the user must start the agree action again.
                        if (TextUtils.isEmpty(code)) {
                            AppUtil.showTostMsg(activity, "请输入邀请码");
                            return;
                        }
                        // The code is handed to the listener before the member screen opens, so
                        // the later join step can use it.
                        listener.inCodeBack(code);
                        addMember(activity, groups, listener);
                    }
                })
                .show();
    }

    private static void addMember(Activity activity, Groups groups, IGroupRequestListener listener) {
        // Prefills the member screen with the logged-in user's id, phone and name from the app
        // cache.
        User user = AppDataCache.instance().getUser();
        new GroupAddMemberActivity.GroupAddMemeberHelper(activity, listener.getEventCode(), groups)
                .addMember(user.getUID(), user.getTel(), user.getName());
    }

    /**
     * Shared tail for single-call replies. On each result the request is stored with the new
     * status and the loading dialog is hidden. On error, run shows the message and nothing is
     * stored.
     */
    private static <T> void answer(Context context, final UserRequest request, Observable<T> task,
                                   final UserRequestStatus status) {
        run(context, task, "正在处理,请稍后...", new Callback<T>() {
            @Override
            public void onDone(SweetAlertDialog dialog, T result) {
                markAnswered(request, status);
                DialogUtil.hideDialog(dialog);
            }
        });
    }

    /**
     * Mutates the passed request before saving it, so a screen holding the same object sees the
     * new status without reloading.
     */
    private static void markAnswered(UserRequest request, UserRequestStatus status) {
        request.setStatus(status.getValue());
        UserBiz.saveUserRequestOrReplace(request);
        EventBus.getDefault().post(status.getValue(), "UPDATE_USER_REQUEST");
    }

    /**
     * Receives the open loading dialog along with each result, and is responsible for closing or
     * converting that dialog.
     */
    interface Callback<T> {
        void onDone(SweetAlertDialog dialog, T result);
    }

    static <T> void run(final Context context, Observable<T> task, final String loading,
                                final Callback<T> callback) {
        // onStart runs at subscribe time, so the dialog exists before onNext or onError use it.
        task.compose(new ApiScheduler<T>()).subscribe(new DefaultSubscriber<T>() {
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                dialog = AppUtil.showLoading(context, loading);
            }

            @Override
            public void onNext(T result) {
                callback.onDone(dialog, result);
            }

            @Override
            public void onError(Throwable e) {
                // Errors never reach the callback; instead the dialog shows a friendly message
                // built from the throwable.
                AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e));
            }
        });
    }
}
