/*
 * Shows the details of one user request received under the intent extra "extra_data". A
 * scene-specific remote lookup fills the header, and the screen shows either agree and reject
 * buttons or a status line. onCreate reads the request, binds the views, starts the header lookup
 * and then sets up the button area. The lookup callbacks later fill the header through
 * setTopSuccess or setTopFailed and store the loaded entity in the field that onTopAttrClick
 * needs. An event-bus subscriber reloads the request from local storage after it changes and
 * redraws only the button area.
 */
package ucux.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ms.view.RoundImageView;

import org.simple.eventbus.Subscriber;

import ucux.app.biz.PMBiz;
import ucux.app.biz.UserBiz;
import ucux.app.circle.RoomDetailActivity;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.addmanager.GroupRequestHelper;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.user.User;
import ucux.entity.session.blog.Room;
import ucux.entity.session.pm.PMSessionResult;
import ucux.enums.UserRequestScene;
import ucux.enums.UserRequestStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.db.DaoMaster;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.util.DateFormater;

public class GroupNotifyItemDetialActivity extends BaseActivityWithSkin implements View.OnClickListener {
    private static final String TAG = "GroupNotifyActivity";
    /**
     * These are the possible values of topType, set in initTopUiValue. topType stays 0 when no
     * scene branch matches, and a header click then does nothing.
     */
    private static final int TOP_TYPE_USER = 1;
    private static final int TOP_TYPE_GROUP = 2;
    private static final int TOP_TYPE_GRPPM = 3;
    private static final int TOP_TYPE_ROOM = 4;
    RoundImageView headImg;
    TextView tvName;
    TextView tvDesc;
    TextView tvInviteDesc;
    TextView tvTime;

    LinearLayout btnLayout;
    TextView tvStatus;
    TextView tvAgree;
    TextView tvReject;

    /**
     * The request being shown. updateListData replaces it with the locally stored copy once that
     * copy exists.
     */
    UserRequest mUserRequest;
    /**
     * The group loaded by getGroupAsync. The agree listener also returns it through getGroups, and
     * getGroupBack replaces it.
     */
    Groups mGroups;
    /**
     * The user, PMS session and room fields stay null until their own lookup succeeds, so a header
     * click before then passes null on.
     */
    User mUser;
    PMSessionResult mPmSession;
    Room mRoom;

    /**
     * Records which kind of entity the header shows, so onTopAttrClick knows which detail screen
     * to open.
     */
    private int topType=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup runs inside one try. If the extra is absent, getSerializableExtra returns null
        // and the first getRequestScene call throws, so the error goes to screenLoadError.
        try {
            super.onCreate(savedInstanceState);
            mUserRequest = (UserRequest) getIntent().getSerializableExtra("extra_data");

            setContentView(ucux.app.R.layout.activity_group_join_invite);
            applyThemeColorStatusBar();
            // findViews must run before initTopUiValue, which writes tvInviteDesc and tvTime and
            // starts callbacks that touch the header views.
            findViews();
            initTopUiValue();
            initOtherViews();
            // Registration comes last, so the update subscriber never runs against unbound views,
            // and registration is skipped if any earlier step throws.
            AppUtil.registEventBus(this);
        }catch (Exception e){
            AppUtil.screenLoadError(this,TAG+"->onCreate:",e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration made in onCreate.
        AppUtil.unregistEventBus(this);
    }

    private void findViews() {
        View navBack=findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);
        TextView navTitle=(TextView) findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("加群邀请");


        // Tapping the whole header row opens the detail screen chosen by onTopAttrClick.
        findViewById(ucux.app.R.id.rl_head_attr).setOnClickListener(this);
        headImg=(RoundImageView) findViewById(com.ucuxin.ucuxin.R.id.head_img);
        tvName=(TextView) findViewById(ucux.app.R.id.tv_group_name);
        tvDesc=(TextView) findViewById(ucux.app.R.id.tv_desc);
        tvInviteDesc=(TextView) findViewById(ucux.app.R.id.tv_ivite_desc);
        tvTime=(TextView) findViewById(ucux.app.R.id.tv_time);

        tvStatus=(TextView) findViewById(ucux.app.R.id.tv_status);
        tvAgree=(TextView) findViewById(ucux.app.R.id.tv_agree);
        tvReject=(TextView) findViewById(ucux.app.R.id.tv_reject);
        tvAgree.setOnClickListener(this);
        tvReject.setOnClickListener(this);
        btnLayout=(LinearLayout) findViewById(ucux.app.R.id.lot_btn);
    }

