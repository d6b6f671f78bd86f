/*
 * Displays one room's details and lets the current user follow or leave it, change how others may
 * join, manage admins, and open or close the room. The screen is built from a Room passed in the
 * intent, or from a room id that is looked up first in the local store through FBlogBiz and then
 * through FBlogApi. setContentUI must run once before initValues, which rebuilds the views from
 * mRoom and the two role flags in adminStatus. Successful follow, transfer and admin changes take
 * the Room the server returns, save it, rerun initValues and post a RoomEvent so other lists
 * refresh. finish reports a changed follow state to the caller, and onActivityResult applies what
 * the join-type, contact, member and modify screens return.
 */
package ucux.app.circle;

import andme.lang.IgnoreException;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import ms.view.RoundImageView;

import rx.functions.Func1;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.FBlogBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.managers.UnreadHelper;
import ucux.app.sns.fblog.RoomEvent;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.AlphaImageView;
import ucux.app.views.widgets.SwipeItemLayout;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomAdmin;
import ucux.enums.RoomFollowPolicyType;
import ucux.enums.RoomStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.AppDataCache;

/**
 * A single click listener serves every clickable view on the screen, and onClick tells them apart
 * by view id. The rows that depend on the user's role get their listener set or cleared by the
 * init methods.
 */
