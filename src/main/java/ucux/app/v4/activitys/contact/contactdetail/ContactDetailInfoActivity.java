/*
 * Shows one contact's detail page in one of three scenes: friend, group member or plain user. The
 * scene comes from a DetailModel in the launching intent. onCreate reads that model and builds the
 * views, then initByScence paints any locally cached entity at once and refreshes it through Rx
 * subscriptions registered with addSubscription. Extended profile rows load separately into a
 * RecyclerView below a fixed header. Whichever of member, user and userFriend is loaded is shared
 * by all action methods, which pick one by scanBean.scanType. Results from the remark, member-edit
 * and add-friend screens return through onActivityResult.
 */
package ucux.app.v4.activitys.contact.contactdetail;

import andme.core.widget.recycler.ItemDecorationLinearColor;
import andme.lang.StringsKm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import halo.common.android.Util_dimenKt;
import halo.common.android.adapter.RecyclerAdapterWrapper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ms.view.CircleImageView;
import ms.view.alert.ActionSheet;

import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.biz.PMBiz;
import ucux.app.contact.ContactDetailModifyActivity;
import ucux.app.contact.addmanager.InviteToRegistHelper;
import ucux.app.hxchat.ChatScene;
import ucux.app.managers.InputChecker;
import ucux.app.sns.fblog.topicdisplay.user.UserTopicIndexUI;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.sys.FeedbackLogActivity;
import ucux.arch.BaseActivity;
import ucux.arch.BaseViewModel;
import ucux.core.ContentsKt;
import ucux.core.content.CoreIntent;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.diplaytmp.BaseDisplayTemplate;
import ucux.entity.common.diplaytmp.UserExtraDetail;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.User;
import ucux.frame.api.OtherApi;
import ucux.frame.api.SnsApi;
import ucux.frame.api.UserApi;
import ucux.frame.biz.UserBiz;
import ucux.frame.manager.SkinRes;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cpt.Comparators;

public class ContactDetailInfoActivity extends BaseActivity<BaseViewModel> implements View.OnClickListener {
    /**
     * Request code for the single-field remark editor; onActivityResult skips the network call
     * when the returned remark equals the current one.
     */
    protected static final int REQUEST_CODE_REMARK = 51;

    /**
     * The member edit screen returns the edited member as JSON under "extra_data".
     */
    protected static final int REQUEST_CODE_MODIFY_MEMBER_DETAIL = 52;//编辑群成员信息

    /**
     * Request code for the add-friend input screen, which returns two strings, a remark and
     * request info, that are passed to addUserFriendAsync.
     */
    private static final int REQUEST_CODE_ADD_EXTRAS = 257;

    /**
     * Shown instead of a real number when it must stay hidden; setTelUiValue passes it through
     * unchanged, without the number-format check.
     */
    private static final String TEL_PLACEHOLDER = "手机号已隐藏";

    /**
     * Status codes 1 to 4 are stored as tags on leftBtn and rightBtn by the setLeftView and
     * setRightView methods and read back by onLeftClick and onRightClick; they must stay distinct
     * because onBtnClick switches on them.
     */
    private static final int STATUS_BUTTON_SEND_SMS = 1;// 发送短信邀请

    private static final int STATUS_BUTTON_SEND_MSG = 2; // 发私信

    private static final int STATUS_BUTTON_SEND_PHONE = 3;// 打电话

    private static final int STATUS_BUTTON_SEND_ADD_FRIEND = 4;// 加为好友



    /**
     * Outer-instance reference used inside anonymous listeners and subscribers, where this would
     * refer to the inner object.
     */
    protected ContactDetailInfoActivity mActivity = this;

    /**
     * Which of member, user and userFriend is filled depends on the scene and on which loads have
     * finished, so each may be null at any given moment.
     */
    private Member member;

    private User user;

    UserFriend userFriend;

    /**
     * Read from the intent's "extra_data". Its UID, FID, GID, MID and scanType drive every query.
     * changeToUserFriendScence and changeToUserScence rewrite it in place, so later actions follow
     * the new scene.
     */
    protected DetailModel scanBean;

    /**
     * Set by each set*UiValue method; onClick returns early until then, so taps made before the
     * first paint do nothing.
     */
    boolean isInitialed = false;

    protected TextView headNameText;


    protected LinearLayout layoutLeft;

    protected FrameLayout layoutLeftContainer;

    protected TextView leftBtn;

    protected LinearLayout layoutRight;

    protected FrameLayout layoutRightContainer;

    protected TextView rightBtn;


    protected ImageButton moreBtn;

    protected LinearLayout layoutBtnContainer;

    protected ImageView imgLeft;

    protected ImageView imgRight;



    protected TextView regionText;



    /**
     * Holds the fixed info header and, below it, the extended profile rows; extAdapter is wrapped
     * so the header can be added in front of its items.
     */
    private RecyclerView extRecycler;

    private RecyclerAdapterWrapper adapterWrapper;

    private ContactDetailExtAdapter extAdapter;

