/*
 * Shows and edits the settings of one group chat session for the current user. The screen opens
 * with a PMSID or a GID extra. Each load that succeeds stores the session in mPMSessionResult,
 * binds the views with initContain, fills them with notifyData and sets mFirst so onResume can
 * refetch later. Switch changes and edits returned from ModifyNickActivity each send one PmApi
 * request; on success the shared session is updated, saved through PMBiz.handGroupAsyncResult and
 * shown again. The mFilling flag stops switch listeners from sending requests while the screen is
 * filled by code.
 */
package ucux.app.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.android.pig.content.media.PigImageCrop;

import java.io.IOException;

import ms.view.RoundImageView;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.biz.ForwordBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.hxchat.ChatScene;
import ucux.app.managers.AttachmentManager;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.chat.ChatJoinTypeActivity;
import ucux.app.v4.activitys.sys.FeedbackLogActivity;
import ucux.core.ContentsKt;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.process.ImageForCropProcess;
import ucux.core.content.process.ImageProcess;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.base.AttachmentApi;
import ucux.entity.content.VCardContent;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.PMSStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PmApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.uri.VCardBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.mgr.cache.AppDataCache;

/**
 * Implements View.OnClickListener so every clickable row, the join and exit buttons and the back
 * button send their clicks to the one onClick, which chooses a branch by view id.
 */
public class GroupNumberSettingDetail extends BaseActivityWithSkin implements View.OnClickListener {
    /**
     * Created the first time the logo row is tapped, in showHeadChangeDialog. onActivityResult
     * passes album, capture and crop results to it.
     */
    private ImageForCropProcess mAvatarProcess;
    /**
     * Holds this activity so anonymous callbacks can use it as a context, because inside a
     * callback this means the callback.
     */
    private Activity mActivity = this;
    /**
     * Request code used when ChatJoinTypeActivity is opened from the join-policy row.
     */
    private static int REQUEST_CHAT_JOIN_TYPE = 101;
    //判断是否从Sessionres返回的值
    private boolean mFirst;
    /**
     * Session shared by every handler and null until a load succeeds. The load and no-disturb
     * responses replace it. Name, nickname, description, save flag and picture updates change it
     * in place.
     */
    protected PMSessionResult mPMSessionResult;
    /**
     * Local session-list entry for this PMSID. It comes from SessionBiz after a load or from the
     * server response, and may be null. A positive SNO means the chat is pinned.
     */
    private AppSD mAPPSD;
    private RelativeLayout group_rl_numbers;
    private RelativeLayout group_nick;
    private RelativeLayout group_name;
    private RelativeLayout rl_span_say;
    private RelativeLayout rl_report;
    private RelativeLayout group_rl_introduction;
    /**
     * Hidden for non-members, together with the member-count and nickname rows.
     */
    private LinearLayout mGroupVisible;
    private Button group_bt_exit;
    private SwitchButton sb_save;
    private SwitchButton sb_message_top;
    private SwitchButton sb_recomment_group;
    private SwitchButton sb_span_say;//禁言
    private TextView tv_research;
    private TextView tv_introduction;
    private TextView tv_numbers;
    private TextView tv_person_nick;
    private TextView tv_policy;
    private RoundImageView group_iv_logo;
    /**
     * Reused by every startModifyNickActivity call, so the intent keeps earlier extras as well as
     * the new ones.
     */
    private Intent mIntent;
    /**
     * Reused bundle, so keys pile up. After a nickname edit, a later group-name launch still
     * carries nickName next to the new whicth value.
     */
    private Bundle mBundle;
    /**
     * Cleared after the first setonListener call, so switch listeners are attached once even
     * though notifyData runs after every load.
     */
    private boolean isFirstListener = true;
    /**
     * True while code sets switch states, in notifyData or when a pin change is undone. Every
     * switch listener returns at once while it is set.
     */
    private boolean mFilling;

    /**
     * GID extra, or -1 when the intent has none.
     */
    private long mGid;
    /**
     * PMSID used by every PmApi call here. It comes from the PMSID extra, or is replaced by the
     * loaded session's PMSID when the screen opens by GID.
     */
    private long mPmsId;

    /**
     * Intent with only the GID extra. onCreate then loads through requestNetByGID with isgroup 0.
     */
    public static Intent newIntentByGid(Context context, long gid) {
        Intent intent = new Intent(context, GroupNumberSettingDetail.class);
        intent.putExtra("GID", gid);
        return intent;
    }

    /**
     * Intent with only the PMSID extra. onCreate then loads through requestNetByPmsId.
     */
    public static Intent newIntentByPmsid(Context context, long pmsid) {
        Intent intent = new Intent(context, GroupNumberSettingDetail.class);
        intent.putExtra("PMSID", pmsid);
        return intent;
    }

