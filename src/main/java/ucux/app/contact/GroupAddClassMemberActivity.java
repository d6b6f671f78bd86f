/*
 * Collects a new class-group member's details, either as a parent/student entry or as a teacher,
 * checks them, and passes the resulting Member on. Intent extras supply the group, a user id, a
 * phone, a name, an identity code and a mode. onCreate reads these, binds the views, then checks
 * the radio button that matches the identity, which shows one of two form layouts. Each change of
 * the radio group runs initByStatus, which fills the visible form from the extras once, using two
 * flags. Pressing "完成" runs onCommitClick, which builds the Member and then either posts an event
 * and finishes, or creates the member asynchronously.
 */
package ucux.app.contact;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import ucux.app.R;
import ucux.app.biz.GroupBiz;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.manager.EventCenter;

public class GroupAddClassMemberActivity extends BaseActivityWithSkin implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Self reference used as the context for toasts inside onCommitClick.
     */
    GroupAddClassMemberActivity mActivity = this;

    LinearLayout parentLayout, teacherLayout;
    RadioGroup radioGroup;

    ClearableEditText cetParentStudentName, cetParentStudentPho, cetParentPho;
    RelativeLayout parentTitleLayout;
    TextView tvParentTitle;
    ClearableEditText cetTeacherName, cetTeacherPhone;
    TextView tvTeacherSubject;
    RelativeLayout teacherSubjectLayout;
    /**
     * Mode code from EXTRA_EXTRA, compared with the GroupAddMemeberHelper constants to choose the
     * title, which phone fields are locked, and where the finished Member goes.
     */
    int type;
    Groups mGroups;

    private static final int REQUEST_CODE_PARENT_TITLE = 2;
    private static final int REQUEST_CODE_TEACHER_SUBJECT = 3;
    /**
     * Identity code: 11 selects the teacher form and any other value the parent form.
     * onCheckedChanged rewrites it to 11 or 12.
     */
    int mtypeId = 0;
    long uid;
    String tel;
    String name;

    /**
     * Set once a form has been filled from the extras, so switching back and forth between teacher
     * and parent never overwrites what the user typed.
     */
    boolean isParentInitial, isTeacherInitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // super.onCreate sits inside the try, so any exception from the layout or the extras
            // reaches screenLoadError.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_group_add_class_memeber_by_admin);
            applyThemeColorStatusBar();
            // initExtras must run before findViews, because findViews reads type to set the title
            // and lock the phone fields.
            initExtras();
            findViews();
            initViews();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        mGroups = getIntent().getParcelableExtra("EXTRA_PRIMARY");
        uid = getIntent().getLongExtra("extra_data", 0);
        tel = getIntent().getStringExtra("extra_string");
        name = getIntent().getStringExtra("extra_string2");
        // With no extra the value is 12, so the parent form is shown unless the caller passes 11.
        mtypeId = getIntent().getIntExtra("extra_type", 12);

        // With no extra the mode is accept-invite.
        type = getIntent().getIntExtra("EXTRA_EXTRA", GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE);
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView title = (TextView) findViewById(ucux.bl.R.id.navTitle);
        TextView navMenu = (TextView) findViewById(R.id.navMore);
        navMenu.setText("完成");
        navMenu.setOnClickListener(this);

        parentLayout = (LinearLayout) findViewById(R.id.root_parent);
        teacherLayout = (LinearLayout) findViewById(R.id.root_teacher);

        radioGroup = (RadioGroup) findViewById(R.id.rg_group);
        radioGroup.setOnCheckedChangeListener(this);

        cetParentStudentName = (ClearableEditText) findViewById(R.id.cet_parent_student_name);
        cetParentStudentPho = (ClearableEditText) findViewById(R.id.cet_parent_student_phone);
        cetParentPho = (ClearableEditText) findViewById(R.id.cet_parent_phone);
        parentTitleLayout = (RelativeLayout) findViewById(R.id.r_lot_parent_title);
        parentTitleLayout.setOnClickListener(this);
        tvParentTitle = (TextView) findViewById(R.id.tv_parent_title);

        cetTeacherName = (ClearableEditText) findViewById(R.id.cet_teacher_name);
        cetTeacherPhone = (ClearableEditText) findViewById(R.id.cet_teacher_phone);
        tvTeacherSubject = (TextView) findViewById(R.id.tv_teacher_subject);
        teacherSubjectLayout = (RelativeLayout) findViewById(R.id.r_lot_teacher_subject);
        teacherSubjectLayout.setOnClickListener(this);

        // In add-member mode both phone fields stay editable. In every other mode the title reads
        // 选择身份 and the parent and teacher phone fields are disabled, so the passed phone stays as
        // filled.
        if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER) {
            title.setText("添加成员");
        } else {
            title.setText("选择身份");
            cetParentPho.setEnabled(false);
            cetTeacherPhone.setEnabled(false);
        }
    }

    private void initViews() {
        // check may fire onCheckedChanged, which also calls initByStatus, when the selection
        // actually changes. The call below covers the case where it does not, and the initial
        // flags stop a second fill.
        if (mtypeId == 11) {
            radioGroup.check(R.id.rb_teachear);
        } else {
            radioGroup.check(R.id.rb_parent);
        }
        initByStatus();
    }

    /**
     * Kept so that a repeat initByStatus while the dialog is still showing does not open a second
     * one.
     */
    AlertDialog dialog;

    private void initByStatus() {
        if (mtypeId == 11) { //老师
            if (isTeacherInitial) return;
            if (!TextUtils.isEmpty(name)) {
                cetTeacherName.setText(name);
                cetTeacherName.setSelection(name.length());
            }

            cetTeacherPhone.setText(tel);
            isTeacherInitial = true;
        } else {  //家长
            if (isParentInitial) return;
            // The student-or-parent question is asked only outside add-member mode and only when
            // the group's phase text contains 30050 or 30060. For example, mode 1 with phase
            // "30050" asks, while mode 2 never does. mGroups must be non-null here.
            if (type != GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER
                    && mGroups.getPhase() != null
                    && (mGroups.getPhase().contains("30050")
                            || mGroups.getPhase().contains("30060"))) {
                if (dialog != null && dialog.isShowing()) return;
                // The dialog is not cancelable, so one of the two buttons always runs and sets
                // isParentInitial.
                dialog = new AlertDialog.Builder(this).setTitle("您是学生还是家长?")
                        .setMessage("按照您自己的身份进行选择,以防无法接收到学校信息;如果您是学生则点击\"学生\",您是家长则点\"家长\".")
                        .setNegativeButton("学生", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                initialByStudent();
                            }
                        }).setPositiveButton("家长", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                initialByParent();
                            }
                        }).setCancelable(false).create();

                dialog.show();
            } else {
                if (isParentInitial) return;

                // With no student/parent choice, the passed phone is treated as the parent's
                // phone.
                cetParentPho.setText(tel);
                isParentInitial = true;
            }
        }
    }

    /**
     * The passed phone becomes the student's phone and is locked. The parent phone is cleared and
     * left editable for the user to fill in.
     */
    private void initialByStudent() {
        cetParentStudentPho.setText(tel);
        cetParentStudentPho.setEnabled(false);

        cetParentPho.setEnabled(true);
        cetParentPho.setText("");

        isParentInitial = true;
    }

    /**
     * The passed phone becomes the parent's phone and is locked. The student phone is cleared and
     * left editable.
     */
    private void initialByParent() {
        cetParentPho.setText(tel);
        cetParentPho.setEnabled(false);

        cetParentStudentPho.setEnabled(true);
        cetParentStudentPho.setText("");
        isParentInitial = true;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onCommitClick();
            } else if (v.getId() == R.id.r_lot_parent_title) {
                // Both pickers return their choice in extra_string; onActivityResult tells them
                // apart by request code.
                PBIntentUtl.runChoiceRelationshipActy(this, REQUEST_CODE_PARENT_TITLE);
            } else if (v.getId() == R.id.r_lot_teacher_subject) {
                // The current subject text is passed as the starting value, so the earlier entry
                // can be edited rather than retyped.
                IntentUtil.runGetStringActy(this, REQUEST_CODE_TEACHER_SUBJECT, "任教科目", "任教科目", "多个任教科目以\",\"号分隔", tvTeacherSubject.getText().toString(), false, "确定");
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the shown relation or subject unchanged.
        if (resultCode != RESULT_OK) return;
        try {
            if (requestCode == REQUEST_CODE_TEACHER_SUBJECT) { //任教科目
                String title = data.getStringExtra("extra_string");
                tvTeacherSubject.setText(title);
            } else if (requestCode == REQUEST_CODE_PARENT_TITLE) { //亲属关系
                String title = data.getStringExtra("extra_string");
                tvParentTitle.setText(title);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onCommitClick() {
        Member member = null;

        if (radioGroup.getCheckedRadioButtonId() == R.id.rb_parent) { //家长
            String parentStudentName = cetParentStudentName.getText().toString().trim();
            String parentStudentPhone = cetParentStudentPho.getText().toString().trim();

            String parentPhone = cetParentPho.getText().toString().trim();
            String parentTitle = tvParentTitle.getText().toString().trim();

            // Wrapping the phase list in commas makes each code match only as a whole
            // comma-separated entry. For example, "30010,30050" becomes ",30010,30050,", which
            // contains ",30010,", while an entry "130010" would not match.
            String phase = mGroups.getPhase() == null ? "" : mGroups.getPhase();
            String tempSchoolPhase = "," + phase + ",";
            // For these phases a parent phone and a parent title are both required, before the
            // general checks below run.
            if ((tempSchoolPhase.indexOf(",30010,") >= 0)
                    || (tempSchoolPhase.indexOf(",30020,") >= 0)
                    || (tempSchoolPhase.indexOf(",30030,") >= 0)
                    || (tempSchoolPhase.indexOf(",30040,") >= 0)) {
                if (TextUtils.isEmpty(parentPhone)) {
                    AppUtil.showTostMsg(mActivity, "家长手机号不能为空.");
                    return;
                }
                if (TextUtils.isEmpty(parentTitle)) {
                    AppUtil.showTostMsg(mActivity, "家长称谓不能为空.");
                    return;
                }
            }

            // General rule: the parent phone and the title must be given together. With neither,
            // the student name and student phone are both required. With both, only the student
            // name is required. For example, title "爸爸" with an empty phone stops at "家长手机号不能为空.".
            if (!TextUtils.isEmpty(parentPhone) && TextUtils.isEmpty(parentTitle)) {
                AppUtil.showTostMsg(mActivity, "家长称谓不能为空.");
                return;
            } else if (!TextUtils.isEmpty(parentTitle) && TextUtils.isEmpty(parentPhone)) {
                AppUtil.showTostMsg(mActivity, "家长手机号不能为空.");
                return;
            } else if (TextUtils.isEmpty(parentTitle) && TextUtils.isEmpty(parentPhone)) {
                if (TextUtils.isEmpty(parentStudentName)) {
                    AppUtil.showTostMsg(mActivity, "学生姓名不能为空.");
                    return;
                }
                if (TextUtils.isEmpty(parentStudentPhone)) {
                    AppUtil.showTostMsg(mActivity, "学生手机号不能为空.");
                    return;
                }
            } else if (!TextUtils.isEmpty(parentTitle) && !TextUtils.isEmpty(parentPhone)) {
                if (TextUtils.isEmpty(parentStudentName)) {
                    AppUtil.showTostMsg(mActivity, "学生姓名不能为空.");
                    return;
                }
            }
            // The two phones are compared only when both are non-empty, so a student-only entry
            // skips this check.
            if (!TextUtils.isEmpty(parentPhone) && !TextUtils.isEmpty(parentStudentPhone)
                    && parentPhone.equals(parentStudentPhone)) {
                AppUtil.showTostMsg(mActivity, "家长和学生手机号不能相同.");
                return;
            }

            member = new Member();
            member.setUID(uid);
            // For example, an empty title and phone give 13, while a filled title and phone give
            // 12.
            member.setMTypeID(TextUtils.isEmpty(parentTitle) && TextUtils.isEmpty(parentPhone) ? (short) 13 : (short) 12); //只填写学生信息
            member.setName(parentStudentName);
            member.setTel(parentStudentPhone);
            member.setPTel(parentPhone);
            if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_GROUP_ADD_MEMBER) {
                member.setPTitle(parentTitle);
                member.setGTitle(parentTitle);
            } else {
                member.setPTitle(parentTitle);
                member.setGTitle(parentTitle);
            }
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_teachear) { //老师
            // Teacher checks run in a fixed order: name, subject, phone, then phone format. The
            // first failure shows a toast and returns without building a Member.
            String name = cetTeacherName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                AppUtil.showTostMsg(mActivity, "教师姓名不能为空.");
                return;
            }
            String subject = tvTeacherSubject.getText().toString().trim();
            if (TextUtils.isEmpty(subject)) {
                AppUtil.showTostMsg(mActivity, "任教科目不能为空.");
                return;
            }
            String phone = cetTeacherPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                AppUtil.showTostMsg(mActivity, "教师手机号不能为空.");
                return;
            }
            if (!InputChecker.isValidTelNumber(phone)) {
                AppUtil.showTostMsg(mActivity, "手机号码格式不正确.");
                return;
            }

            member = new Member();
            member.setUID(uid);
            member.setMTypeID((short) 11);
            member.setName(name);
            member.setTel(phone);
            // The subject text is stored as the member's GTitle.
            member.setGTitle(subject);
        }

        // In invite and card modes the Member goes to listeners through EventCenter and this
        // screen closes. Add-member mode calls GroupBiz with the group's GID and does not call
        // finish here.
        if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE) {
            EventCenter.Session.agreeGroupInviteEvent(member);
            finish();
        } else if (type == GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_JOIN_GROUP_BY_VCARD) {
            EventCenter.Session.joinGroupByCardEvent(member);
            finish();
        } else    //创建成员
            GroupBiz.createGroupMemberAsync(this, member, mGroups.getGID());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            // Any id other than the teacher button shows the parent form and sets mtypeId to 12.
            // initByStatus then fills the newly shown form if it has not been filled yet.
            if (checkedId == R.id.rb_teachear) {
                parentLayout.setVisibility(View.GONE);
                teacherLayout.setVisibility(View.VISIBLE);
                mtypeId = 11;
            } else {
                parentLayout.setVisibility(View.VISIBLE);
                teacherLayout.setVisibility(View.GONE);
                mtypeId = 12;
            }
            initByStatus();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