    /**
     * Order matters: initExtras must fill scanBean before initByScence reads it, and findViews can
     * only run after setContentView. Any setup exception goes to AppUtil.screenLoadError instead
     * of crashing the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initExtras();
            setContentView(R.layout.activity_contact_detail_info);
            applyTransparentStatusBar();
            findViews();
            initByScence();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * Wires the toolbar, head image and bottom button views to this activity's onClick. The name,
     * phone and region views live in the recycler header, so initHeaderView runs last, once
     * extRecycler has its layout manager.
     */
    private void findViews() {
        findViewById(ucux.bl.R.id.navBar);
        headNameText = findViewById(ucux.bl.R.id.navTitle);
        View headBg = findViewById(R.id.head_bg_img);
        View back = findViewById(ucux.bl.R.id.navBack);
        // Applies the user top-bar skin background to the head background image.
        SkinRes.applyUserTopBgSkinAttr(this, headBg, true);
        back.setOnClickListener(this);
        moreBtn = findViewById(R.id.navMore);
        moreBtn.setOnClickListener(this);
        headImg = findViewById(com.ucuxin.ucuxin.R.id.head_image);

        layoutLeftContainer = findViewById(R.id.lot_left_container);
        layoutRightContainer = findViewById(R.id.lot_right_container);


        layoutLeft = findViewById(R.id.lot_left);
        layoutRight = findViewById(R.id.lot_right);


        leftBtn = findViewById(R.id.left_text);
        rightBtn = findViewById(R.id.right_text);

        layoutLeft.setOnClickListener(this);
        layoutRight.setOnClickListener(this);

        layoutBtnContainer = findViewById(R.id.lot_btn_container);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);