    /**
     * Only the four scenes that await a decision show anything here. A Normal status shows the
     * buttons, Agree shows the agreed text, and any other status shows the rejected text. For
     * example, JoinGroupRequest with Agree hides the buttons and shows the agreed status.
     */
    private void initOtherViews() {
        UserRequestScene scene=mUserRequest.getRequestScene();
        if(scene== UserRequestScene.JoinGroupInvite
                ||scene==UserRequestScene.JoinGroupRequest
                ||scene==UserRequestScene.ApplyGrpPMS
                ||scene==UserRequestScene.ApplyRoomFollow){
            if(mUserRequest.getRequestStatus()== UserRequestStatus.Normal){
                //待处理申请
                btnLayout.setVisibility(View.VISIBLE);
                tvStatus.setVisibility(View.GONE);

            }else { //非待处理进入显示状态
                btnLayout.setVisibility(View.GONE);
                tvStatus.setVisibility(View.VISIBLE);
                if(mUserRequest.getRequestStatus()==UserRequestStatus.Agree){
                    tvStatus.setText("已同意该请求");
                }else {
                    tvStatus.setText("已拒绝该请求");
                }
            }
        }else {//其它操作不需要显示状态
            btnLayout.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }
    }

    /**
     * The branches are checked in order and the first match wins. RejectGroupInvite appears in the
     * first list, so it gets the user header and TOP_TYPE_USER. The matching branch decides what
     * BID means: a user id, group id, PMS id or room id.
     */
    private void initTopUiValue() {
        UserRequestScene scene=mUserRequest.getRequestScene();
        if(scene==UserRequestScene.JoinGroupNotify
                ||scene==UserRequestScene.RejectGroupInvite
                ||scene==UserRequestScene.JoinGroupRequest
                ||scene==UserRequestScene.ApplyGrpPMS
                ||scene==UserRequestScene.ApplyRoomFollow){ //显示用户信息
            long userID = mUserRequest.getBID();
            topType=TOP_TYPE_USER;
            getUserAsync(userID);
        }else  if(scene==UserRequestScene.JoinGroupInvite
                ||scene==UserRequestScene.RejectGroupInvite
                ||scene==UserRequestScene.RejectGroupRequest
                ||scene==UserRequestScene.ApproveGroupRequest){//显示群信息
            long gid = mUserRequest.getBID();
            topType=TOP_TYPE_GROUP;

            getGroupAsync(gid);
        }else if(scene==UserRequestScene.RejectGrpPMSApply
                ||scene==UserRequestScene.ApproveGrpPMSApply){
            long pmsid = mUserRequest.getBID();
            topType=TOP_TYPE_GRPPM;

            getPMGroupAsync(pmsid);

        }else if(scene==UserRequestScene.RejectRoomFollowApply
                ||scene==UserRequestScene.ApproveRoomFollowApply){
            long roomid = mUserRequest.getBID();
            topType=TOP_TYPE_ROOM;

            getRoomAsync(roomid);
        }

        // The message and the time come straight from the request, so they show at once while the
        // header fills in later.
        tvInviteDesc.setText(mUserRequest.getMsg());
        tvTime.setText(DateFormater.toFriendlyString(mUserRequest.getDate()));
    }
    /**
     * The PMBiz callback ignores isLocal. Both error callbacks, and any exception while filling
     * the header from the result, show the group-chat placeholder and the request title.
     */
    private void getPMGroupAsync(long pmsid) {
        PMBiz.getPMSessionResult(pmsid, new PMBiz.IGetPMSByIDApiCallBack() {
            @Override
            public void onSuccess(PMSessionResult pms, boolean isLocal) {
                try {
                    mPmSession=pms;
                    setTopSuccess(ucux.app.R.drawable.skin_contact_groupchat,mPmSession.getPic(),mPmSession.getName(),mPmSession.getDesc());
                }catch (Exception e){
                    setTopFailed(ucux.app.R.drawable.skin_contact_groupchat);
                }
            }

            @Override
            public void onResultError(Exception ex) {
                setTopFailed(ucux.app.R.drawable.skin_contact_groupchat);
            }

            @Override
            public void onError(Throwable e) {
                setTopFailed(ucux.app.R.drawable.skin_contact_groupchat);
            }
        });


    }

