/*
 * Collects the member details a group join needs and sends the join request for the group passed
 * in the intent. onCreate reads the group and join type, then findViews and initViews set the
 * title, input hint and choice row from that type, and setTopLayoutValue fills the group header.
 * Tapping the done button runs onOkClick, joinGroupAsync and checkJoin: the join mode comes from
 * GroupJoinPresenter, joinGroupBean validates the inputs into a Member, and the presenter sends a
 * plain or invite-code join. Chooser answers come back through onActivityResult into selectText
 * and, for SOCIAL_JOIN, into memberType. Validation failures are thrown as UxException and shown
 * by onClick's catch.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.util.List;

import ms.view.RoundImageView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.MemberBiz;
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.arch.exception.UxException;
import ucux.biz.GroupsBeanBiz;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;

/**
 * Form for joining one group. joinType (a JoinGroupChooseActivity *_JOIN value) picks the title,
 * input hint, which chooser opens and the social type sent with the request.
 */
public class JoinSchoolGroupCommitActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Request codes for the three choosers. onActivityResult tells the answers apart only by
     * these, so the values must stay distinct.
     */
    private static final int REQUEST_CODE_SUBJECTS = 1;
    private static final int REQUEST_CODE_RELATION = 2;
    private static final int REQUEST_CODE_MTYPE = 3;

    /**
     * May be null, and the header is then hidden. The join checks, the SOCIAL_JOIN auto-fill and the
     * chooser all read it without a null check.
     */
    Groups groups;
    //发布的加入类型
    int joinType;
    TextView rightText;
    ClearableEditText editText;
    RelativeLayout choiceLayout;
    TextView labelText;
    TextView selectText;

    RelativeLayout topLayout;
    ImageView headImg;
    TextView nameText;
    TextView descText;

    /**
     * Used only for SOCIAL_JOIN. It is set either by auto-fill or by the chooser result.
     */
    MemberType memberType =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception while building the screen, including a bad extra, is passed to
        // AppUtil.screenLoadError rather than escaping onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_join_school_commit);
            applyThemeColorStatusBar();
            groups = getIntent().getParcelableExtra("extra_data");
            // joinType falls back to PARENT_JOIN when the extra is absent.
            joinType = getIntent().getIntExtra("extra_type", JoinGroupChooseActivity.PARENT_JOIN);
            // Must run after joinType is read, because both methods branch on it, and findViews
            // must come first because initViews writes into the views it finds.
            findViews();
            initViews();
        }  catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView title=(TextView)findViewById(ucux.bl.R.id.navTitle);
        // STUDENT_JOIN and PARENT_JOIN share one title. A value other than the four *_JOIN types
        // leaves the layout's default title.
        if(joinType==JoinGroupChooseActivity.PARENT_JOIN) {
            title.setText("加入班级");
        }else if (joinType == JoinGroupChooseActivity.STUDENT_JOIN){
            title.setText("加入班级");
        }else if (joinType == JoinGroupChooseActivity.TEACHER_JOIN){
            title.setText("加入班级/教研组");
        }else if (joinType == JoinGroupChooseActivity.SOCIAL_JOIN){
            title.setText("加入群组");
        }
        rightText = (TextView) findViewById(ucux.app.R.id.navMore);
        rightText.setText("完成");
        rightText.setOnClickListener(this);

        editText = (ClearableEditText) findViewById(ucux.app.R.id.input_edit);
        choiceLayout = (RelativeLayout) findViewById(ucux.app.R.id.choice_layout);
        choiceLayout.setOnClickListener(this);

        labelText = (TextView) findViewById(ucux.app.R.id.label_text);
        selectText = (TextView) findViewById(ucux.app.R.id.select_text);

        topLayout = (RelativeLayout) findViewById(com.ucuxin.ucuxin.R.id.layout_top);
        headImg = (RoundImageView) findViewById(com.ucuxin.ucuxin.R.id.head_img);
        nameText = (TextView) findViewById(com.ucuxin.ucuxin.R.id.name_text);
        descText = (TextView) findViewById(ucux.app.R.id.desc_text);
    }

    private void initViews() {
        // STUDENT_JOIN hides the choice row, so it never needs a selection. A value other than the
        // four *_JOIN types keeps the layout defaults.
        if(joinType==JoinGroupChooseActivity.PARENT_JOIN) {
            //家长
            editText.setHint("请输入孩子名字");
            labelText.setText("请选择与孩子关系");
        }else if (joinType == JoinGroupChooseActivity.STUDENT_JOIN){
            editText.setHint("请输入您的名字");
            choiceLayout.setVisibility(View.GONE);
        }else if (joinType == JoinGroupChooseActivity.TEACHER_JOIN){
            labelText.setText("请选择教学科目");
            editText.setHint("请输入您的名字");
        }else if (joinType == JoinGroupChooseActivity.SOCIAL_JOIN){
            editText.setHint("请输入您的群组昵称");
            labelText.setText("身份类型");
            autoFillSocialType();
        }
        setTopLayoutValue();
    }

    private void autoFillSocialType(){
        // The candidate member types are read from the local DAO by the group's type ID.
        long gTypeID = groups.getGTypeID();
        List<MemberType> memberTypes = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gTypeID);
        // A type is preselected only when exactly one exists. With none or several, memberType
        // stays null until the chooser returns, and joinGroupBean refuses to submit without it.
        if(memberTypes!=null &&memberTypes.size()==1){
            MemberType memberType = memberTypes.get(0);
            setMemberType(memberType);
        }
    }
    private void setTopLayoutValue(){
        if(groups==null){
            // INVISIBLE rather than GONE, so the header keeps its space in the layout.
            topLayout.setVisibility(View.INVISIBLE);
        }else {
            ImageLoader.load(groups.getPic(), headImg, groups.getDefResId());
            nameText.setText(groups.getMainName());
            if (TextUtils.isEmpty(groups.getRemarkName())) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setText(groups.getRemarkName());
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // UxException messages from validation reach the user through the catch below, which
            // passes them to showExceptionMsg.
            if (view.getId() == ucux.bl.R.id.navBack)
                finish();
            else if (view.getId() == ucux.app.R.id.navMore) {
                onOkClick();
            } else if (view.getId() == ucux.app.R.id.choice_layout) {
                onChoiceClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onOkClick() throws UxException {
      joinGroupAsync();
    }

    /**
     * Maps joinType to social type: PARENT_JOIN gives 12, STUDENT_JOIN gives 13, TEACHER_JOIN gives
     * 11, SOCIAL_JOIN gives the chosen member type ID, anything else gives 0. The selection is
     * checked before the name, so with both empty the selection message is shown.
     */
    private Member joinGroupBean() throws UxException {

        String name = editText.getText().toString().trim();
        String selectedString = selectText.getText().toString().trim();
        // This default message is the one shown for STUDENT_JOIN and for unknown join types when
        // the name is empty.
        String msg = "请输入您的名字";
        short socialType;
        if(joinType==JoinGroupChooseActivity.PARENT_JOIN) {
            socialType = 12;
            msg = "请输入孩子名字";

            if (TextUtils.isEmpty(selectedString)) {
                throw new UxException("请选择您与孩子的关系。");
            }
        }else if (joinType == JoinGroupChooseActivity.STUDENT_JOIN){
            socialType = 13;
        }else if (joinType == JoinGroupChooseActivity.TEACHER_JOIN){
            socialType = 11;
            msg = "请输入您的名字";
            if (TextUtils.isEmpty(selectedString)) {
                throw new UxException("请选择教学科目。");
            }
        }else if (joinType == JoinGroupChooseActivity.SOCIAL_JOIN){
            msg = "请输入您的群组昵称";
            if(memberType==null){
                throw new UxException("请选择身份类型");
            }
            else
                socialType= (short) memberType.getMTypeID();
        }else {
            socialType=0;
        }
        if (TextUtils.isEmpty(name)) {
            throw new UxException(msg);
        }
        // selectedString is empty for STUDENT_JOIN. For SOCIAL_JOIN it is the member type's name.
        return   MemberBiz.getJoinPostMember(socialType,name,selectedString);
    }

    private void joinGroupAsync() throws UxException {
        // The mode is derived from the group by the presenter. 0 forbids joining, 2 joins by
        // invite code, and every other value takes the plain join path.
        int jMode = GroupJoinPresenter.transformJModeForJoin(groups);
        checkJoin(jMode);
    }

    private void checkJoin(int jMode) throws UxException {
        Member member;

        // 0: joining is forbidden
        if (jMode == 0) {
            // The message names a class when the group type is GROUP_TYPE_CLASS and a teacher
            // group or department otherwise.
            if (groups.getGTypeID() == GroupsBeanBiz.GROUP_TYPE_CLASS) {
                throw new UxException("该班级已设置禁止加入");
            } else {
                throw new UxException("该教师组/部门已设置禁止加入");
            }
        } else {
            // The inputs are validated only when joining is allowed, so a forbidden group reports
            // that before any missing-field message.
            member= joinGroupBean();
        }


        GroupJoinPresenter.JoinCallBack callBack = new GroupJoinPresenter.JoinCallBack() {
            @Override
            public void onJoinGroupSuccess(SweetAlertDialog sweetAlertDialog, boolean isJoin) {
                // isJoin true means the member was added at once. False means a request is waiting
                // for approval. Both branches close the screen through toSuccessAndFinish.
                if (isJoin) {
                    AppUtil.toSuccessAndFinish(mActivity, sweetAlertDialog, "加入成功。");
                } else {
                    AppUtil.toSuccessAndFinish(mActivity, sweetAlertDialog, "已发送申请加入信息，等待班主任审核中，请耐心等待!");
                }
            }

            @Override
            public void onJoinGroupError(Throwable throwable) {
            }
        };

        // 2: join by the group's invite code
        if(2==jMode){
            // The invite code sent is the one stored on the group itself.
            new GroupJoinPresenter(this.mActivity).joinGroupByCode(groups.getInCode(),groups,member,callBack);
        }else {
            new GroupJoinPresenter(this.mActivity).joinGroup(groups,member, callBack);
        }


    }

    /**
     * Each type opens its own chooser under a distinct request code so onActivityResult can route
     * the answer. STUDENT_JOIN has no chooser because its row is hidden.
     */
    private void onChoiceClick() {
        if(joinType==JoinGroupChooseActivity.PARENT_JOIN) {
            PBIntentUtl.runChoiceRelationshipActy(this, REQUEST_CODE_RELATION);
        }else if (joinType == JoinGroupChooseActivity.TEACHER_JOIN){
            IntentUtil.runGetStringActy(this, REQUEST_CODE_SUBJECTS, "任教科目", "任教科目",
                    "多个任教科目以\",\"号分隔", selectText.getText().toString(), false, "确定");
        }else if (joinType == JoinGroupChooseActivity.SOCIAL_JOIN){
            Intent intent=new Intent(this, ChoiceMTypeAcitivity.class);
            // The chooser gets the group's type ID so it can offer the member types for that type.
            intent.putExtra("extra_data",groups.getGTypeID());
            startActivityForResult(intent, REQUEST_CODE_MTYPE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the earlier selection unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            if (requestCode == REQUEST_CODE_SUBJECTS) {
                // The subject and relation choosers both return a plain string under
                // "extra_string". It goes into selectText, which joinGroupBean later reads as the
                // selection.
                String result = data.getStringExtra("extra_string");
                selectText.setText(result);
            }else if(requestCode==REQUEST_CODE_RELATION){
                String result = data.getStringExtra("extra_string");
                selectText.setText(result);
            }
            else if (requestCode == REQUEST_CODE_MTYPE) {
                // The member type chooser returns a serialized MemberType under "extra_data".
                MemberType memberTyp = (MemberType) data.getSerializableExtra("extra_data");
                setMemberType(memberTyp);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
    /**
     * Writes the field and the label together, so the ID and the name that joinGroupBean sends
     * come from the same member type.
     */
    private void setMemberType(MemberType memberType){
        this.memberType=memberType;
        selectText.setText(memberType.getName());
    }
}