        extRecycler = findViewById(R.id.extRecycler);
        extRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Draws dividers between extended rows, using the margin dimension and the dark gray theme
        // color.
        extRecycler.addItemDecoration(new ItemDecorationLinearColor(Util_dimenKt.dimen(this,
                R.dimen.margin_view),
                getResources().getColor(R.color.theme_dark_gray_bg), 1, true));
        initHeaderView();
    }

    /**
     * Inflates the fixed info block with extRecycler as the parent for layout params but without
     * attaching it, because RecyclerAdapterWrapper adds it as a header. The block therefore
     * scrolls together with the rows supplied by extAdapter.
     */
    private void initHeaderView(){
        View headerView = LayoutInflater.from(mActivity)
                .inflate(R.layout.layout_contact_detail_info_fixed, extRecycler, false);

        nameText = headerView.findViewById(com.ucuxin.ucuxin.R.id.name_text);
        uxCodeText = headerView.findViewById(R.id.uc_code_text);
        telText = headerView.findViewById(R.id.tel_text);
        regionText = headerView.findViewById(R.id.region_text);
        descText = headerView.findViewById(R.id.desc_text);
        modifyLayout = headerView.findViewById(R.id.modify_layout);
        phoneLayout = headerView.findViewById(R.id.lot_phone);
        ewmLayout = headerView.findViewById(R.id.ewm_layout);
        titleLayout = headerView.findViewById(R.id.lot_title);

        // Only these three header rows respond to taps; the other header views only display data.
        modifyLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        ewmLayout.setOnClickListener(this);

        extAdapter = new ContactDetailExtAdapter(this);
        adapterWrapper = new RecyclerAdapterWrapper(extAdapter);
        adapterWrapper.addHeaderView(headerView);
        extRecycler.setAdapter(adapterWrapper);
    }

    /**
     * Handles returns from the three sub-screens and ignores anything other than RESULT_OK.
     * Exceptions, for example from a missing extra, are shown as a message rather than crashing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        try {
            if (requestCode == REQUEST_CODE_ADD_EXTRAS) {
                String remark = data.getStringExtra("extra_string");
                String rquestInfo = data
                        .getStringExtra("extra_string2");
                addUserFriendAsync(remark, rquestInfo);
            } else if (requestCode == REQUEST_CODE_REMARK) {
                String remark = data.getStringExtra("extra_string");
                // An unchanged remark needs no server round trip.
                if (remark.equals(userFriend.getRemark()))
                    return;
                setUserFriendRemarkAsync(remark);
            } else if (requestCode == REQUEST_CODE_MODIFY_MEMBER_DETAIL) {
                String modMemberStr = data
                        .getStringExtra("extra_data");
                // An empty payload means nothing was edited, so the current member stays on
                // screen.
                if (TextUtils.isEmpty(modMemberStr))
                    return;
                // Replaces the member field with the parsed copy and repaints. When a group id is
                // present, it broadcasts so that group member lists reload.
                member = FastJsonKt.toObject(modMemberStr, Member.class);
                setMemeberUiValue(member);
                if (scanBean.GID > 0)
                    ContactEvent.notifyContactMemberListUpdated(scanBean.GID);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void initExtras() {
        // If the extra is missing, scanBean stays null and initByScence throws on scanType;
        // onCreate's catch then reports the load error.
        scanBean = (DetailModel) getIntent().getSerializableExtra("extra_data");
    }

    protected void initByScence() {
        // Only USERFRIEND and MEMEBER have dedicated paths; every other type (USER, UserEntity,
        // FBlog, PM) falls to setUserScence. Extended info is requested whichever branch runs.
        if (scanBean.scanType == DetailType.USERFRIEND) {
            setUserFriendScence();
        } else if (scanBean.scanType == DetailType.MEMEBER) {
            setMemberScence();
        } else {
            setUserScence();
        }
        initExtInfo();
    }

    private void initExtInfo(){
        // Fetches extended profile entries for scanBean.UID, orders them with
        // Comparators.SNO_CPT_ASC, converts each to a display template and shows them. Errors are
        // only printed, so the header stays usable when this call fails.
        addSubscription(OtherApi.getUserExtraDetail(scanBean.UID)
                .map(new Func1<List<UserExtraDetail>, List<BaseDisplayTemplate>>() {
                    @Override
                    public List<BaseDisplayTemplate> call(List<UserExtraDetail> userExtraDetails) {
                        if (userExtraDetails == null || userExtraDetails.isEmpty())
                            return null;
                        // Sorts the received list in place before conversion, so the display order
                        // follows the comparator, not the server order.
                        Collections.sort(userExtraDetails, Comparators.SNO_CPT_ASC);
                        List<BaseDisplayTemplate> bdtList = new ArrayList<BaseDisplayTemplate>(userExtraDetails.size());
                        for (UserExtraDetail extraDetail : userExtraDetails) {
                            // Each entry is parsed on its own. If three entries arrive and the
                            // second throws, the list holds the first and third; entries that
                            // parse to null are dropped the same way.
                            try {
                                BaseDisplayTemplate dt = extraDetail.parseToTemplate();
                                if (dt != null)
                                    bdtList.add(dt);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        return bdtList;
                    }
                })
                .compose(new ApiScheduler<List<BaseDisplayTemplate>>())
                .subscribe(new Action1<List<BaseDisplayTemplate>>() {
                    @Override
                    public void call(List<BaseDisplayTemplate> bdtList) {
                        // replaceAll swaps the adapter's rows; the header survives because it
                        // belongs to the wrapper, not to extAdapter.
                        if(bdtList != null && !bdtList.isEmpty()){
                            extAdapter.replaceAll(bdtList);
                        }else{
                            extAdapter.clear();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    private void setUserFriendScence() {
        // The cache lookup uses FID while the refresh in getUserFriendAsync queries by UID, so
        // both must be set for a friend scene.
        userFriend = ContactsBiz.getUserFriend(scanBean.FID);
        // With a cached friend, the page paints at once and refreshes silently. Without one, a
        // loading dialog blocks the page until the server answers.
        if (userFriend != null) {
            setUserFriendUiValue(userFriend);
            getUserFriendAsync(null);
        } else {
            SweetAlertDialog dialog = AppUtil.showLoading(mActivity, "正在获取好友信息，请稍后...");
            getUserFriendAsync(dialog);
        }
    }

    /**
     * A null dialog means a cached copy is already on screen, so a failure only shows a message. A
     * non-null dialog turns into an error prompt whose only button finishes the activity, since
     * there is nothing to show.
     */
    private void getUserFriendAsync(final SweetAlertDialog dialog) {
        addSubscription(UserApi.getUserFriendApi(scanBean.UID)
                .compose(new ApiScheduler<UserFriend>())
                .subscribe(new DefaultSubscriber<UserFriend>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (dialog == null) {
                            ucux.frame.util.AppUtil.showExceptionMsg(mActivity, e);
                            return;
                        }
                        AppUtil.toError(dialog, "获取好友信息失败", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    mActivity.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "退出", false);
                    }

                    @Override
                    public void onNext(UserFriend uf) {
                        super.onNext(uf);
                        // The dialog closes before the null check; on a null result nothing is
                        // painted and the current screen remains.
                        if (dialog != null)
                            dialog.dismiss();
                        if (uf == null)
                            return;
                        // Saved to the local contact cache before painting, so later ContactsBiz
                        // lookups find it.
                        ContactsBiz.saveUserFriend(uf);
                        userFriend = uf;
                        setUserFriendUiValue(userFriend);
                    }
                }));
    }

    private void setMemberScence(){
        // Cached member by group and member id. With no cache the fetch shows a loading dialog;
        // otherwise the cache is painted and refreshed quietly.
        member = MemberBiz.getMember(scanBean.GID, scanBean.MID);
        if (member == null) {
            getMemberAsync(true);
        } else {
            setMemeberUiValue(member);
            getMemberAsync(false);
        }
        // The User is fetched only to recompute the phone line: getTelString's group branch reads
        // the user's hide-from-strangers flag, which Member does not carry.
        if (scanBean.UID > 0) {
            getUserAsync(false, new Action1<User>() {
                @Override
                public void call(User user) {
                    if (user == null) return;
                    try {
                        mActivity.user = user;
                        setTelUiValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void getMemberAsync(final boolean withLoading) {
        // The subscriber owns its dialog, created in onStart only when withLoading is true.
        // onCompleted dismisses it; onError turns it into an exit prompt, or just logs when there
        // is no dialog.
        addSubscription(SnsApi.getMemberAsync(scanBean.GID, scanBean.MID, scanBean.isGetBySearch)
                .compose(new ApiScheduler<Member>())
                .subscribe(new Subscriber<Member>() {
                    SweetAlertDialog dialog = null;

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (withLoading)
                         dialog = AppUtil.showLoading(mActivity, "正在获取成员信息，请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (dialog == null)
                            return;
                        AppUtil.toError(dialog, "获取成员信息失败", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    mActivity.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "退出", false);
                    }

                    @Override
                    public void onNext(Member m) {
                        // A null result leaves whatever is already displayed.
                        if (m == null)
                            return;
                        MemberBiz.saveMember(m);
                        member = m;
                        setMemeberUiValue(member);
                    }
                }));
    }


    private void setUserScence() {
        // A person already in the local friend cache is shown as a friend, which switches the
        // scene. Otherwise a UserEntity launch may carry the User in "EXTRA_EXTRA" and shows it
        // without a network call. The current account uses the cached own user. Every other case
        // fetches from the server behind a loading dialog and shows a toast when the result is
        // null.
        final long uid = scanBean.UID;
        userFriend = ContactsBiz.getUserFriend(uid);
        if (userFriend == null) {
            if (scanBean.scanType == DetailType.UserEntity) {
                user = (User) getIntent().getSerializableExtra("EXTRA_EXTRA");
                if (user != null) {
                    setUserUiValue(user);
                } else {
                    getUserAsync(true, new Action1<User>() {
                        @Override
                        public void call(User user) {
                            if (user != null) {
                                mActivity.user = user;
                                setUserUiValue(user);
                            } else {
                                AppUtil.showTostMsg(mActivity, "没有用户相关信息。");
                            }
                        }
                    });
                }
            } else {
                if (uid == AppDataCache.instance().getUID()) {
                    user = AppDataCache.instance().getUser();
                    setUserUiValue(user);
                } else {
                    getUserAsync(true, new Action1<User>() {
                        @Override
                        public void call(User user) {
                            if (user != null) {
                                mActivity.user = user;
                                setUserUiValue(user);
                            } else {
                                AppUtil.showTostMsg(mActivity, "没有用户相关信息。");
                            }
                        }
                    });
                }
            }
        } else {
            changeToUserFriendScence(userFriend);
            // The cached friend is refreshed in the background without a dialog.
            getUserFriendAsync(null);
        }
    }

    /**
     * Rewrites scanBean so that scanType is USERFRIEND and UID, FID and UserName match the friend.
     * It must do this before setUserFriendUiValue, because that method reaches getTelString, which
     * branches on scanType. Afterwards sendPm, callPhone and inviteToRegist read userFriend.
     */
    private void changeToUserFriendScence(UserFriend uf) {
        userFriend = uf;
        scanBean.FID = uf.getFID();
        scanBean.UID = uf.getFUID();
        scanBean.scanType = DetailType.USERFRIEND;
        scanBean.UserName = uf.getFName();
        setUserFriendUiValue(uf);
        userFriend = uf;
    }

    /**
     * Reverses the friend scene after a friend is deleted. Callers must assign the user field
     * first, because setUserUiValue reaches getTelString, which in the USER branch reads that
     * field rather than the argument.
     */
    private void changeToUserScence(User u) {
        scanBean.UID = u.getUID();
        scanBean.scanType = DetailType.USER;
        setUserUiValue(u);
        user = u;
    }

    /**
     * Fetches scanBean.UID, optionally behind a loading dialog. The result, possibly null, goes
     * straight to successCallback, so every caller checks for null itself.
     */
    private void getUserAsync(boolean isShowLoading, final Action1<User> successCallback) {
        final SweetAlertDialog dialog;
        if (isShowLoading) {
            dialog = AppUtil.showLoading(mActivity, "正在获取用户信息...");
        } else {
            dialog = null;
        }
        addSubscription(UserApi.getUserInfoAsync(scanBean.UID).compose(new ApiScheduler<User>())
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (dialog == null)
                            return;
                        AppUtil.toError(dialog, "获取用户信息失败", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    mActivity.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, "退出", false);
                    }

                    @Override
                    public void onNext(User u) {
                        successCallback.call(u);
                    }
                }));
    }

    private void onMoreTopicClick() {
        // Opens the topic list of the person currently viewed.
        startActivity(UserTopicIndexUI.newIntent(scanBean.UID));
    }

    protected void setHeadName(String headName) {
        headNameText.setText(headName);
    }

    protected void showModifyRemarkView() {
        // In a group context (GID > 0), the edit row is shown to group managers and to people
        // viewing their own entry. Example: a non-manager viewing themself in a group sees it.
        // Outside a group it appears only for friends, where it edits the remark name.
        if (scanBean.GID > 0) {
            if (ContactsBiz.isGroupManager(scanBean.GID)) {
                modifyLayout.setVisibility(View.VISIBLE);
            } else if (scanBean.UID == AppDataCache.instance().getUID()) {
                modifyLayout.setVisibility(View.VISIBLE);
            } else {
                modifyLayout.setVisibility(View.GONE);
            }
        } else {
            if (ContactsBiz.isUserFriend(scanBean.UID)) {
                modifyLayout.setVisibility(View.VISIBLE);
            } else {
                modifyLayout.setVisibility(View.GONE);
            }
        }
    }

    protected void setUxCode(String uxCode) {
        uxCodeText.setText(uxCode);
    }

    protected void setRoleTitle() {
        // The title row and nameText depend on a loaded member; for friends and plain users the
        // row is hidden.
        if (member != null) {
            nameText.setText(member.getName());
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    protected void setHeadImage(String userImageUrl) {
        // The URL is kept in the view tag so that seeQRcode can put the same picture on the vCard.
        headImg.setTag(R.id.tag_data, userImageUrl);
        ImageLoader.loadProfile(userImageUrl, headImg);
    }

    protected void setEwmLayoutVisibility(boolean isVisible) {
        if (ewmLayout == null)
            return;
        ewmLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses the uid from the entity that matches scanType and opens a chat by that uid, wrapped
     * in a begin/end page-tracking pair.
     */
    protected void sendPm() {
        long uid;
        if (scanBean.scanType == DetailType.MEMEBER) {
            uid = member.getUID();
        } else if (scanBean.scanType == DetailType.USERFRIEND) {
            uid = userFriend.getFUID();
        } else {
            uid = user.getUID();
        }
        MtaManager.trackBeginPage(this, "2018");
        IntentUtil.startChat(this, ChatScene.createChatScene(uid, ChatScene.ChatSceneIdType.TYPE_UID),
                               false);
        MtaManager.trackEndPage(this, "2018");
    }

    /**
     * Takes the phone number from the entity that matches scanType, in the same way as sendPm, and
     * hands it to InviteToRegistHelper to send the invite.
     */
    protected void inviteToRegist() {
        String tel;
        if (scanBean.scanType == DetailType.MEMEBER) {
            tel = member.getTel();
        } else if (scanBean.scanType == DetailType.USERFRIEND) {
            tel = userFriend.getTel();
        } else {
            tel = user.getTel();
        }
        InviteToRegistHelper inviteToRegistHelper = new InviteToRegistHelper(mActivity, tel, true);
        inviteToRegistHelper.invite();
    }

    /**
     * Dials the entity's stored number, not the text on screen, so a shown placeholder never
     * reaches the dialer.
     */
    protected void callPhone() {
        String tel;
        if (scanBean.scanType == DetailType.MEMEBER) {
            tel = member.getTel();
        } else if (scanBean.scanType == DetailType.USERFRIEND) {
            tel = userFriend.getTel();
        } else {
            tel = user.getTel();
        }
        CoreIntent.startDial(this, tel);
    }

    /**
     * Builds a contact vCard for the QR card screen. Fields come from user first, then userFriend,
     * then member, whichever is non-null first. A member supplies no description or region, so
     * those stay empty.
     */
    protected void seeQRcode() {
        Object tag = headImg.getTag(R.id.tag_data);
        // This local shadows the headImg field; it is the URL stored by setHeadImage, or "" when
        // no image has been set yet.
        String headImg = tag != null ? (String) tag : "";
        String name = "";
        String code = "";
        String desc = "";
        long uidLong = 0;
        String region = "";
        if (user != null) {
            name = user.getName();
            desc = user.getDesc();
            uidLong = user.getUID();
            region = user.getRName();
            code = user.getCode();
        } else if (userFriend != null) {
            name = userFriend.getFName();
            desc = userFriend.getDesc();
            uidLong = userFriend.getFUID();
            region = userFriend.getRName();
            code = userFriend.getFCode();
        } else if (member != null) {
            name = member.getName();
            uidLong = member.getUID();
            code = member.getUCode();
        }

        PBIntentUtl.runQRCodeCardActy(this,
                                      VCardBiz.getContactVCard(headImg,
                                              code,
                                              uidLong,
                                              name,
                                              desc,
                                              region),
                                      VCardBiz.genBottomPrompt("contact",null));
    }

    //edit详细信息
    protected RelativeLayout phoneLayout;

    /**
     * titleLayout, modifyLayout, uxCodeText, nameText, telText, ewmLayout and descText are found
     * in initHeaderView inside the recycler header; headImg comes from the activity layout in
     * findViews.
     */
    protected RelativeLayout titleLayout;

    protected RelativeLayout modifyLayout;

    protected CircleImageView headImg;

    protected TextView uxCodeText;

    protected TextView nameText;

    protected TextView telText;


    protected RelativeLayout ewmLayout;

    protected TextView descText;


    /**
     * When hidden, the previous text stays in the view but is not shown.
     */
    protected void setDesc(String desc, boolean isVisivle) {
        if (isVisivle) {
            descText.setText(desc);
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * The noticeStatus parameter carries the region name; the null guard covers a header that was
     * never inflated.
     */
    protected void setRegion(String noticeStatus, boolean isVisivle) {
        if (regionText == null)
            return;
        if (isVisivle) {
            regionText.setText(noticeStatus);
            regionText.setVisibility(View.VISIBLE);
        } else {
            regionText.setVisibility(View.GONE);
        }
    }

    // 左右两个按钮显示的value
    private void setLeftViewSendPM() {
        // Each button setter writes the status code to the tag together with the text and icon, so
        // the label and the action dispatched by onBtnClick stay in step.
        leftBtn.setTag(STATUS_BUTTON_SEND_MSG);
        leftBtn.setText("发私信");
        imgLeft.setImageResource(R.drawable.namecard_msg);
        layoutLeftContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Used only when the person has no account id but a phone number is known.
     */
    private void setLeftViewSendSMS() {
        leftBtn.setTag(STATUS_BUTTON_SEND_SMS);
        leftBtn.setText("短信邀请");
        imgLeft.setImageResource(R.drawable.namecard_sendmsg);
        layoutLeftContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Right button for friends; the call uses the number from the entity.
     */
    private void setRightViewCallPhone() {
        rightBtn.setTag(STATUS_BUTTON_SEND_PHONE);
        rightBtn.setText("打电话");
        imgRight.setImageResource(R.drawable.namecard_telphone);
        layoutRightContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Right button for non-friends with an account; it opens the add-friend input screen.
     */
    private void setRightViewAddFriend(){
        rightBtn.setTag(STATUS_BUTTON_SEND_ADD_FRIEND);
        rightBtn.setText("加好友");
        imgRight.setImageResource(R.drawable.namecard_addfri);
        layoutRightContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Decides what the phone line shows. Friends show their real number. Non-friend user scenes
     * show the placeholder when a number exists and empty otherwise, so strangers never see digits
     * here. Group members are handled in the else branch below. The final check overrides every
     * branch.
     */
    private String getTelString() {
        String tel = "";
        if (scanBean.scanType == DetailType.USERFRIEND) {
            tel = userFriend.getTel();
        } else if (scanBean.scanType == DetailType.FBlog
                || scanBean.scanType == DetailType.UserEntity
                || scanBean.scanType == DetailType.PM
                || scanBean.scanType == DetailType.USER) {
            tel = StringsKm.isNullOrEmptyJava(user.getTel())
                    ? ""
                    : TEL_PLACEHOLDER;
        } else {
            // 群成员
            if (scanBean.GID > 0){
                // UID 0 means the member has no account, so there is no privacy flag to consult.
                // Example: UID 0 with member tel "123" gives "123", unless the final TelDisplay
                // check replaces it.
                if (scanBean.UID == 0) {
                    tel = (member == null) ? "" : member.getTel();
                } else {
                    // While the User from setMemberScence has not arrived, the number stays
                    // hidden; setTelUiValue runs again when it does.
                    if (user == null) {
                        tel = TEL_PLACEHOLDER;
                    } else{
                        // 用户设置不允许
                        if (user.getIsHideTelToStranger()
                                // 群内无权限查看
                                && ContactsBiz.onlyHasStudentOrParent(AppDataCache.instance().getUID(), scanBean.GID)){
                            tel = TEL_PLACEHOLDER;
                        } else{
                            tel = (member != null) ? member.getTel() :
                                    ((user != null) ? user.getTel() : "");
                        }

                    }
                }
            } else{
                // Covers member scenes without a group id: the number is reduced to
                // present-or-absent, as for plain users.
                tel = StringsKm.isNullOrEmptyJava(this.user.getTel()) ? "" : TEL_PLACEHOLDER;
            }
        }
        // A member whose TelDisplay is 2 and who has a number always gets the placeholder,
        // whatever the branches above chose.
        if (member != null && member.TelDisplay == 2 && !StringsKm.isNullOrEmptyJava(member.getTel()))
            tel = TEL_PLACEHOLDER;
        return tel;
    }

    /**
     * Any non-empty value that is neither the placeholder nor a valid number is replaced by the
     * "not verified" label; an empty value stays empty.
     */
    private void setTelUiValue(){
        String tel = getTelString();

        if (!TextUtils.isEmpty(tel) && ! (TEL_PLACEHOLDER.equals(tel))
                && ! InputChecker.isValidTelNumber(tel)){
            tel = "未认证";
        }
        telText.setText(tel);
    }

    /**
     * Shared part of every paint. The QR row is shown only when there is an account id (UID > 0),
     * though setUserFriendUiValue forces it visible afterwards.
     */
    protected void setCommonUiValue() {
        setTelUiValue();
        showModifyRemarkView();
        setRoleTitle();
        setEwmLayoutVisibility(scanBean.UID > 0);
    }

    /**
     * moreBtn's tag stores the friend flag. On your own account, both the bottom buttons and the
     * more menu are hidden. For any other account, the left button sends a message and the right
     * one calls (friend) or adds a friend. With no account, there is no more menu; an SMS invite
     * shows if a phone is known, and nothing otherwise. Example: userId 0 and phone "" hide the
     * whole container.
     */
    protected void setButtonsStatus(long userId, String phone, boolean isFriend) {
        moreBtn.setTag(isFriend);
        if (userId > 0) {
            if (userId == AppDataCache.instance().getUID()) {
                layoutBtnContainer.setVisibility(View.GONE);
                moreBtn.setVisibility(View.GONE);
            } else {
                setLeftViewSendPM();
                if (isFriend) {
                    setRightViewCallPhone();
                } else {
                    setRightViewAddFriend();
                }
                moreBtn.setVisibility(View.VISIBLE);
                layoutBtnContainer.setVisibility(View.VISIBLE);
            }
        } else {
            moreBtn.setVisibility(View.GONE);
            if (TextUtils.isEmpty(phone)) {
                layoutBtnContainer.setVisibility(View.GONE);
            } else {
                setLeftViewSendSMS();
                layoutRightContainer.setVisibility(View.GONE);
                layoutBtnContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setUserFriendUiValue(UserFriend userFriend) {
        // Marks the page as painted first, so clicks become active even if a later setter throws.
        isInitialed = true;
        setHeadName(userFriend.getMainName());
        setCommonUiValue();
        setHeadImage(userFriend.getPic());
        setUxCode(userFriend.getFCode());
        setButtonsStatus(userFriend.getFUID(), userFriend.getTel(), true);
        setDesc(userFriend.getDesc(), true);
        setRegion(userFriend.getRName(), true);
        setEwmLayoutVisibility(true);
    }

    /**
     * Plain users are painted as non-friends with no extra handling.
     */
    protected void setUserUiValue(User user) {
        setNotFriendUiValue(user);
    }

    protected void setNotFriendUiValue(User user) {
        // Friend status is passed as false, so for another account the right button offers adding
        // a friend.
        isInitialed = true;
        setHeadName(user.getMainName());
        setCommonUiValue();
        setHeadImage(user.getPic());
        setUxCode(user.getCode());
        setButtonsStatus(user.getUID(), user.getTel(), false);
        setDesc(user.getDesc(), true);
        setRegion(user.getRName(), true);
    }

    protected void setMemeberUiValue(Member member) {
        // Member carries no description or region. Friend status, description and region therefore
        // come from the local friend cache, keyed by the member's user id.
        isInitialed = true;
        setHeadName(member.getMainName());
        setCommonUiValue();
        setHeadImage(member.getPic());
        setUxCode(member.getUCode());
        setButtonsStatus(member.getUID(), member.getTel(),
                ContactsBiz.isUserFriend(member.getUID()));
        UserFriend uf = ContactsBiz.getUserFriend(member.getUID());
        if (uf == null) {
            setDesc("", false);
            setRegion("", false);
        } else {
            setDesc(uf.getDesc(), true);
            setRegion(uf.getRName(), true);
        }

    }

    // on clicks
    @Override
    public void onClick(View v) {
        // Views are matched by id against the stored fields. Any exception from an action is shown
        // as a message instead of crashing.
        try {
            if (!isInitialed)
                return;
            if (v.getId() == modifyLayout.getId()) {
                onDetailModifyClick();
            } else if (v.getId() == ewmLayout.getId()) {
                seeQRcode();
            } else if (v.getId() == layoutLeft.getId()) {
                onLeftClick();
            } else if (v.getId() == layoutRight.getId()) {
                onRightClick();
            } else if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onMoreClick();
            } else if (v.getId() == phoneLayout.getId()) {
                onTelClick();
            } else if (v.getId() == R.id.header_ht_text) {
                onMoreTopicClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onTelClick() {
        // Reads back the displayed text, so only a value that passes the number check starts a
        // call. callPhone then takes the raw number from the entity.
        String tel = telText.getText().toString();
        if (InputChecker.isValidTelNumber(tel)) {
            callPhone();
        }
    }

    private void onDetailModifyClick() {
        // In a group context, opens the member editor with type 1 for yourself, 3 for a member
        // without an account (that branch also passes the member's phone), and 2 for anyone else;
        // the group id and member JSON go along. Outside a group, it opens a single-field editor
        // prefilled with the friend's remark.
        if (scanBean.GID > 0) {
            Intent intent = new Intent(this,
                    ContactDetailModifyActivity.class);
            int type;
            if (scanBean.UID == AppDataCache.instance().getUID()) {
                type = 1;
            } else if (scanBean.UID == 0) {
                type = 3;
                intent.putExtra("extra_string", member.getTel());
            } else {
                type = 2;
            }
            intent.putExtra("EXTRA_PRIMARY", scanBean.GID);
            intent.putExtra("extra_data",
                    FastJsonKt.toJson(member));
            intent.putExtra("extra_type", type);
            startActivityForResult(intent, REQUEST_CODE_MODIFY_MEMBER_DETAIL);
        } else {
            IntentUtil.runGetStringActy(this, REQUEST_CODE_REMARK, "修改备注名",
                    "备注名", "请输入好友备注名", userFriend.getRemark(), false, "确定");
        }
    }

    private void onMoreClick() {
        // Report is always first. The second entry depends on local friend status and the third on
        // the local blacklist table. onMoreMenuClick matches these labels as strings, so the texts
        // must agree in both places.
        final List<String> menus = new ArrayList<String>();
        menus.add("举报");

        if (ContactsBiz.isUserFriend(scanBean.UID)) {
            menus.add("删除好友");
        } else {
            menus.add("添加好友");
        }
        if (UserBiz.INSTANCE.isInBlackListDB(scanBean.UID)) {
            menus.add("移出黑名单");
        } else {
            menus.add("加入黑名单");
        }

        // The action sheet theme must be applied to the activity before the sheet is built.
        setTheme(R.style.ActionSheetStyleiOS7);
        // The listener's index points into this array, in the same order as the menus list.
        final String[] menuArray = new String[menus.size()];
        for (int i = 0; i < menuArray.length; i++) {
            menuArray[i] = menus.get(i);
        }

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(menuArray).setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(final ActionSheet actionSheet,
                                                   final int index) {
                        try {
                            actionSheet.dismiss();
                            String menuName = menuArray[index];
                            onMoreMenuClick(menuName);
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(mActivity, e);
                        }
                    }
                }).show();
    }

    protected void onMoreMenuClick(String menuName) {
        // Report opens the feedback screen with the uid, the user name and a Gson JSON dump of
        // scanBean as context.
        if ("添加好友".equals(menuName)) {
            addUserFriend();
        } else if ("删除好友".equals(menuName)) {
            delUserFriend();
        } else if ("移出黑名单".equals(menuName)) {
            delBlackList();
        } else if ("加入黑名单".equals(menuName)) {
            addBlackList();
        } else if ("举报".equals(menuName)) {
            startActivity(FeedbackLogActivity.newIntent("user_detail",1,
                    "uid=" + scanBean.UID + ",userName=" + scanBean.UserName + ",json=" + new Gson().toJson(scanBean)));
        }
    }

    private void onRightClick() {
        // The tag holds the status code set by setRightViewCallPhone or setRightViewAddFriend.
        onBtnClick((int) rightBtn.getTag());
    }

    private void onLeftClick() {
        // The tag holds the status code set by setLeftViewSendPM or setLeftViewSendSMS.
        onBtnClick((int) leftBtn.getTag());
    }

    private void onBtnClick(int status) {
        // Unknown codes fall to default and do nothing.
        switch (status) {
            case STATUS_BUTTON_SEND_SMS:
                inviteToRegist();
                break;
            case STATUS_BUTTON_SEND_MSG:
                sendPm();
                break;
            case STATUS_BUTTON_SEND_PHONE:
                callPhone();
                break;
            case STATUS_BUTTON_SEND_ADD_FRIEND:
                addUserFriend();
                break;
            default:
                break;
        }
    }

    private void setUserFriendRemarkAsync(String remark) throws UnsupportedEncodingException {
        // The subscriber creates its loading dialog in onStart and dismisses it in onCompleted. On
        // success it caches and repaints the friend, notifies friend lists and renames the chat
        // session.
        addSubscription(UserApi.setRemarkNameApi(userFriend.getFUID(), remark)
                .compose(new ApiScheduler<UserFriend>())
                .subscribe(new DefaultSubscriber<UserFriend>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(UserFriend uf) {
                        super.onNext(uf);
                        if (uf == null)
                            return;
                        userFriend = uf;
                        ContactsBiz.saveUserFriend(userFriend);
                        setUserFriendUiValue(userFriend);
                        ContactEvent.notifyUserFriendListUpdated();
                        AppUtil.showTostMsg(mActivity, "好友备注名修改成功。");
                        String sessionName = userFriend.getRemark();
                        // An empty remark falls back to the friend's own name, so the chat session
                        // keeps a title.
                        if (TextUtils.isEmpty(userFriend.getRemark()))
                            sessionName = userFriend.getFName();
                        PMBiz.updateSessionName(userFriend.getFUID(), sessionName);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在设置好友备注名...");
                    }
                }));
    }

    /**
     * Prefills the remark with the name currently shown in the title and the request message with
     * a greeting containing the current user's name; the result returns under
     * REQUEST_CODE_ADD_EXTRAS.
     */
    private void addUserFriend() {
        IntentUtil.runRequestExtraActivity(this,
                REQUEST_CODE_ADD_EXTRAS, "添加好友", "请输入好友备注名和备注信息",
                headNameText.getText().toString(), "我是"
                        + AppDataCache.instance().getUser().getName());
    }

    private void addUserFriendAsync(String remark, String info) {
        // A non-null response means the friendship took effect at once, so the scene switches to
        // friend and the cache is updated. A null response means a request is waiting for the
        // other side to confirm. The tracking page is ended on both success and error.
        try {
            MtaManager.trackBeginPage(mActivity, "2017");
            addSubscription(UserApi.addUserFriendAsync(scanBean.UID,
                    remark, info).compose(new ApiScheduler<UserFriend>())
                    .subscribe(new DefaultSubscriber<UserFriend>() {
                        SweetAlertDialog dialog;

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            MtaManager.trackEndPage(mActivity, "2017");
                            AppUtil.toError(dialog, e);
                        }

                        @Override
                        public void onNext(UserFriend uf) {
                            super.onNext(uf);
                            MtaManager.trackEndPage(mActivity, "2017");
                            dialog.dismiss();
                            if (uf != null) {
                                changeToUserFriendScence(uf);
                                ContactsBiz.saveUserFriend(uf);
                                AppUtil.showTostMsg(mActivity, "添加成功。");
                                ContactEvent.notifyUserFriendListUpdated();
                            } else {
                                AppUtil.showTostMsg(
                                        mActivity,
                                        "已发送好友请求，等待对方确认。");
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                        }
                    }));

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void delUserFriend() {
        // The same confirmation dialog is handed to delUserFriendAsync, which reuses it as the
        // progress and error dialog.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("确定删除好友？");
        dialog.setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        delUserFriendAsync(dialog);
                    }
                })
                .setCancelText("取消").show();
    }

    private void delUserFriendAsync(final SweetAlertDialog dialog) {
        // On success the friend is converted into a User that takes the region text currently on
        // screen. The friend is removed from the cache and lists are notified, then the page
        // switches to the user scene. The user field is assigned before changeToUserScence, as
        // that method requires.
        addSubscription(UserApi.deleteUserFriendApi(scanBean.UID)
                .compose(new ApiScheduler<Object>())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        user = userFriend.toUser();
                        user.setRName(regionText.getText().toString());
                        ContactsBiz.deleteUserFriend(userFriend);
                        ContactEvent.notifyUserFriendListUpdated();
                        changeToUserScence(user);
                        AppUtil.showTostMsg(mActivity, "已删除好友");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Turns the confirmation dialog into a progress dialog while the request
                        // runs.
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在处理请稍后...");
                    }
                }));

    }

    private void delBlackList() {
        // Confirmation before the blacklist removal; delBlackListAsync reuses the same dialog for
        // progress.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("确定将对方移出黑名单？");
        dialog.setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        delBlackListAsync(dialog);
                    }
                })
                .setCancelText("取消").show();
    }

    private void delBlackListAsync(final SweetAlertDialog dialog) {
        // Uses the friend's id when a friend is loaded, and scanBean.UID otherwise.
        long uid = scanBean.UID;
        if (userFriend != null) {
            uid = userFriend.getFUID();
        }
        addSubscription(UserApi.deleteBlackListAsync(uid)
                .compose(new ApiScheduler<Object>())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Updates the local blacklist table that onMoreClick reads to choose the
                        // menu label.
                        UserBiz.INSTANCE.removeBlackListDB(scanBean.UID);
                        AppUtil.showTostMsg(mActivity, "已移除黑名单");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在处理请稍后...");
                    }
                }));
    }

    private void addBlackList() {
        // Confirmation before blacklisting; addBlackListAsync reuses the same dialog for progress
        // and errors.
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("确定将对方加入黑名单？");
        dialog.setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        addBlackListAsync(dialog);
                    }
                })
                .setCancelText("取消").show();
    }

    private void addBlackListAsync(final SweetAlertDialog dialog) {
        // The server returns the blacklisted User, which is stored in the local blacklist table so
        // the next menu offers removal.
        addSubscription(UserApi.setBlackListApi(scanBean.UID)
                .compose(new ApiScheduler<User>())
                .subscribe(new DefaultSubscriber<User>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, "拉入黑名单失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(User user) {
                        super.onNext(user);
                        UserBiz.INSTANCE.addBlackListDB(user);
                        AppUtil.showTostMsg(mActivity, "已把该用户拉入黑名单。");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在处理请稍后...");
                    }
                }));
    }
}