    /**
     * onError lets DefaultSubscriber handle the error first, then shows the avatar placeholder
     * with the request title.
     */
    private void getUserAsync(long userID) {
        UserApi.getUserInfoAsync(userID)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        setTopFailed(ucux.app.R.drawable.skin_ph_avatar);
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        mUser=user;
                        setTopSuccess(ucux.app.R.drawable.skin_ph_avatar,mUser.getPic(),mUser.getName(),mUser.getDesc());
                    }
                });
    }
    /**
     * A null group leaves the header untouched. A non-null group is shown and also written to the
     * local group table; if that update throws, the header is reset to the placeholder even though
     * setTopSuccess already ran.
     */
    private void getGroupAsync(long groupID) {
        SnsApi.getGroupInfo(groupID)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Groups>() {
                    @Override
                    public void onError(Throwable t) {
                        setTopFailed(ucux.app.R.drawable.placeholder_group);
                    }
                    @Override
                    public void onNext(Groups group) {
                        if(group!=null){
                            try {
                                mGroups =group;
                                setTopSuccess(ucux.app.R.drawable.placeholder_group, group.getPic(), group.getName(), group.getDesc());
                                DaoMaster.INSTANCE.getGroupDao().update(group);
                            }catch (Exception e){
                                setTopFailed(ucux.app.R.drawable.placeholder_group);
                            }
                        }
                    }
                });
    }
    /**
     * The error path prints the stack trace and shows the room placeholder. A failure while
     * filling the header from the room falls back the same way.
     */
    private void getRoomAsync(long roomID){
        FBlogApi.getRoomAsync(roomID)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Room>() {
                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        setTopFailed(ucux.app.R.drawable.placeholder_room);
                    }
                    @Override
                    public void onNext(Room room) {
                        try {
                            mRoom=room;
                            setTopSuccess(ucux.app.R.drawable.placeholder_room, room.getPic(),room.getName(),room.getDesc());
                        }catch (Exception e){
                            setTopFailed(ucux.app.R.drawable.placeholder_room);
                        }
                    }
                });
    }

    /**
     * The placeholder is passed to ImageLoader for use while the picture loads. The description
     * row is hidden when desc is null or empty, so no blank line is left.
     */
    private void setTopSuccess(int placeResID,String pic,String name,String desc){
        ImageLoader.load(pic,headImg,placeResID);
        tvName.setText(name);
        if(TextUtils.isEmpty(desc)){
            tvDesc.setVisibility(View.GONE);
        }else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(desc);
        }
    }
    /**
     * Uses the request's own title as the header name, because the entity could not be loaded. Any
     * failure while updating the views is ignored.
     */
    private void setTopFailed(int placeResID){
        try {
            headImg.setImageResource(placeResID);
            tvName.setText(mUserRequest.getTitle());

            tvDesc.setText("");
            tvDesc.setVisibility(View.GONE);
        }catch (Exception e){
            //界面更新失败时忽略
        }
    }


    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Every branch runs inside one try, so an exception from a helper or a null entity is
            // shown to the user instead of crashing.
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.rl_head_attr) {//查看个人、群组、PMS基本信息
                onTopAttrClick();
            } else if (id == ucux.app.R.id.tv_agree) {
                // The listener gives GroupRequestHelper the current mGroups, which is null until
                // getGroupAsync succeeds, and the agree-invite event code. It keeps any group the
                // helper sends back; the invite-code callback does nothing.
                GroupRequestHelper.onUserRequestAgreeClick(this, mUserRequest, new GroupRequestHelper.IGroupRequestListener() {
                    @Override
                    public Groups getGroups() {
                        return mGroups;
                    }

                    @Override
                    public void inCodeBack(String uinviteCode) {

                    }

                    @Override
                    public int getEventCode() {
                        return GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE;
                    }

                    @Override
                    public void getGroupBack(Groups grp) {
                        mGroups=grp;
                    }
                });
            } else if (id == ucux.app.R.id.tv_reject) {
                // Rejecting is handed entirely to GroupRequestHelper. This screen redraws only
                // when the UPDATE_USER_REQUEST event arrives.
                GroupRequestHelper.rejectRequest(v.getContext(),mUserRequest);
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }

    /**
     * Runs on every UPDATE_USER_REQUEST post, whatever cmdCode holds. It reloads the request by
     * its ReqID and keeps the current one when no local copy is found.
     */
    @Subscriber(tag = "UPDATE_USER_REQUEST")
    private void updateListData(int cmdCode) { //请求变化后重新读取本地请求信息
        try {
            UserRequest request = UserBiz.getUserRequestLocal(mUserRequest.getReqID());
            if(request!=null){
                mUserRequest=request;
                // Only the button and status area is redrawn; the header keeps whatever it already
                // shows.
                initOtherViews();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on topType. If the matching lookup has not finished or has failed, the field is
     * null: user and group are passed on as null, the room is passed to
     * RoomDetailActivity.newIntent as null, and the PMS branch throws inside onClick's try.
     */
    private void onTopAttrClick() {
        if(topType==TOP_TYPE_USER){
            ContactDetailMgr.runUserDetailActy(this, mUser);
        }else if(topType==TOP_TYPE_GROUP){
            ContactDetailMgr.runGroupUnknowDetailActy(this,mGroups);
        }else if(topType==TOP_TYPE_GRPPM){
            startActivity(GroupNumberSettingDetail.newIntentByPmsid(this,mPmSession.getPMSID()));
        }else if(topType==TOP_TYPE_ROOM){
            startActivity(RoomDetailActivity.newIntent(this,mRoom));
        }
    }
}