public class RoomDetailActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Request code for CircleModifyActivity. Its result replaces mRoom and refreshes only the
     * basic info section.
     */
    private final static int REQUEST_CODE_MODIFY = 505;//修改
    /**
     * Request code for the contact picker. The picked user id comes back under extra_data.
     */
    public final static int REQUEST_CODE_ADD_ADMIN = 605;//设置管理员
    /**
     * Request code for the member list. Its result may carry an updated member count.
     */
    public final static int REQUEST_CODE_VIEW_MEMBER = 705;//查看成员

    /**
     * The room being shown. It stays null until loading finishes when the screen is started by id,
     * and most server calls replace it with the Room they return.
     */
    Room mRoom;
    RelativeLayout modifyLayout, quanxianLayout, chengyuanLayout;
    ImageView quanxianArrow,chengyuanArrow;
    TextView quanxianText, adminGroupLabel, addAdminText, pCntText;
    LinearLayout adminContainer, adminRoot;
    AlphaImageView switchFocusImg;
    List<SwipeItemLayout> swipeItemLayouts;
    Button btnOpenSwitch;

    /**
     * Lets the anonymous subscribers reach this activity for their dialogs, toasts and finish.
     */
    RoomDetailActivity mActivity = this;
    /**
     * Join policy shown in the join-type row and handed to the join-type picker. It defaults to
     * admin approval until initByBase reads it from mRoom.
     */
    private RoomFollowPolicyType followType = RoomFollowPolicyType.ByAdmPermit;
    /**
     * Invitation code handed to the join-type picker. It is emptied when the picker returns any
     * policy other than ByInvCode.
     */
    private String invCode;
    int dataType;
    /**
     * Follow state at the time the room was first loaded. finish compares it with mRoom's current
     * state to decide whether to return a result.
     */
    private boolean isFollowedCache = false;

    /**
     * Puts the whole Room in the intent and tags it with extra_type 57362, so onCreate reads
     * extra_data as a parcelable.
     */
    public static Intent newIntent(Context context, Room room){
        Intent intent = new Intent(context, RoomDetailActivity.class);
        intent.putExtra("extra_type", 57362);
        intent.putExtra("extra_data", room);
        return intent;
    }

    /**
     * Puts only the room id in the intent, tagged 57361, so onCreate has to load the room from the
     * local store or from the server.
     */
    public static Intent newIntent(Context context, long roomID){
        Intent intent = new Intent(context, RoomDetailActivity.class);
        intent.putExtra("extra_type", 57361);
        intent.putExtra("extra_data", roomID);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while reading the extras or building the screen goes to screenLoadError.
        // This includes the UxException thrown for a missing id.
        try {
            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();

            // The default is 57362, so an intent without extra_type is read as carrying a Room.
            dataType = getIntent().getIntExtra("extra_type", 57362);
            if (dataType == 57362) {
                mRoom = getIntent().getParcelableExtra("extra_data");
                // If extra_data held no Room, mRoom is null here and this call throws into the
                // catch below.
                isFollowedCache = mRoom.getIsFollowed();
                setContentUI();
            } else {
                // -1 is what comes back when extra_data holds no id, and it is rejected as a data
                // error before any lookup.
                long rid = getIntent().getLongExtra("extra_data", -1);
                if (rid == -1) throw new UxException("数据错误.");
                getRoomAsync(rid);
            }
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * Applies the themed status bar color again after a skin change, the same step onCreate runs
     * at startup.
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * The layout must be inflated and the views bound before initValues, because initValues and
     * the init methods write to the fields that findViews sets.
     */
    private void setContentUI(){
        setContentView(ucux.app.R.layout.activity_circle_detail);
        findViews();
        initValues();
    }

    private void  getRoomAsync(final long rid) {
        //先从本地取
        Room local = FBlogBiz.getRoom(rid);
        if (local != null) {
            mRoom = local;
            isFollowedCache = mRoom.getIsFollowed();
            setContentUI();
        } else {
            // The server is asked only when the local store has no room for this id. The
            // subscriber owns its loading dialog from onStart until onNext or onError.
            FBlogApi.getRoomAsync(rid).compose(new ApiScheduler<Room>()).subscribe(
                    new DefaultSubscriber<Room>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            dialog = AppUtil.showLoading(mActivity, "正在获取圈子信息...");
                        }

                        @Override
                        public void onNext(Room room) {
                            mRoom = room;
                            // A room the user follows is saved locally and the followed list is
                            // notified. An unfollowed room is not stored here.
                            if (mRoom.getIsFollowed()) {
                                FBlogBiz.saveRoom(mRoom);
                                //刷新列表
                                RoomEvent.notifyFollowedRoomUpdated();
                            }
                            isFollowedCache = mRoom.getIsFollowed();
                            // quanxianText stays null until findViews has run. That tells whether
                            // the layout still has to be inflated or only its values refreshed.
                            if (quanxianText == null){
                                setContentUI();
                            }else{
                                initValues();
                            }
                            DialogUtil.hideDialog(dialog);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Without a room the screen has nothing to show, so the error dialog's
                            // 退出 button closes the activity.
                            AppUtil.toError(dialog, "获取圈子信息失败：" + ContentsKt.getFriendlyMessage(e),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            mActivity.finish();
                                        }
                                    }, "退出", false);
                        }
                    }
            );
        }



    }

    /**
     * When the follow state differs from the one at load time, RESULT_OK carries the new state in
     * extra_boolean. For example, a room loaded as followed and then left returns false to the
     * caller.
     */
    @Override
    public void finish() {
        // A null mRoom, when loading failed or never finished, throws here. The exception is
        // ignored so the activity still closes.
        try {
            if (mRoom.getIsFollowed() != isFollowedCache) {
                Intent intent = new Intent();
                intent.putExtra("extra_boolean", mRoom.getIsFollowed());
                setResult(RESULT_OK, intent);
            }
        } catch (Exception e) {
        }
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    /**
     * Binds the views and registers this activity on back, the follow toggle, the QR card row and
     * the open/close button.
     */
    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("圈子");

        switchFocusImg = (AlphaImageView) findViewById(ucux.app.R.id.switch_focus);
        switchFocusImg.setOnClickListener(this);
        adminContainer = (LinearLayout) findViewById(ucux.app.R.id.admin_container);
        modifyLayout = (RelativeLayout) findViewById(ucux.app.R.id.modify_layout);
        quanxianLayout = (RelativeLayout) findViewById(ucux.app.R.id.quanxian_layout);
        chengyuanLayout = (RelativeLayout) findViewById(ucux.app.R.id.chengyuan_layout);
        adminRoot = (LinearLayout) findViewById(ucux.app.R.id.ll_admin);
        findViewById(ucux.app.R.id.erweima_layout).setOnClickListener(this);
        quanxianText = (TextView) findViewById(ucux.app.R.id.quanxian_text);
        adminGroupLabel = (TextView) findViewById(ucux.app.R.id.group_label);
        addAdminText = (TextView) findViewById(ucux.app.R.id.add_admin_text);

        quanxianArrow = (ImageView) findViewById(ucux.app.R.id.quanxian_arrow);
        pCntText = (TextView) findViewById(ucux.app.R.id.chengyuan_text);
        chengyuanArrow = (ImageView) findViewById(ucux.app.R.id.chengyuan_arrow);
        btnOpenSwitch = (Button) findViewById(ucux.app.R.id.btn_open_switch);
        btnOpenSwitch.setOnClickListener(this);
    }

    /**
     * Role flags from Room.isAdmin, both false until initValues runs. Index 0 unlocks the admin
     * features: the join-type picker, admin mode in the member list, and showing the invite code.
     * Index 1 unlocks the owner features: modify, adding and editing admins, and the open/close
     * switch.
     */
    boolean[] adminStatus = new boolean[]{false, false};

    private void initValues() {
        // adminStatus is recomputed for followed rooms and cleared for unfollowed ones. It must be
        // set before setBtnOpenSwitchStatus() and the modify row below read it.
        if (mRoom.getIsFollowed()) {
            adminStatus = mRoom.isAdmin(AppDataCache.instance().getUID());
            if (adminStatus[0]) {//管理员
                initByAdmin();
            } else {
                initByNomal();
            }
        } else {
            adminStatus = new boolean[]{false, false};
            initByUnfollowed();
        }
        setBtnOpenSwitchStatus();
        // Only index 1 shows the modify row. The row is hidden for everyone else.
        if (adminStatus[1]) {
            //如果是圈主显示修改圈子
            modifyLayout.setVisibility(View.VISIBLE);
            modifyLayout.setOnClickListener(this);
        } else {
            modifyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The button shows only when index 1 is set and privacy is 1. A closed room shows 打开圈子 on a
     * blue background, and any other status shows 关闭圈子 on red.
     */
    private void setBtnOpenSwitchStatus() {
        if (adminStatus[1] && mRoom.getPrivacy()==1) {//圈主只显示私有圈
            btnOpenSwitch.setVisibility(View.VISIBLE);
            if (mRoom.getStatus() == RoomStatus.Close.getValue()) {
                btnOpenSwitch.setText("打开圈子");
                btnOpenSwitch.setBackgroundResource(ucux.app.R.drawable.selector_conner_deep_blue);
            } else {
                btnOpenSwitch.setText("关闭圈子");
                btnOpenSwitch.setBackgroundResource(ucux.app.R.drawable.bg_conner_solid_button_red);
            }
        } else {
            btnOpenSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * 基本信息
     */
    private void initByBase() {

        // Fills picture, name, description, number, topic count and member count from mRoom, and
        // loads followType and invCode. Every role path runs it, and it reruns after modify
        // returns. It reads adminStatus through setAllowTypeText, so the flags must be set before
        // it runs.
        RoundImageView displayImagePic = (RoundImageView) findViewById(com.ucuxin.ucuxin.R.id.head_img);
        ImageLoader.load(mRoom.getPic(), displayImagePic, ucux.app.R.drawable.placeholder_room);
        TextView typeText = (TextView) findViewById(com.ucuxin.ucuxin.R.id.name_text);
        typeText.setText(mRoom.getName());
        TextView descText = (TextView) findViewById(ucux.app.R.id.desc_text);
        // An empty or null description hides the text view instead of leaving a blank line.
        if (TextUtils.isEmpty(mRoom.getDesc())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(mRoom.getDesc());
        }
        TextView circleNoTxt = ((TextView) findViewById(ucux.app.R.id.circle_no_text));
        circleNoTxt.setText(String.valueOf(mRoom.getNo()));
        TextView textViewZhuTiCount = ((TextView) findViewById(ucux.app.R.id.zhuti_cnt_text));
        textViewZhuTiCount.setText(mRoom.getTopicCnt() + "条");

        typeText = (TextView) findViewById(ucux.app.R.id.leixing_text);
        // Privacy 2 is labeled public and hides the join-type and member rows. Any other value is
        // labeled private and shows both rows.
        if (mRoom.getPrivacy() == 2) {
            typeText.setText("公有圈");
            quanxianLayout.setVisibility(View.GONE);
            chengyuanLayout.setVisibility(View.GONE);
        } else {
            quanxianLayout.setVisibility(View.VISIBLE);
            chengyuanLayout.setVisibility(View.VISIBLE);
            typeText.setText("私有圈");
        }
        // valueOf maps the stored int policy onto the enum. That value then picks the label in
        // setAllowTypeText.
        followType = RoomFollowPolicyType.valueOf(mRoom.getFollowPolicy());
        invCode = mRoom.getInvCode();
        setAllowTypeText();
        pCntText.setText(mRoom.getUserCnt() + "人");
    }

    /**
     * Path for a user who does not follow the room. It shows the follow icon, hides both arrows,
     * and hides the admin label and admin list.
     */
    private void initByUnfollowed() {
        initByBase();
        switchFocusImg.setImageResource(ucux.app.R.drawable.follow1);
        quanxianArrow.setVisibility(View.INVISIBLE);
        chengyuanArrow.setVisibility(View.INVISIBLE);
        // Non-followers cannot open the member list or the join-type picker.
        chengyuanLayout.setOnClickListener(null);
        quanxianLayout.setOnClickListener(null);
        adminGroupLabel.setVisibility(View.GONE);
        adminRoot.setVisibility(View.GONE);
    }

    /**
     * Shared part for followers. It sets the unfollow icon, makes the member row clickable and
     * rebuilds the admin list from mRoom. initByAdmin and initByNomal both call it first, then
     * adjust the join-type row and the add-admin text.
     */
    private void initByFollowed() {
        initByBase();
        switchFocusImg.setImageResource(ucux.app.R.drawable.unfollow);
        chengyuanLayout.setOnClickListener(this);
        adminGroupLabel.setVisibility(View.VISIBLE);
        adminRoot.setVisibility(View.VISIBLE);
        initAdminsLayout(mRoom.getRoomAdmins());
    }

    /**
     * Runs when index 0 is set. The join-type row becomes clickable, and the add-admin text shows
     * only when index 1 is also set.
     */
    private void initByAdmin() {
        initByFollowed();
        //是管理员,更改可加入类型,添加管理员功能
        quanxianArrow.setVisibility(View.VISIBLE);
        chengyuanArrow.setVisibility(View.VISIBLE);
        quanxianLayout.setOnClickListener(this);

        if (adminStatus[1]) {//是圈主，可以添加管理员
            addAdminText.setVisibility(View.VISIBLE);
            addAdminText.setOnClickListener(this);
        } else {
            addAdminText.setVisibility(View.GONE);
            addAdminText.setOnClickListener(null);
        }
    }

    /**
     * Followers without index 0 see no arrows and cannot open the join-type picker or add admins,
     * but the member row stays clickable.
     */
    private void initByNomal() {
        initByFollowed();
        //不是管理员，不能更改类型,不能编辑管理员
        quanxianArrow.setVisibility(View.INVISIBLE);
        chengyuanArrow.setVisibility(View.INVISIBLE);
        addAdminText.setVisibility(View.GONE);
        addAdminText.setOnClickListener(null);
        quanxianLayout.setOnClickListener(null);
    }

    /**
     * Maps followType to the join-type label. The invite-code label includes mRoom's code only
     * when index 0 is set; a code ABCD shows as 邀请码加入(邀请码：ABCD). Any other policy writes no label,
     * so the previous text stays.
     */
    private void setAllowTypeText() {
        if (followType == RoomFollowPolicyType.NeverAllowed) {
            quanxianText.setText("管理员手动添加");
        } else if (followType == RoomFollowPolicyType.ByInvCode) {
            if (adminStatus[0]) {
                quanxianText.setText(String.format("邀请码加入(邀请码：%s)", mRoom.getInvCode()));
            } else {
                quanxianText.setText("邀请码加入");
            }
        } else if (followType == RoomFollowPolicyType.ByAdmPermit) {
            quanxianText.setText("管理员审核");
        }
    }

    /**
     * The container is cleared before rows are added again, so repeated initValues calls do not
     * duplicate admins. A null list leaves it empty. Each row is in edit mode only when index 1 is
     * set.
     */
    private void initAdminsLayout(List<RoomAdmin> roomAdmins) {
        adminContainer.removeAllViews();

        if (roomAdmins == null) return;
        for (final RoomAdmin admin : roomAdmins) {
            addAdminLayout(admin, adminStatus[1]);
        }
    }

    /**
     * 添加管理员布局项
     *
     * @param admin      添加管理员对象
     * @param isEditMode 是否是编辑模式 显示删除 、转让、、、、
     */
    private void addAdminLayout(final RoomAdmin admin, boolean isEditMode) {
        // Inflated with no parent. The row is attached by the addView call at the end of this
        // method.
        View itemView = getLayoutInflater().inflate(ucux.app.R.layout.adapter_icon_text_swipe_menu, null);
        RelativeLayout left = (RelativeLayout) itemView.findViewById(ucux.app.R.id.lot_swipe_menu);
        // Clearing the swipe menu leaves nothing to reveal. So the owner's own row, and every row
        // outside edit mode, offers no transfer or remove action.
        if (isEditMode) {
            if (admin.getUID() == AppDataCache.instance().getUID()) {//不能操作自己
                left.removeAllViews();
            } else {
                // tv_out_admin transfers ownership to this admin and tv_del_admin removes the
                // admin role. Each listener captures its own admin.
                itemView.findViewById(ucux.app.R.id.tv_out_admin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOutAdmin(admin);
                    }
                });
                itemView.findViewById(ucux.app.R.id.tv_del_admin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDelAdmin(admin);
                    }
                });
            }

        } else {
            left.removeAllViews();
        }
        //异步加载图片
        ImageView displayImagePic = (ImageView) itemView.findViewById(ucux.app.R.id.iconImgV);
        ImageLoader.load(admin.getUPic(), displayImagePic, ucux.app.R.drawable.placeholder_room);

        TextView typeText = (TextView) itemView.findViewById(ucux.app.R.id.nameTxt);
        typeText.setText(admin.getUName());

        adminContainer.addView(itemView);
    }

    /**
     * 圈主转让
     */
    private void onOutAdmin(final RoomAdmin admin) {
        // Transfers ownership to the chosen admin. On a non-null Room, initValues recomputes the
        // flags, so the owner-only controls follow the new ownership at once.
        FBlogApi.transferRoom(mRoom.getRoomID(), admin.getUID())
                .compose(new ApiScheduler<Room>())
                .subscribe(
                        new DefaultSubscriber<Room>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onStart() {
                                dialog = AppUtil.showLoading(mActivity, "正在移交圈主...");
                            }

                            @Override
                            public void onNext(Room room) {
                                if (room != null) {
                                    mRoom = room;
                                    FBlogBiz.saveRoom(mRoom);
                                    initValues();
                                    AppUtil.showTostMsg(mActivity, "转移成功。");
                                    //刷新列表
                                    RoomEvent.notifyFollowedRoomUpdated();
                                }
                                // The dialog is hidden even when the server returns null. In that
                                // case mRoom and the screen are left unchanged.
                                DialogUtil.hideDialog(dialog);
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtil.toError(dialog, e);
                            }
                        }
                );
    }

    /**
     * 取消管理员
     */
    private void onDelAdmin(final RoomAdmin admin) {
        // Removes the admin role. As with the transfer, a returned Room replaces mRoom, is saved,
        // and rebuilds the screen including the admin list.
        FBlogApi.removeRoomAdmin(mRoom.getRoomID(), admin.getUID())
                .compose(new ApiScheduler<Room>())
                .subscribe(
                        new DefaultSubscriber<Room>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onStart() {
                                dialog = AppUtil.showLoading(mActivity, "正在移除管理员...");
                            }

                            @Override
                            public void onNext(Room room) {
                                if (room != null) {
                                    mRoom = room;
                                    FBlogBiz.saveRoom(mRoom);
                                    initValues();
                                    AppUtil.showTostMsg(mActivity, "移除成功。");
                                    //刷新列表
                                    RoomEvent.notifyFollowedRoomUpdated();
                                }
                                DialogUtil.hideDialog(dialog);
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtil.toError(dialog, e);
                            }
                        }
                );
    }


    /**
     * Dispatches by view id. An exception from any branch, including the checks that run before a
     * follow, is shown through showExceptionMsg instead of escaping.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == ucux.app.R.id.modify_layout) {
                Intent intent = new Intent(this, CircleModifyActivity.class);
                intent.putExtra("extra_data", mRoom);
                startActivityForResult(intent, REQUEST_CODE_MODIFY);
            } else if (v.getId() == ucux.app.R.id.switch_focus) {
                onSwitchFocusClick();
            } else if (v.getId() == ucux.app.R.id.add_admin_text) {
                // Sets the picker to a single selection over all contacts with the RoomAddManager
                // action. The chosen id comes back in onActivityResult under
                // REQUEST_CODE_ADD_ADMIN.
                ContactScene scene = new ContactScene();
                scene.setMultiSelection(false);
                scene.setCloneSelected(false);
                scene.setClearSelected(true);
                scene.setSceneType(ContactSceneDataType.All);
                scene.setActionType(ContactSceneActionType.RoomAddManager);
                PBIntentUtl.runSelectContact(this, scene, REQUEST_CODE_ADD_ADMIN);
            } else if (v.getId() == ucux.app.R.id.quanxian_layout) {
                // Passes the current policy value, the invite code and the room id. The result
                // comes back under CircleJoinTypeActivity.REQUEST_CODE_ALLOW_TYPE.
                IntentUtil.runChoiceCircleJoineTypeActivity(this, followType.getValue(),
                        invCode, CircleJoinTypeActivity.REQUEST_CODE_ALLOW_TYPE, true
                        , mRoom.getRoomID());
            } else if (v.getId() == ucux.app.R.id.chengyuan_layout) {//圈成员
                // Index 0 is passed along with the room id. The member count that comes back
                // updates the row in onActivityResult.
                IntentUtil.runRoomFollowedListActivity(this, mRoom.getRoomID(), adminStatus[0], REQUEST_CODE_VIEW_MEMBER);
            } else if (v.getId() == ucux.app.R.id.erweima_layout) {//二维码名片
                // Page tracking brackets the QR card launch, begin and end both under the same
                // page id.
                MtaManager.trackBeginPage(mActivity, "3001");
                PBIntentUtl.runQRCodeCardActy(
                        this,
                        VCardBiz.getRoomVCard(mRoom),
                        VCardBiz.genBottomPrompt("fblog", null));
                MtaManager.trackEndPage(mActivity, "3001");
            } else if (v.getId() == ucux.app.R.id.btn_open_switch) {
                onOpenSwitch();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * 添加管理员
     */
    private void addRoomAdminAsync(long uID) {
        // The dialog is dismissed and the success toast shown before the Room is checked. When the
        // server returns no Room, the screen stays as it was.
        FBlogApi.addRoomAdmin(mRoom.getRoomID(), uID)
                .compose(new ApiScheduler<Room>())
                .subscribe(
                        new DefaultSubscriber<Room>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onStart() {
                                dialog = AppUtil.showLoading(mActivity, "正在设为管理员");
                            }

                            @Override
                            public void onNext(Room room) {
                                dialog.dismiss();
                                AppUtil.showTostMsg(mActivity, "添加管理员成功.");
                                if (room != null) {
                                    FBlogBiz.saveRoom(room);
                                    mRoom = room;
                                    initValues();
                                    //刷新列表
                                    RoomEvent.notifyFollowedRoomUpdated();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtil.toError(dialog, e);
                            }
                        }
                );
    }

    /**
     * 开启关闭圈
     */
    private void onOpenSwitch() {
        // Sends true when the room's status is not Close and false when it is. Afterwards only the
        // flags and the switch button are refreshed, and the room is not saved locally here.
        boolean openRoom = (mRoom.getStatus() != RoomStatus.Close.getValue());
        FBlogApi.closeRoom(mRoom.getRoomID(), openRoom)
                .compose(new ApiScheduler<Room>())
                .subscribe(
                        new DefaultSubscriber<Room>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onStart() {
                                dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                            }

                            @Override
                            public void onNext(Room room) {
                                if (room != null) {
                                    mRoom = room;
                                    // The flags are recomputed directly instead of through
                                    // initValues, so the rest of the screen keeps its current
                                    // state.
                                    adminStatus = mRoom.isAdmin(AppDataCache.instance().getUID());
                                    setBtnOpenSwitchStatus();
                                    AppUtil.showTostMsg(mActivity, "处理成功。");
                                }
                                DialogUtil.hideDialog(dialog);
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtil.toError(dialog, e);
                            }
                        }
                );
    }

    /**
     * 加入或退出圈子
     */
    private void onSwitchFocusClick() throws IgnoreException {
        // One toggle icon serves both actions. It leaves a followed room after confirmation and
        // starts following an unfollowed one.
        if (mRoom.getIsFollowed()) {
            exitRoom();
        } else {
            followRoom();
        }
    }

    /**
     * 关注
     */
    private void followRoom() throws IgnoreException {

        // Public rooms (privacy 2) are followed right away. Other rooms branch on the join policy:
        // manual-only shows a message, invite code asks for a code, and admin approval sends a
        // request that leaves mRoom as it is.
        if (mRoom.getPrivacy() == 2) {//公有圈
            // Runs for the room's group before any request. If it throws, no request is sent.
            ucux.frame.util.AppUtil.checkFblogFuncControl(this, mRoom.getGID(), false);
            FBlogApi.applyFollowAsync(mRoom.getRoomID())
                    .compose(new ApiScheduler<Room>())
                    .subscribe(
                            new DefaultSubscriber<Room>() {
                                SweetAlertDialog dialog;

                                @Override
                                public void onStart() {
                                    dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                                }

                                @Override
                                public void onNext(Room room) {
                                    // Replaces mRoom with the server's Room, stores it, and
                                    // rebuilds the whole screen from its follow state.
                                    mRoom = room;
                                    FBlogBiz.saveRoom(room);
                                    initValues();
                                    AppUtil.showTostMsg(RoomDetailActivity.this, "关注成功。");
                                    //刷新实体列表
                                    RoomEvent.notifyRoomFollowed(room);
                                    DialogUtil.hideDialog(dialog);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e));
                                }
                            }
                    );

        } else {
            // A manual-only policy stops here with a message and sends no request.
            if (mRoom.getFollowPolicy() == RoomFollowPolicyType.NeverAllowed.getValue()) {//不允许申请
                AppUtil.showTostMsg(mActivity, "该圈子不允许申请加入,只能管理员手动添加。");
                return;
            } else {
                ucux.frame.util.AppUtil.checkFblogFuncControl(this, mRoom.getGID(), false);
                if (mRoom.getFollowPolicy() == RoomFollowPolicyType.ByInvCode.getValue()) {//邀请码加入
                    followRoomByInvCode();
                } else if (mRoom.getFollowPolicy() == RoomFollowPolicyType.ByAdmPermit.getValue()) {//管理员审核
                    //申请
                    FBlogApi.applyFollowAsync(mRoom.getRoomID())
                            .compose(new ApiScheduler<Room>())
                            .subscribe(
                                    new DefaultSubscriber<Room>() {
                                        SweetAlertDialog dialog;

                                        @Override
                                        public void onStart() {
                                            dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                                        }

                                        @Override
                                        public void onNext(Room room) {
                                            // The request only waits for approval, so mRoom and
                                            // the screen stay in the unfollowed layout.
                                            AppUtil.toSuccess(dialog, "成功发送请求，等待管理员审核。");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            AppUtil.toError(dialog, e);
                                        }
                                    }
                            );
                }
            }

        }
    }

    /**
     * 邀请码加入
     */
    private void followRoomByInvCode() {
        // The input is checked before any network call. Empty input shows 请输入邀请码, and any length
        // other than 4 shows a format error; AB1 and AB123 are rejected while AB12 is sent. The
        // dialog stays open after a rejected code.
        InputAlertDialog inputAlertDialog = FBlogBiz.getInputAlertDialog(this);
        inputAlertDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog dialog) {
                try {
                    String code = dialog.getEditText();
                    if (TextUtils.isEmpty(code)) {
                        AppUtil.showTostMsg(RoomDetailActivity.this, "请输入邀请码");
                        return;
                    }
                    if (code.length() != 4) {
                        AppUtil.showTostMsg(RoomDetailActivity.this, "邀请码格式不正确");
                        return;
                    }
                    dialog.dismiss();
                    followByInvCodeAsync(code);
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(RoomDetailActivity.this, e);
                }
            }
        });
        inputAlertDialog.show();
    }

    /**
     * 邀请码申请加入
     */
    private void followByInvCodeAsync(String inviteCode) {
        //申请
        FBlogApi.applyFollowAsync(mRoom.getRoomID(), inviteCode)
                .compose(new ApiScheduler<Room>())
                .subscribe(
                        new DefaultSubscriber<Room>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onStart() {
                                dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                            }

                            @Override
                            public void onNext(Room room) {
                                // Handled like the public-room case: the returned Room is saved,
                                // the screen rebuilt and RoomFollowed posted. A failure shows the
                                // server's reason in the dialog.
                                mRoom = room;
                                FBlogBiz.saveRoom(room);
                                initValues();
                                AppUtil.showTostMsg(RoomDetailActivity.this, "关注成功，您可以在该圈子发言了。");
                                //刷新实体列表
                                RoomEvent.notifyRoomFollowed(room);
                                DialogUtil.hideDialog(dialog);
                            }

                            @Override
                            public void onError(Throwable e) {
                                AppUtil.toError(dialog, "关注失败,原因：" + ContentsKt.getFriendlyMessage(e));
                            }
                        }
                );
    }

    /**
     * 退出圈子
     */
    private void exitRoom() {
        // Asks for confirmation. The confirm slot is labeled 取消 and the cancel slot 确定, and only
        // the cancel listener starts the exit, so the 确定 button leaves the room. The same dialog
        // is handed to exitRoomAsync.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText(String.format("确定退出圈子'%s'", mRoom.getName()));
        dialog.setConfirmText("取消");
        dialog.setCancelText("确定");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetDialog) {
                exitRoomAsync(dialog);
            }
        });

        dialog.show();
    }

    /**
     * 退出圈子
     */
    private void exitRoomAsync(SweetAlertDialog dialog) {
        // The map step runs once the server accepts the quit. It marks mRoom unfollowed, saves it
        // and asks lists to reload, all before the subscriber sees the result.
        FBlogApi.quitFollow(mRoom.getRoomID()).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                mRoom.setIsFollowed(false);
                FBlogBiz.saveRoom(mRoom);
                //刷新实体列表
                RoomEvent.notifyReloadRoomList();
                return o;
            }
        }).compose(new ApiScheduler<Object>()).subscribe(
                new ApiSubscriber<Object>() {

                    @Override
                    public void onStart() {
                        // The confirmation dialog becomes a progress view that cannot be dismissed
                        // while the request runs.
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setContentText("正在处理，请稍后...");
                    }

                    @Override
                    public void onNext(Object o) {
                        // initValues now sees isFollowed as false and shows the unfollowed layout.
                        // Unread topic notices for this room are then cleared.
                        initValues();
                        AppUtil.showTostMsg(RoomDetailActivity.this, "取消关注成功。");

                        UnreadHelper.instance().clearFblogMainTopicNotify(mRoom.getRoomID());
                        //更新本地列表
                        RoomEvent.notifyRoomFollowCanceled(mRoom);
                        DialogUtil.hideDialog(dialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }
                }
        );
    }

    /**
     * Any result other than RESULT_OK is ignored. Each request code then updates mRoom and only
     * the views it affects.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // data is not null-checked for join type or add-admin. A null intent there ends in this catch.
        try {
            if (requestCode == CircleJoinTypeActivity.REQUEST_CODE_ALLOW_TYPE) {// 加入方式
                // Falls back to admin approval if the extra is missing. The invite code is kept
                // only for ByInvCode, so switching away clears it both in the field and in mRoom.
                followType = RoomFollowPolicyType.valueOf(data.getIntExtra("extra_data", RoomFollowPolicyType.ByAdmPermit.getValue()));
                if (followType == RoomFollowPolicyType.ByInvCode) {
                    invCode = data.getStringExtra("extra_string");
                } else {
                    invCode = "";
                }
                mRoom.setFollowPolicy(followType.getValue());
                mRoom.setInvCode(invCode);
                setAllowTypeText();
                FBlogBiz.saveRoom(mRoom);
                RoomEvent.notifyFollowedRoomUpdated();
            } else if (requestCode == REQUEST_CODE_ADD_ADMIN) {// 添加管理员

                // 0 means no user came back, so no request is sent.
                long uID = data.getLongExtra("extra_data", 0);
                if (uID == 0) {
                    return;
                }
                addRoomAdminAsync(uID);

            } else if (requestCode == REQUEST_CODE_VIEW_MEMBER) {//查看成员
                //返回成员个数
                if (data != null && data.hasExtra("extra_data")) {
                    // Applied only when the member list returned a count. A count of 12, for
                    // example, shows as 12人 and is saved into the room.
                    int p = data.getIntExtra("extra_data", mRoom.getUserCnt());
                    pCntText.setText(p + "人");
                    mRoom.setUserCnt(p);
                    FBlogBiz.saveRoom(mRoom);
                    RoomEvent.notifyFollowedRoomUpdated();
                }
            } else if (requestCode == REQUEST_CODE_MODIFY) {
                //修改圈子信息
                if (data != null && data.hasExtra("extra_data")) {
                    // Only the basic info section is redrawn. The flags, the admin list and the
                    // switch keep their current state.
                    mRoom = data.getParcelableExtra("extra_data");
                    initByBase();
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
