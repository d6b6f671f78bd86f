/*
 * Collects a target group and a set of invitees, then sends an invitation through
 * SnsApi.inviteJoinGroup. The group comes from a single-selection contact picker and the invitees
 * from JoinGroupByInviteTypeActivity. onActivityResult records which of three sources answered in
 * memberType and stores the picks in members, userBooks or searchBook. onCommitClick turns the
 * stored picks into a phone list, asks for an invitation text with a live preview, and only then
 * calls inviteAsync, which shows loading, error or success and finishes on success. Contact-picker
 * results arrive through the SelectManager singleton; the other two sources arrive as JSON in the
 * result intent.
 */
package ucux.app.contact.addmanager;

import quateria.core.util.AMDevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.api.biz.SnsBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserBook;
import ucux.enums.ValueListType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.UriHolder;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.IContactBook;
import ucux.lib.convert.FastJsonKt;

/**
 * 通过邀请加入群/班级
 */
public class JoinGroupByInviteActivity extends BaseActivityWithSkin implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult whether the invitee chooser or the group picker
     * answered.
     */
    private static final int REQUEST_CODE_ADD_MEMBER = 1;
    private static final int REQUEST_CODE_ADD_GROUP = 2;

    public final static Intent newIntent(){
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getJoinInviteUri());
    }

    /**
     * Only the most recently picked group is kept.
     */
    Groups mGroups;
    /**
     * Invitee storage per source: members for memberType 1, userBooks for 2 and searchBook for 3.
     * A new pick of one type leaves the others in place, but onCommitClick reads only the one that
     * memberType points at.
     */
    List<IContactBook> members;
    List<UserBook> userBooks;
    UserBook searchBook;

    /**
     * 0 means no invitee source has been chosen yet; onActivityResult sets it from the chooser's
     * extra_type.
     */
    int memberType = 0;
    TextView tvMembers,tvGroup,tvMemberAdd,tvGroupAdd;
    Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_invite_to_join);
            applyThemeColorStatusBar();
            findViews();

            MtaManager.trackBeginPage(this,getPageId());
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * The same id is passed to trackBeginPage in onCreate and to trackEndPage in onDestroy, so the
     * two calls pair up.
     */
    public String getPageId(){
        return  "2015";
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this,getPageId());
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView tvTitle = (TextView)findViewById(ucux.bl.R.id.navTitle);
        tvTitle.setText("邀请加入");

        tvMembers = (TextView)findViewById(ucux.app.R.id.tv_members);
        tvGroup = (TextView)findViewById(ucux.app.R.id.tv_group);
        tvMemberAdd = (TextView)findViewById(ucux.app.R.id.tv_member_add);
        tvMemberAdd.setOnClickListener(this);

        tvGroupAdd = (TextView)findViewById(ucux.app.R.id.tv_group_add);
        tvGroupAdd.setOnClickListener(this);

        btnCommit = (Button)findViewById(ucux.bl.R.id.btn_commit);
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            }else if (id == ucux.app.R.id.tv_member_add)
            {
                onAddMemberClick();
            }else if (id == ucux.app.R.id.tv_group_add)  {
                onAddGroupClick();
            }else if (id == ucux.bl.R.id.btn_commit)  {
                onCommitClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Checks run in the order group, invitees, network. Each failure shows a toast and returns
     * before any dialog opens.
     */
    private void onCommitClick() {
        if(mGroups==null)
        {
            AppUtil.showTostMsg(this,"您忘了选择加入的群组喔！");
            return;
        }

        ArrayList<String> phoList = new ArrayList<String>();
        if(memberType==1)
        {
            if(members==null||members.size()==0)
            {
                //未选择
                AppUtil.showTostMsg(this,"您忘了选择邀请的人员喔！");
                return;
            }
            // Each book is tested against both contact types. Other kinds, and any with an empty
            // number, are skipped, so a non-empty selection can still yield no numbers; that case
            // is caught just below.
            for (IContactBook book:members) {
                if(book instanceof UserFriend)
                {
                    UserFriend user = (UserFriend)book;
                    if(TextUtils.isEmpty(user.getTel()))continue;
                    phoList.add(user.getTel());
                }
                if(book instanceof Member)
                {
                    Member member = (Member)book;
                    if(TextUtils.isEmpty(member.getTel()))continue;
                    phoList.add(member.getTel());
                }
            }
            if(phoList.isEmpty())
            {
                AppUtil.showTostMsg(this,"所选人员没有手机号码！");
                return;
            }
        } else if(memberType==2) {
            if(userBooks==null||userBooks.size()==0)
            {
                AppUtil.showTostMsg(this,"您忘了选择邀请的人员喔！");
                return;
            }
            for (UserBook book:userBooks){
                phoList.add(book.getTel());
            }
        } else if(memberType==3) {
            if(searchBook==null)
            {
                AppUtil.showTostMsg(this,"您忘了选择邀请的人员喔！");
                return;
            }
            phoList.add(searchBook.getTel());
        } else {
            //未选择
            AppUtil.showTostMsg(this, "您忘了选择邀请的人员喔！");
            return;
        }
        if (!AMDevice.isNetworkConnected(this)) {
            AppUtil.showTostMsg(JoinGroupByInviteActivity.this, "当前无网络连接，请检查您的网络设置。");
            return;
        }

        // The first entry's name serves as a MessageFormat pattern in which {0} is replaced by the
        // user's text. An empty or missing list, or an empty name, falls back to "{0}", so the
        // preview is the text alone.
        List<ValueListApiModel> suffixes = SnsBiz.queryValueList(ValueListType.InviteSmsSuffix);

        String template = "";
        if(suffixes!=null && suffixes.size()>0) {
            template = suffixes.get(0).getName();
        }


        if (TextUtils.isEmpty(template))
        {
            template = "{0}";
        }

        // Copied into a final local so the anonymous watcher can capture it.
        final String contentModel = template;

        final InputAlertDialog dialog = new InputAlertDialog(this);
        dialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the preview on each keystroke. For example, the pattern "{0} - sent via
                // app" with the text "Join us" shows "Join us - sent via app", and an empty box
                // restores the placeholder. MessageFormat throws on a malformed pattern, so
                // failures are caught here and typing keeps working.
                try {
                    String text = dialog.getEditText();
                    if (TextUtils.isEmpty(text)) {
                        dialog.setTitleText("");
                        dialog.setContentText("邀请语");
                    } else {
                        dialog.setTitleText("邀请语预览");
                        dialog.setContentText(MessageFormat.format(contentModel, text));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog.setContentText("邀请语");
        dialog.setHintText("请输入邀请语...");
        dialog.setConfirmText("确定").setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog sDialog) {
                // The raw typed text, not the formatted preview, is passed on as the memo, and
                // empty text is not rejected here.
                sDialog.dismiss();
                inviteAsync(phoList, sDialog.getEditText());
            }
        });
        dialog.setCancelText("取消");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Relies on mGroups being set, which onCommitClick checked before it opened the dialog.
     */
    private void inviteAsync(ArrayList<String> phoList,String memo){
        SnsApi.inviteJoinGroup(mGroups.getGID(), memo,phoList)
                .compose(new ApiScheduler<Object>())
                .subscribe(new DefaultSubscriber<Object>() {
                    // Created in onStart, then switched into the error or success state by the
                    // later callbacks.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(
                                mActivity, "正在处理，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Only success closes the screen, through the confirm button. After an
                        // error the user stays on this screen with the selections intact.
                        AppUtil.toSuccess(dialog, "发送邀请成功。",
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        finish();
                                    }
                                });
                    }
                });
    }

    /**
     * The chooser's result carries extra_type 1, 2 or 3 naming the invitee source.
     */
    private void onAddMemberClick() {
        Intent intent = new Intent(this,JoinGroupByInviteTypeActivity.class);
        startActivityForResult(intent,REQUEST_CODE_ADD_MEMBER);
    }

    /**
     * Created lazily on first use and then reused. It asks for exactly one group and clears any
     * earlier selection.
     */
    ContactScene gScene;
    private void onAddGroupClick() {
        if (gScene == null) {
            gScene = new ContactScene();
            gScene.setMultiSelection(false);
            gScene.setClearSelected(true);
            gScene.setCloneSelected(false);
            gScene.setSceneType(ContactSceneDataType.OnlyGroup);
            gScene.setActionType(ContactSceneActionType.Return);
        }
        PBIntentUtl.runSelectContact(this, gScene, REQUEST_CODE_ADD_GROUP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every earlier selection unchanged.
        if (resultCode != RESULT_OK)
            return;

        try{
            if (requestCode == REQUEST_CODE_ADD_GROUP) {
                // The picker is single-selection, so the first selected book is taken as the
                // group. The shared selection is cleared right after, so later pickers start
                // empty.
                mGroups = (Groups) SelectManager.getInstance().getBooks().get(0);
                SelectManager.getInstance().clearAll();
                tvGroup.setText(mGroups.getName());
            }

            if (requestCode == REQUEST_CODE_ADD_MEMBER) {
                // Defaults to 1 if the extra is absent. memberType is set before the branch, so an
                // unknown type makes onCommitClick fall through to its reminder toast.
                int type = data.getIntExtra("extra_type",1);
                memberType = type;
                if(type==1)
                {
                    // Copies the selection before clearAll empties the shared list; without the
                    // copy, members would refer to a list that gets cleared.
                    members = new ArrayList<>(SelectManager.getInstance().getBooks().size());
                    members.addAll(SelectManager.getInstance().getBooks());
                    SelectManager.getInstance().clearAll();

                    // Names are joined with the enumeration comma. Each name gets a leading
                    // separator and the first separator is then removed, so A and B become "、A、B"
                    // and then "A、B". An empty selection gives an empty string.
                    StringBuilder sb = new StringBuilder();
                    for (IContactBook book:members) {
                        sb.append("、").append(book.getMainName());
                    }
                    if(sb.length()>0)
                    {
                        sb.replace(0, 1, "");
                    }
                    tvMembers.setText(sb.toString());
                } else if(type==2) {
                    // Phone-list and search results arrive as JSON in extra_data and are parsed
                    // back into UserBook objects.
                    userBooks = FastJsonKt.toObjectList(data.getStringExtra("extra_data"), UserBook.class);
                    StringBuilder sb = new StringBuilder();
                    for (UserBook book:userBooks) {
                        sb.append("、").append(book.getName());
                    }
                    if(sb.length()>0){
                        sb.replace(0, 1, "");
                    }
                    tvMembers.setText(sb.toString());
                } else if(type==3) {
                    searchBook = FastJsonKt.toObject(data.getStringExtra("extra_data"), UserBook.class);
                    tvMembers.setText(searchBook.getName());
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