    /**
     * Sets the layout, status-bar color, event registration and title, then starts a load for each
     * extra that is not -1. If both extras are present, both loads run and each one fills the
     * screen. Views other than the title are bound only when a load succeeds, because initContain
     * is called from the load callbacks. Setup exceptions are printed and reported through
     * screenLoadError.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(ucux.app.R.layout.activity_group_number_detail);
            applyThemeColorStatusBar();
            EventCenter.registerEventBus(this);
            initTitle();
            Intent intent = this.getIntent();
            // -1 means the extra is missing. mPmsId is stored even when it is -1, and the GID path
            // overwrites it once a session is found.
            long pmsid = intent.getLongExtra("PMSID", -1);
            mPmsId = pmsid;
            if (pmsid != -1) {
                requestNetByPmsId(pmsid);
            }
            long gid = intent.getLongExtra("GID", -1);
            mGid = gid;
            if (gid != -1) {
                requestNetByGID(gid, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * Applies the status-bar theme color again when the skin changes.
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Copies mPMSessionResult into the views, so initContain must have run first. It does nothing
     * while the session is null.
     */
    protected void notifyData() {
        if (mPMSessionResult == null) {
            return;
        }
        // Raised before the setChecked calls below so the switch listeners ignore them, and
        // lowered before setonListener runs.
        mFilling = true;
        //群主有解除群聊，群员是退出群聊
        if (null != mPMSessionResult
                && null != AppDataCache.instance().getUser()
                && mPMSessionResult.getCUID() == AppDataCache.instance().getUser().getUID()) {
            // The owner is the user whose UID equals the session's CUID. The owner sees the
            // dissolve label and the mute-all row, whose switch is on only when the status equals
            // PMSStatus.AllForbid's value.
            group_bt_exit.setText("解散群聊");
            //如果为禁言。设置为默认开关状态
            if (mPMSessionResult.getStatus() == PMSStatus.AllForbid.getValue()) {
                sb_span_say.setChecked(true);
            } else {
                sb_span_say.setChecked(false);
            }
            rl_span_say.setVisibility(View.VISIBLE);
        } else {
            // Any other user, including when no user is cached, gets the quit label and the
            // mute-all row is hidden.
            group_bt_exit.setText("退出群聊");
            rl_span_say.setVisibility(View.GONE);
        }
        //获得群人数
        tv_research.setText(mPMSessionResult.getName());
        int mtotal = mPMSessionResult.getCurUserCnt();
        tv_numbers.setText(String.valueOf(mtotal));
        // When getIsMember is false, NotGroupPerson hides the member rows and the exit button and
        // shows the join button. Members keep the exit button visible.
        if (null != mPMSessionResult && !mPMSessionResult.getIsMember()) {//非群成员
            NotGroupPerson();
        } else {//群成员
            group_bt_exit.setVisibility(View.VISIBLE);
        }
        tv_introduction.setText(mPMSessionResult.getDesc());
        sb_save.setChecked(mPMSessionResult.getIsSave());
        // The pin switch is left as it is when there is no local entry. For example, SNO 1 shows
        // it on and SNO 0 shows it off.
        if(mAPPSD!=null){
            sb_message_top.setChecked(mAPPSD.getSNO() > 0);
        }
        //免打扰
        sb_recomment_group.setChecked(mPMSessionResult.getNoDisturb());
        mFilling = false;
        // Listeners are attached only after mFilling is false again, and only on the first call.
        setonListener();
        tv_person_nick.setText(mPMSessionResult.getMyNickName());
        //判断群加入策略
        int policy = mPMSessionResult.getGroupPolicy();
        // Policies 0 to 3 each map to a label; for example, policy 2 shows the invite-code label.
        // Any other value keeps the label already shown.
        if (policy == 0) {
            tv_policy.setText("管理员审核");
        } else if (policy == 1) {
            tv_policy.setText("管理员手动添加");
        } else if (policy == 2) {
            tv_policy.setText("邀请码加入");
        } else if (policy == 3) {
            tv_policy.setText("无需审核");
        }
        setGroupPic();
    }

