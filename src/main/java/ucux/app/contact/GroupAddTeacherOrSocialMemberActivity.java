/*
 * Collects a name, duty and phone number for a group member and sends the result on according to
 * the mode passed in the intent. onCreate reads the intent extras first, then binds the views,
 * because findViews uses the prefilled name and phone, the group type id and the mode. The member
 * type is filled in from the local database when only one type exists for the group type.
 * Otherwise the user picks it in ChoiceMTypeAcitivity and it comes back through onActivityResult.
 * onCommitClick validates the fields, builds a Member and then posts an event, or starts an async
 * create, depending on the mode.
 */
package ucux.app.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.util.List;

import ucux.app.R;
import ucux.app.biz.GroupBiz;
import ucux.app.contact.addmanager.ChoiceMTypeAcitivity;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;

/**
 * 添加教师或社会成员
 */
public class GroupAddTeacherOrSocialMemberActivity extends BaseActivityWithSkin implements View.OnClickListener, TextWatcher {
    GroupAddTeacherOrSocialMemberActivity mActivity=this;
    /**
     * The ids gid, uid and gTypeId default to 0 when the extra is absent. uid is copied into the
     * Member, and gid is used only when the mode is adding a member.
     */
    long gid = 0;
    long uid = 0;
    long gTypeId = 0;
    /**
     * initExtras overwrites this with getStringExtra, so it is null when the caller sent no name.
     */
    String name="";//名称,空
    String tel="";//电话号码 空
    /**
     * Holds the mode. It falls back to the agree-invite mode when the extra is missing, and
     * onCommitClick compares it against three constants.
     */
    int type=0;
    /**
     * Stays null until autoFillSocialType or a chooser result sets it. onCommitClick refuses to
     * submit while it is null, unless gTypeId is 111.
     */
    MemberType socialMtype;//社会成员 身份类型

    TextView rightTextView;
    ClearableEditText cetTeacherName;
    ClearableEditText cetTeacherDuty;
    ClearableEditText cetTeacherPho;

    RelativeLayout socialTypeLayout;
    TextView tvShenfen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_add_teacher_group_memeber_by_admin);
            applyThemeColorStatusBar();
            // Must run before findViews, which reads name, tel, gTypeId and type to fill fields
            // and choose the title.
            initExtras();
            findViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        gid = getIntent().getLongExtra("EXTRA_PRIMARY", 0);
        uid = getIntent().getLongExtra("extra_data", 0);
        gTypeId = getIntent().getLongExtra("extra_type", 0);
        name = getIntent().getStringExtra("extra_string");
        tel = getIntent().getStringExtra("extra_string2");
        type = getIntent().getIntExtra("EXTRA_EXTRA", GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE);
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView title = (TextView) findViewById(ucux.bl.R.id.navTitle);
        rightTextView = (TextView) findViewById(R.id.navMore);
        rightTextView.setText("完成");
        rightTextView.setOnClickListener(this);

        socialTypeLayout = (RelativeLayout) findViewById(R.id.r_lot_social_type);
        tvShenfen = (TextView) findViewById(R.id.tv_sf);

        cetTeacherName = (ClearableEditText) findViewById(R.id.cet_teacher_name);
        cetTeacherDuty = (ClearableEditText) findViewById(R.id.cet_teacher_duty);
        cetTeacherPho = (ClearableEditText) findViewById(R.id.cet_teacher_pho);

        // The isEmpty guard covers both a null and a blank name. setSelection moves the cursor to
        // the end of the prefilled text.
        if (!TextUtils.isEmpty(name)) {
            cetTeacherName.setText(name);
            cetTeacherName.setSelection(name.length());
        }

        cetTeacherPho.setText(tel);

        // 群类型 111 不需要选择身份类型
        if (gTypeId == 111L) {
            // For group type 111 the type row is hidden and never gets a click listener, so
            // socialMtype stays null and the default type id in onCommitClick is kept.
            socialTypeLayout.setVisibility(View.GONE);
        } else {
            socialTypeLayout.setVisibility(View.VISIBLE);
            socialTypeLayout.setOnClickListener(this);

            //自填充身份类型
            autoFillSocialType();
        }

        // Only the add-member mode keeps the phone field editable. The other modes lock the phone
        // passed in, but it is still validated on commit.
        if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER) {
            title.setText("添加人员");
        } else {
            cetTeacherPho.setEnabled(false);
            title.setText("补全成员信息");
        }
    }

    private void autoFillSocialType() {
        // The type row is preselected only when the query returns exactly one type. With zero or
        // several types, the user must pick one before committing.
        List<MemberType> types = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gTypeId);
        if (types != null && types.size() == 1) {
            setMemberType(types.get(0));
        }
    }

    /**
     * Both the auto-fill and the chooser result go through here, so the field and the label stay
     * in step.
     */
    private void setMemberType(MemberType m) {
        socialMtype = m;
        tvShenfen.setText(socialMtype.getName());
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onCommitClick();
            } else if (v.getId() == R.id.r_lot_social_type) {
                onShenfenLayoutClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Passes gTypeId under "extra_data" so the chooser can offer the types for this group type.
     * The result is read back under the same key.
     */
    private void onShenfenLayoutClick() {
        Intent intent = new Intent(this, ChoiceMTypeAcitivity.class);
        intent.putExtra("extra_data", gTypeId);
        startActivityForResult(intent, REQUEST_CODE_SOCIAL_MTYPE);
    }

    private static final int REQUEST_CODE_SOCIAL_MTYPE = 0X05;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns early and leaves the current selection as it was.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_SOCIAL_MTYPE) {
            try {
                // The chooser must return a Serializable MemberType under "extra_data". Any
                // exception here, such as from null data or a wrong type, is swallowed without a
                // message.
                MemberType m = (MemberType) data.getSerializableExtra("extra_data");
                setMemberType(m);
                tvShenfen.setText(socialMtype.getName());
            } catch (Exception e) {
            }
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and stops: empty name,
     * empty phone, bad phone format, then a missing type. The local name shadows the field.
     */
    private void onCommitClick() {
        String name = cetTeacherName.getText().toString().trim();
        String duty = cetTeacherDuty.getText().toString().trim();
        String phone = cetTeacherPho.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtil.showTostMsg(mActivity, "名称不能为空.");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            AppUtil.showTostMsg(mActivity, "手机号不能为空.");
            return;
        }
        if (!InputChecker.isValidTelNumber(phone)) {
            AppUtil.showTostMsg(mActivity, "手机号格式不正确.");
            return;
        }

        Member member = new Member();
        member.setMTypeID((short) 11);//默认老师身份
        member.setTitle(duty);
        member.setName(name);
        member.setUID(uid);
        member.setTel(phone);

        if (gTypeId != 111L) {//社会群，选成员类型
            if (socialMtype == null) {//为空，提示选择身份类型
                AppUtil.showTostMsg(mActivity, "请选择身份类型.");
                return;
            }
            member.setMTypeID((short) socialMtype.getMTypeID());
        }

        // A mode value other than the three handled here builds the member and then does nothing.
        // The add-member branch does not call finish here.
        if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE) {
            //同意加入群
            EventCenter.Session.agreeGroupInviteEvent(member);
            finish();
        } else if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER) {
            //群主手动添加新成员
            GroupBiz.createGroupMemberAsync(this, member, gid);
        } else if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_JOIN_GROUP_BY_VCARD) {
            //通过名片加入群
            EventCenter.Session.joinGroupByCardEvent(member);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