    /**
     * Attaches the four switch listeners once. Each listener skips changes made while mFilling is
     * set, and each reads mPmsId when it fires, so it uses the current id.
     */
    private void setonListener() {
        //当第一次监听时，添加监听。否则不添加。
        if (isFirstListener == true) {
            // The save switch sends the new state through SaveInConnection, which updates the
            // session only when the request succeeds.
            sb_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mFilling) return;
                    //保存到通信录
                    SaveInConnection(mPmsId, isChecked);

                }
            });
            sb_message_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // With no local session entry, pinning is refused. The switch is set back
                    // under mFilling so that undoing the change does not run this listener again.
                    if (mFilling) return;
                    if (mAPPSD == null) {
                        AppUtil.showTostMsg(mActivity, "会话不存在，无法置顶");
                        mFilling = true;
                        buttonView.setChecked(!isChecked);
                        mFilling = false;
                        return;
                    }
                    try {
                        // Turning pin on sets SNO to 1 only when it is 0, so an existing positive
                        // value is kept. Turning it off resets any positive value to 0. The entry
                        // is then written with SessionBiz.insertSD, and any failure is only
                        // printed.
                        if (isChecked) {
                            //开启
                            if (0 == mAPPSD.getSNO()) {
                                mAPPSD.setSNO(1);
                            }
                        } else {
                            //取消
                            if (mAPPSD.getSNO() > 0) {
                                mAPPSD.setSNO(0);
                            }
                        }
                        //插入
                        SessionBiz.insertSD(mAPPSD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            sb_span_say.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The mute-all switch sends the new state through ForbidPMSession.
                    if (mFilling) return;
                    //禁言
                    ForbidPMSession(mPmsId, isChecked);
                }
            });
            sb_recomment_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The no-disturb switch calls SetPMSNoDisturb, whose success refills the whole
                    // screen from the server response.
                    if (mFilling) return;
                    SetPMSNoDisturb(mPmsId, isChecked);
                }
            });
        }
        isFirstListener = false;
    }

    /**
     * Finds the views and registers this activity as their click listener. It runs after every
     * successful load and again after a no-disturb success; setOnClickListener keeps a single
     * listener per view, so repeat calls replace it rather than add another.
     */
    private void initContain() {
        group_iv_logo = (RoundImageView) findViewById(ucux.app.R.id.group_iv_logo);
        group_rl_introduction = (RelativeLayout) findViewById(ucux.app.R.id.group_rl_introduction);
        group_rl_numbers = (RelativeLayout) findViewById(ucux.app.R.id.group_rl_numbers);
        group_nick = (RelativeLayout) findViewById(ucux.app.R.id.group_nick);
        mGroupVisible = (LinearLayout) findViewById(ucux.app.R.id.ll_group_visible);
        group_name = (RelativeLayout) findViewById(ucux.app.R.id.group_name);
        group_bt_exit = (Button) findViewById(ucux.app.R.id.group_bt_exit);
        // These rows only need a click listener, so they stay local variables.
        RelativeLayout qrcode = findViewById(ucux.app.R.id.group_rl_code);
        RelativeLayout groupLogo = findViewById(ucux.app.R.id.group_rl_logo);
        RelativeLayout rlCleanRecord = findViewById(ucux.app.R.id.rl_clean_record);
        RelativeLayout groupJurisdiction = findViewById(ucux.app.R.id.group_jurisdiction);
        rl_span_say = (RelativeLayout) findViewById(ucux.app.R.id.rl_span_say);
        rlCleanRecord.setOnClickListener(this);
        rl_span_say.setOnClickListener(this);
        groupLogo.setOnClickListener(this);
        qrcode.setOnClickListener(this);
        //设置保存通信录开关
        sb_save = (SwitchButton) findViewById(ucux.app.R.id.sb_save);
        //设置群消息是否提醒
        sb_recomment_group = (SwitchButton) findViewById(ucux.app.R.id.sb_recomment_group);
        //禁言
        sb_span_say = (SwitchButton) findViewById(ucux.app.R.id.sb_span_say);
        //置顶
        sb_message_top = (SwitchButton) findViewById(ucux.app.R.id.sb_message_top);

        tv_research = (TextView) findViewById(ucux.app.R.id.tv_research);
        tv_policy = (TextView) findViewById(ucux.app.R.id.tv_policy);
        tv_introduction = (TextView) findViewById(ucux.app.R.id.tv_introduction);
        tv_numbers = (TextView) findViewById(ucux.app.R.id.tv_numbers);
        tv_person_nick = (TextView) findViewById(ucux.app.R.id.tv_person_nick);

        group_rl_introduction.setOnClickListener(this);
        group_rl_numbers.setOnClickListener(this);
        groupJurisdiction.setOnClickListener(this);
        group_nick.setOnClickListener(this);
        group_name.setOnClickListener(this);
        group_bt_exit.setOnClickListener(this);
        //举报
        rl_report = (RelativeLayout) findViewById(ucux.app.R.id.rl_report);
        rl_report.setOnClickListener(this);
    }

    /**
     * 非群成员时隐藏群资料并显示加群按钮
     */
    private void NotGroupPerson() {
        // Called from notifyData when the user is not a member.
        mGroupVisible.setVisibility(View.GONE);
        group_rl_numbers.setVisibility(View.GONE);
        group_nick.setVisibility(View.GONE);
        // Looked up here, not in initContain, because only non-members need it. Its clicks go to
        // the group_bt_add branch of onClick.
        Button addBt = (Button) findViewById(ucux.app.R.id.group_bt_add);
        addBt.setVisibility(View.VISIBLE);
        addBt.setOnClickListener(this);
        group_bt_exit.setVisibility(View.GONE);
    }

    /**
     * Loads the session's picture URL into the round logo through ImageLoader.loadProfile.
     */
    private void setGroupPic() {
        ImageLoader.loadProfile(mPMSessionResult.getPic(), group_iv_logo);
    }

    /**
     * Binds the back button and sets the title in onCreate, before any data arrives, so back works
     * while loading.
     */
    private void initTitle() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView textView = (TextView) findViewById(ucux.bl.R.id.navTitle);
        textView.setText("群聊设置");
    }

    //传回nickName
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Request code 0 is the edit screen; the album,
        // capture and crop codes belong to avatar selection.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != RESULT_OK) {
                return;
            }
            // Request 0 comes from ModifyNickActivity via startModifyNickActivity. The returned
            // extras say which field was edited. Blank or whitespace-only values are ignored.
            if (requestCode == 0) {
                String info;
                // Nick, GroupName and GroupDesc are checked on their own. A result carrying more
                // than one would send one request for each.
                if (data.getStringExtra("Nick") != null) {
                    info = data.getStringExtra("Nick");
                    // The blank check runs on the trimmed text, but the untrimmed text is what
                    // gets shown and sent.
                    if (info != null && !TextUtils.isEmpty(info.trim())) {
                        tv_person_nick.setText(info);
                        // 修改昵称
                        ModifyUserNick(mPmsId, info);
                    }
                }
                if (data.getStringExtra("GroupName") != null) {
                    info = data.getStringExtra("GroupName");
                    // The group-name view changes here, before ModifyChatName sends the request.
                    if (info != null && !TextUtils.isEmpty(info.trim())) {
                        tv_research.setText(info);
                        // 修改群名
                        ModifyChatName(mPmsId, info);
                    }
                }
                if (data.getStringExtra("GroupDesc") != null) {
                    info = data.getStringExtra("GroupDesc");
                    // The description view is updated only in ModifyGroupDesc's success callback,
                    // not here.
                    if (info != null && !TextUtils.isEmpty(info.trim())) {
                        // 修改群描述
                        ModifyGroupDesc(mPmsId, info);
                    }
                }
            } else if (requestCode == ImageProcess.REQUEST_ALBUMS
                    || requestCode == ImageProcess.REQUEST_CAPTURE
                    || requestCode == ImageProcess.REQUEST_CROP) {
                // 头像选择与裁剪的返回
                mAvatarProcess.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * 返回界面时重新获取群资料并刷新展示
     */
    @Override
    protected void onResume() {
        // Once a load has succeeded, each return to the screen fetches the session again by mPmsId
        // and refills it. When the GID path finds local data, mFirst is already true at the first
        // onResume, so a fetch follows right away.
        super.onResume();
        if (mFirst == true) {
            PMBiz.getPMSessionResult(mPmsId, new PMBiz.IGetPMSByIDApiCallBack() {
                @Override
                public void onSuccess(PMSessionResult result, boolean isLocal) {
                    // A null result or an error keeps the data already shown.
                    if (result != null) {
                        mPMSessionResult = result;
                        notifyData();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onResultError(Exception e) {
                }
            });
        }
    }

    /**
     * 开始界面
     */
    private void startModifyNickActivity(int which) {
        // Opens ModifyNickActivity with request code 0 and the whicth value, plus the current
        // value for cases 1, 4 and 5. It does nothing before a session has loaded, or for any
        // which value that has no case.
        if (null == mPMSessionResult) {
            return;
        }
        if (null == mBundle) {
            mBundle = new Bundle();
        }
        if (null == mIntent) {
            mIntent = new Intent(this, ModifyNickActivity.class);
        }
        switch (which) {
            case 1: //修改群组个人昵称
                // Case 1 edits the user's own nickname in this group. Cases 4 and 5 are reached
                // only through the owner checks in onClick.
                mBundle.putInt("whicth", 1);
                mBundle.putString("nickName", mPMSessionResult.getMyNickName());
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 0);
                break;
            case 2:
                mBundle.putInt("whicth", 2);
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 0);
                break;
            case 4://修改群组名称
                mBundle.putInt("whicth", 4);
                mBundle.putString("GroupName", mPMSessionResult.getName());
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 0);
                break;
            case 5://修改群描述
                mBundle.putInt("whicth", 5);
                mBundle.putString("GroupDesc", mPMSessionResult.getDesc());
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 0);
                break;
        }
    }

    /**
     * Owner checks compare the cached user's UID with the session's CUID, using the same rule as
     * notifyData.
     */
    @Override
    public void onClick(View v) {
        int view = v.getId();
        if (view == ucux.app.R.id.group_rl_code) {
            if (null != mPMSessionResult) {
                // The QR card is built from the group's VCard with a "pmgroup" bottom prompt, and
                // its caption includes the group number.
                VCardContent vcard = VCardBiz.getPMGroupVCard(mPMSessionResult);
                String bottom = VCardBiz.genBottomPrompt("pmgroup", null);
                PBIntentUtl.runQRCodeCardActivity(mActivity, vcard, bottom, "群聊号:" + mPMSessionResult.getNo());
            }
        } else if (view == ucux.app.R.id.group_rl_logo) {
            // Only the owner can change the logo; the crop result is then uploaded.
            if (AppDataCache.instance().getUser().getUID() == mPMSessionResult.getCUID()) {
                showHeadChangeDialog();
            }
        } else if (view == ucux.app.R.id.group_share_vcard) {
            // Forwards the group's VCard with share type All.
            if(mPMSessionResult!=null){
                ForwordBiz.forwordPMGroupVcard(GroupNumberSettingDetail.this, mPMSessionResult, ShareConfig.ShareType.All);
            }
        } else if (view == ucux.app.R.id.group_name) {
            // Only the owner may rename the group, which opens the edit screen with which 4.
            if (AppDataCache.instance().getUser().getUID() == mPMSessionResult.getCUID()) {
                startModifyNickActivity(4);
            }
        } else if (view == ucux.app.R.id.group_jurisdiction) {//修改群申请办法
            if (null == mPMSessionResult) {
                return;
            }
            // Only the owner may change the join policy. ChatJoinTypeActivity receives the PMSID,
            // invite code and current policy.
            if (AppDataCache.instance().getUser().getUID() == mPMSessionResult.getCUID()) {
                Log.d("PMSessionResult", mPMSessionResult.getGroupPolicy() + "");
                Intent intent = ChatJoinTypeActivity.newIntent(mActivity, mPmsId, mPMSessionResult.getInvCode(), mPMSessionResult.getGroupPolicy());
                startActivityForResult(intent, REQUEST_CHAT_JOIN_TYPE);
            }
        } else if (view == ucux.app.R.id.group_rl_numbers) {
            // The member list gets the session's PMSID as its PMSID extra.
            Intent intents = new Intent(GroupNumberSettingDetail.this, GroupNumberListActivity.class);
            intents.putExtra("PMSID", mPMSessionResult.getPMSID());
            startActivity(intents);
        } else if (view == ucux.app.R.id.group_bt_exit) {
            // The owner dissolves the group and anyone else quits it, which matches the label set
            // in notifyData.
            if (AppDataCache.instance().getUser() != null && null != mPMSessionResult && mPMSessionResult.getCUID() == AppDataCache.instance().getUser().getUID()) {
                ResolveGrpPMS(mPmsId);
            } else {
                QuitFrmGroup(mPmsId);
            }
        } else if (view == ucux.app.R.id.group_rl_introduction) {
            // Only the owner may edit the description, which opens the edit screen with which 5.
            if (AppDataCache.instance().getUser().getUID() == mPMSessionResult.getCUID()) {
                startModifyNickActivity(5);
            }
        } else if (view == ucux.app.R.id.group_nick) {
            // Any user on the member screen may edit their own nickname, which opens the edit
            // screen with which 1.
            startModifyNickActivity(1);
        } else if (view == ucux.bl.R.id.navBack) {
            this.finish();
        } else if (view == ucux.app.R.id.rl_clean_record) {
            // Posts a two-element array, "1" and null, on the default EventBus with tag CHATCLEAN.
            String[] type = {"1", null};
            EventBus.getDefault().post(type, "CHATCLEAN");
        } else if (view == ucux.app.R.id.group_bt_add) {
            if (null == mPMSessionResult) {
                return;
            }
            // Join flow by policy: 0 and 3 apply at once without a code, 1 only shows a toast, 2
            // asks for a code in a dialog, and any other value does nothing.
            int situation = mPMSessionResult.getGroupPolicy();
            if (situation == 0 || situation == 3) {
                JoinFrmGroup(mPmsId, null, null, situation);
            } else if (situation == 1) {
                AppUtil.showTostMsg(mActivity, "该群聊只能由管理员手动添加");
            } else if (situation == 2) {//需要验证码
                JoinFrmGroupDialog(mPmsId, situation);
            }
        } else if (view == ucux.app.R.id.rl_report) {
            if (null == mPMSessionResult) {
                return;
            }
            // Opens the feedback screen with source "pm_detail", type 1 and a summary such as
            // "pmsid=12,userId=34,name=Team".
            startActivity(FeedbackLogActivity.newIntent("pm_detail",
                    1, "pmsid=" + mPMSessionResult.getPMSID() + ",userId="
                            + mPMSessionResult.getUSERID() + ",name=" + mPMSessionResult.getName()));
        }
    }

    /**
     * Builds the avatar process once and starts it on every call. The cropped bitmap goes to
     * uploadAvatar, and an IOException from it is only printed.
     */
    private void showHeadChangeDialog() {
        //初始化输入头像处理
        if (mAvatarProcess == null) {
            mAvatarProcess = ImageProcess.newAvatarProcess(this, new PigImageCrop.OnImageCropDirectlyResultListener() {
                @Override
                public void onImageCropResult(Bitmap bitmap) {
                    try {
                        uploadAvatar(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mAvatarProcess.invoke();
    }

    private void requestNetByPmsId(long pmsid) {
        // The loading dialog is dismissed on success, or turned into an error message by either
        // error callback.
        final SweetAlertDialog mDialog = AppUtil.showLoading(GroupNumberSettingDetail.this, "正在获取数据，请稍后...");
        PMBiz.getPMSessionResult(pmsid, new PMBiz.IGetPMSByIDApiCallBack() {
            @Override
            public void onSuccess(PMSessionResult result, boolean isCache) {
                try {
                    mDialog.dismiss();
                    mPMSessionResult = result;
                    // A null session gives a toast and leaves the screen unbound, with mFirst
                    // still false, so onResume never refetches.
                    if (mPMSessionResult == null) {
                        AppUtil.showTostMsg(mActivity, "PMSessionResult返回为空，系统错误");
                    } else {
                        // Reads the local entry by mPmsId, which onCreate set to the same value as
                        // pmsid.
                        mAPPSD = SessionBiz.getAppSdByPMSID(mPmsId);
                        initContain();
                        notifyData();
                        mFirst = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultError(Exception e) {
                AppUtil.toError(mDialog, "获取失败,请重试" + ContentsKt.getFriendlyMessage(e));
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(mDialog, "获取失败,请重试" + ContentsKt.getFriendlyMessage(e));
            }
        });
    }

    //先取本地群资料，为空再从网络获取。
    private void requestNetByGID(long gid, int isgroup) {
        // isgroup is 0 from onCreate and is passed on unchanged to the server lookup.
        PMSessionResult sessionRespond;
        try {
            sessionRespond = PMBiz.getPMSessionResultByGID(gid, isgroup);
            if (sessionRespond != null) {
                mPMSessionResult = sessionRespond;
                // The id comes from the session found, replacing the -1 stored in onCreate. A
                // local hit fills the screen at once.
                mPmsId = sessionRespond.getPMSID();
                mAPPSD = SessionBiz.getAppSdByPMSID(mPmsId);
                initContain();
                notifyData();
                mFirst = true;
            } else {
                // If there is no local data, the server fetch fills the screen later. Exceptions
                // here are only printed.
                getGrpPMSByCompGID(gid, isgroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the save-to-contacts flag. On success it records the flag, sets the switch and saves
     * the session. On failure it shows a toast and the switch keeps the user's choice.
     */
    public void SaveInConnection(long PmsId, boolean OnceCheckStatus) {

        PmApi.saveGrpPMS(PmsId, OnceCheckStatus)
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showTostMsg(mActivity, e);
                    }

                    @Override
                    public void onNext(Object o) {

                        if (mPMSessionResult != null) {
                            mPMSessionResult.setIsSave(OnceCheckStatus);
                            sb_save.setChecked(mPMSessionResult.getIsSave());
                            //插入到里面
                            PMBiz.handGroupAsyncResult(mPMSessionResult);
                        }

                    }
                });
    }

    //免打扰
    public void SetPMSNoDisturb(long PmsId, final boolean OnceCheckStatus) {

        // Sends the no-disturb flag. The response carries both the session and the app entry, and
        // the session replaces mPMSessionResult even when it is null.
        PmApi.setPMSNoDisturbAsync(PmsId, OnceCheckStatus)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showTostMsg(mActivity, e);
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD sessionAndAppSD) {
                        try {
                            // If the response holds no session, mPMSessionResult becomes null and
                            // the notifyData call below returns without filling anything.
                            mPMSessionResult = sessionAndAppSD.getPMSession();
                            if (mPMSessionResult != null) {
                                sb_recomment_group.setChecked(mPMSessionResult.getNoDisturb());
                                PMBiz.handGroupAsyncResult(mPMSessionResult);
                            }
                            // The entry's tip level becomes 0 when no-disturb is on and 1
                            // otherwise. For example, enabling no-disturb gives a server flag of
                            // true and tip level 0. The entry is then saved and posted to
                            // UnreadHelper.
                            if (sessionAndAppSD.getAppSD() != null) {
                                if (mPMSessionResult != null && mPMSessionResult.getNoDisturb()) {//免打扰
                                    sessionAndAppSD.getAppSD().setTipLevel(0);
                                } else {
                                    sessionAndAppSD.getAppSD().setTipLevel(1);
                                }
                                SessionBiz.insertOrUpdate(sessionAndAppSD.getAppSD());
                                UnreadHelper.instance().postUpdateAppSd(sessionAndAppSD.getAppSD());
                            }
                            if (OnceCheckStatus) {
                                AppUtil.showTostMsg(mActivity, "免打扰设置成功");
                            } else {
                                AppUtil.showTostMsg(mActivity, "取消免打扰成功");
                            }
                            // Binds and fills again. notifyData sets the switches under mFilling,
                            // so the refill sends no new request.
                            initContain();
                            notifyData();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }

    //修改描述
    public void ModifyGroupDesc(long PmsId, final String GroupDesc) {

        // Changes the description. onStart shows the loading dialog, success updates and saves the
        // session and then hides the dialog, and failure goes to asToErrorDialog.
        PmApi.modifyGrpPMSDesc(PmsId, GroupDesc)
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        asToErrorDialog(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        mPMSessionResult.setDesc(GroupDesc);
                        tv_introduction.setText(GroupDesc);
                        //插入
                        PMBiz.handGroupAsyncResult(mPMSessionResult);
                        asHideDialog();
                    }

                    @Override
                    public void onStart() {
                        asShowLoading(mActivity, "正在修改，请稍后...");
                    }
                });
    }

    //修改群个人昵称
    public void ModifyUserNick(long PmsId, final String nickName) {

        // Changes the user's nickname in this group, using the showRequestLoading,
        // hideRequestLoading and showRequestError calls for feedback.
        PmApi.modifyUNameInGrpPMS(PmsId, nickName)
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        showRequestError(e);
                    }

                    @Override
                    public void onNext(Object o) {

                        mPMSessionResult.setMyNickName(nickName);
                        tv_person_nick.setText(nickName);
                        //插入
                        PMBiz.handGroupAsyncResult(mPMSessionResult);
                        hideRequestLoading();
                    }

                    @Override
                    public void onStart() {
                        showRequestLoading("正在修改，请稍后...");
                    }
                });
    }

    //改变群名
    public void ModifyChatName(long PmsId, final String ChatName) {

        // Renames the group. On success it also updates the matching session-list entry's title so
        // the list shows the new name.
        PmApi.modifyGrpPMSName(PmsId, ChatName)
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        showRequestError(e);
                    }

                    @Override
                    public void onNext(Object o) {

                        mPMSessionResult.setName(ChatName);
                        tv_research.setText(ChatName);
                        //插入
                        PMBiz.handGroupAsyncResult(mPMSessionResult);
                        /**
                         * 通知会话列表修改群名称
                         */
                        AppSD appSD = SessionBiz.getAppSdByPMSID(mPMSessionResult.getPMSID());
                        // If there is no local entry, only the session itself is updated.
                        if (appSD != null) {
                            appSD.setTitle(mPMSessionResult.getName());
                            SessionBiz.insertOrUpdate(appSD);
                        }
                        hideRequestLoading();
                    }

                    @Override
                    public void onStart() {
                        showRequestLoading("正在修改，请稍后...");
                    }
                });
    }

    //禁言
    public void ForbidPMSession(long PmsId, final boolean AllForbid) {

        // Sends the mute-all flag. The toast depends on the requested flag, and a non-null
        // returned session is saved. The switch is not changed here in either case.
        PmApi.forbidPMSession(PmsId, AllForbid)
                .compose(new ApiScheduler<PMSessionResult>())
                .subscribe(new DefaultSubscriber<PMSessionResult>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        AppUtil.showTostMsg(mActivity, "禁言失败，请联系客服");
                    }

                    @Override
                    public void onNext(PMSessionResult pmSessionResult) {
                        if (AllForbid) {
                            AppUtil.showTostMsg(mActivity, "禁言成功");
                        } else {
                            AppUtil.showTostMsg(mActivity, "取消禁言成功");
                        }
                        if (pmSessionResult != null) {
                            //插入
                            PMBiz.handGroupAsyncResult(pmSessionResult);
                        }
                    }
                });
    }

    //通过组件GID获取群信息
    public void getGrpPMSByCompGID(long CompFID, int isgroup) {

        // Fetches the session and app entry by GID when no local copy exists. This is the only
        // load path that writes both into local storage before filling the screen.
        PmApi.getGrpPMSByCompGID(CompFID, isgroup)
                .compose(new ApiScheduler<PMSessionAndAppSD>())
                .subscribe(new DefaultSubscriber<PMSessionAndAppSD>() {
                    // Created in onStart and kept on the subscriber, so onNext and onError close
                    // the same dialog.
                    private SweetAlertDialog dialog;

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "获取失败" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(PMSessionAndAppSD sessionAndAppSD) {
                        // mPmsId is updated only when the response holds a session. Otherwise it
                        // stays -1 from onCreate.
                        DialogUtil.hideDialog(dialog);
                        mPMSessionResult = sessionAndAppSD.getPMSession();
                        if (mPMSessionResult != null) {
                            mPmsId = mPMSessionResult.getPMSID();
                            PMBiz.handGroupAsyncResult(mPMSessionResult);
                        }
                        if (sessionAndAppSD.getAppSD() != null) {
                            SessionBiz.insertOrUpdate(sessionAndAppSD.getAppSD());

                        }
                        // Assigned even when null, so the pin switch will then refuse changes.
                        // mFirst is set even when the session is null.
                        mAPPSD = sessionAndAppSD.getAppSD();
                        initContain();
                        notifyData();
                        mFirst = true;
                    }

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在获取数据，请稍后...");
                    }

                });
    }

    //退出聊天群
    public void QuitFrmGroup(final long PmsId) {
        // Leaves the group. On success it deletes the local group, shows a toast, refreshes unread
        // counts, calls deleteMPChat with an empty message and finishes.
        PmApi.quitFrmGrpPMS(PmsId)
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        showRequestError(e);
                    }

                    @Override
                    public void onNext(Object o) {

                        // The local delete runs before the unread refresh, so the counts are
                        // rebuilt without this group.
                        PMBiz.deleteGroup(PmsId);
                        AppUtil.showTostMsg(mActivity, "成功退出群聊");
                        //更新红点计数
                        UnreadHelper.instance().postUpdateAllAppSD();
                        ucux.frame.manager.EventCenter.MPorPM.deleteMPChat("");
                        hideRequestLoading();
                        finish();
                    }

                    @Override
                    public void onStart() {
                        showRequestLoading("正在退群，请稍后...");
                    }
                });
    }

    //解散群的时候
    public void ResolveGrpPMS(final long PmsId) {

        // Dissolves the group with the same success steps as QuitFrmGroup, except that
        // deleteMPChat receives a dissolve notice.
        PmApi.resolveGrpPMS(PmsId)
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        showRequestError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        PMBiz.deleteGroup(PmsId);
                        AppUtil.showTostMsg(mActivity, "成功解散群聊");
                        UnreadHelper.instance().postUpdateAllAppSD();
                        ucux.frame.manager.EventCenter.MPorPM.deleteMPChat("当前群聊已解散.IsAdmin");
                        hideRequestLoading();
                        finish();
                    }

                    @Override
                    public void onStart() {
                        showRequestLoading("正在解散群，请稍后...");
                    }
                });
    }

    /**
     * 需要验证码
     */
    private void JoinFrmGroupDialog(final long pmsid, final int policy) {
        // Asks for a numeric invite code. Confirm passes the typed code and this dialog to
        // JoinFrmGroup, which clears the field on failure and hides the dialog on success.
        final InputAlertDialog dialog = new InputAlertDialog(this);
        dialog.setContentText("验证码");
        dialog.setHintText("请输入加群验证码");
        dialog.setConfirmText("确认");
        dialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog dia) {
                String code = dia.getEditText();
                JoinFrmGroup(pmsid, code, dia, policy);
            }
        });
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setCancelable(true);
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Applies to join with an optional invite code, which is null for policies 0 and 3. A failure
     * shows a toast and clears the code field if there is a dialog.
     */
    public void JoinFrmGroup(long PmsId, String invCode, final InputAlertDialog dialog, final int policy) {

        PmApi.applyGrpPMSMember(PmsId, invCode)
                .compose(new ApiScheduler<Object>())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showTostMsg(mActivity, e);
                        if (dialog != null) {
                            dialog.setEditContentText("");
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        DialogUtil.hideDialog(dialog);
                        // Policy 0 only shows a pending-review toast and stays on this screen.
                        // Policies 2 and 3 count as joined and open the chat.
                        if (policy == 0) {//需要审核
                            AppUtil.showTostMsg(mActivity, "申请加入群，请等待群主审核");
                        } else if (policy == 2 || policy == 3) {
                            AppUtil.showTostMsg(mActivity, "加入成功");
                            onJoinSuccess(PmsId);
                        }
                    }
                });
    }

    /**
     * Opens the chat by PMSID, sets RESULT_OK for the caller and closes this screen.
     */
    private void onJoinSuccess(long pmsid) {
        //点击进入聊天
        IntentUtil.startChat(this, ChatScene.createChatScene(pmsid, ChatScene.ChatSceneIdType.TYPE_PMSID), false);
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * Uploads the cropped bitmap as "temp.jpg". The returned URL and the same dialog go to
     * setGroupPicUrlAsync, which closes the dialog; an upload error turns it into an error
     * message.
     */
    private void uploadAvatar(final Bitmap bitmap) throws IOException {
        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在上传头像...");
        AttachmentManager.instance().uploadAttacementAsync("temp.jpg", bitmap,
                new AttachmentManager.ResultCallback() {
                    @Override
                    public void onResponse(ApiResult<AttachmentApi> response) {
                        setGroupPicUrlAsync(dialog, response.getData().getUrl(), bitmap);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        AppUtil.toError(dialog, e);

                    }
                });
    }

    /**
     * Unregisters the event bus that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    /**
     * Sets the new URL on the session before the request and keeps the old one, so a failure can
     * restore it. On success it saves the session, shows the local bitmap without reloading,
     * updates the session-list entry's picture, shows a toast and hides the dialog.
     */
    public void setGroupPicUrlAsync(final SweetAlertDialog dlg, String url, final Bitmap bitmap) {
        //缓存之前的数据
        final String headUrlCache = mPMSessionResult.getPic();
        //修改
        mPMSessionResult.setPic(url);

        PmApi.modifyGrpPMSPic(mPmsId, url)
                .compose(new ApiScheduler<Object>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // Puts back the URL saved before the change, so the session matches the
                        // server again.
                        mPMSessionResult.setPic(headUrlCache);
                        AppUtil.toError(dlg, "修改群头像失败：" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object data) {
                        //插入数据库
                        PMBiz.handGroupAsyncResult(mPMSessionResult);
                        // Shows the uploaded bitmap directly rather than loading it again from the
                        // new URL.
                        group_iv_logo.setImageBitmap(bitmap);
                        /**
                         * 通知会话列表修改群头图像
                         */
                        AppSD appSD = SessionBiz.getAppSdByPMSID(mPMSessionResult.getPMSID());
                        if (appSD != null) {
                            appSD.setPic(mPMSessionResult.getPic());
                            SessionBiz.insertOrUpdate(appSD);
                        }
                        AppUtil.showTostMsg(mActivity, "修改群头像成功");
                        DialogUtil.hideDialog(dlg);
                    }
                });
    }
}
