/*
 * Lets the user edit a contact member's name and duty field, and also the phone number when the
 * member is not bound, then sends the change to the server. initViews reads the mode, the member
 * as JSON and the group id from the intent, and caches the starting values. onCommitClick compares
 * the trimmed inputs with those caches and finishes without a request when nothing changed;
 * otherwise it validates, copies the input into member and calls SnsApi.setMemberInfo. On success
 * the member is saved locally and returned as JSON with RESULT_OK. findViews must run before
 * initViews, which writes into the views it finds.
 */
package ucux.app.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.convert.FastJsonKt;

public class ContactDetailModifyActivity extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Mode values read from "extra_type". Modes 1 and 2 hide the phone field; any other value,
     * including 3, shows and requires it.
     */
    public static final int TYPE_MODIFY_SELF             = 1;//修改自身
    public static final int TYPE_MODIFY_MEMBER_RELATE    = 2;//管理员修改成员，该成员已被绑定
    public static final int TYPE_MODIFY_MEMBER_UNRELATE  = 3;//管理员修改成员，该成员未被绑定

    ClearableEditText nameInput;
    ClearableEditText phoneInput;//资料输入框
    ClearableEditText dutyInput;//资料输入框
    RelativeLayout nameLayout;
    RelativeLayout phoneLayout;
    /**
     * Starting values shown in the inputs, compared on commit to detect "no change". After
     * initViews each is non-null, since null falls back to "".
     */
    String cachedName;
    String cachedPhone;
    String cachedTitle;
    /**
     * Group id from "EXTRA_PRIMARY", default 0; drives the manager check and the update request.
     */
    long gid;
    int type;
    Member member;
    TextView phoneLabel;
    TextView nameLabel;
    TextView dutyLabel;
    TextView rightText;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup failure is reported through screenLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_contact_detail_modify);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        }
        catch (Exception ex){
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        type = getIntent().getIntExtra("extra_type", TYPE_MODIFY_SELF);
        // member is used below without a null check, so callers must always pass it as JSON under
        // "extra_data".
        member = FastJsonKt.toObject(getIntent().getStringExtra("extra_data"), Member.class);
        gid = getIntent().getLongExtra("EXTRA_PRIMARY", 0l);
        // The member type picks the duty field's label and hint: 11 shows the subject-taught
        // wording, 12 the form-of-address wording, and any other value the position wording.
        if (member.getMTypeID() == 11){
            dutyLabel.setText("任教科目");
            dutyInput.setHint("请输入任教科目");
        }else if (member.getMTypeID() == 12){
            dutyLabel.setText("称谓");
            dutyInput.setHint("请输入你的称谓，例如爸爸、妈妈");
        }else{
            dutyLabel.setText("职位");
            dutyInput.setHint("请输入职位");
        }
        // Self or bound member: the phone is not editable, so cachedPhone is "" and the phone row
        // is hidden.
        if(type==TYPE_MODIFY_SELF || type==TYPE_MODIFY_MEMBER_RELATE){
            cachedPhone = "";
            phoneLayout.setVisibility(View.GONE);
            cachedTitle = member.getGTitle() == null ? "" : member.getGTitle();
            dutyInput.setText(cachedTitle);
            nameLabel.setText("成员名称");
            nameInput.setHint("请输入成员名称");
            cachedName = member.getName() == null ? "" : member.getName();
            if (!TextUtils.isEmpty(cachedName)){
                nameInput.setText(cachedName);
            }
            // Only group managers see the name row; the cursor goes to the end of whichever input
            // is first visible.
            if (ContactsBiz.isGroupManager(gid)){
                nameLayout.setVisibility(View.VISIBLE);
                nameInput.setSelection(cachedName.length());
            }else{
                nameLayout.setVisibility(View.GONE);
                dutyInput.setSelection(cachedTitle.length());
            }
        }else{
            phoneLayout.setVisibility(View.VISIBLE);
            phoneLabel.setText("手机号");
            phoneInput.setHint("请输入成员手机号");
            nameLabel.setText("成员名称");
            nameInput.setHint("请输入成员名称");
            // The phone comes from "extra_string", not from member; null or empty becomes "", so
            // the equals check on commit cannot throw.
            cachedPhone = getIntent().getStringExtra("extra_string");
            if (!TextUtils.isEmpty(cachedPhone)){
                phoneInput.setText(cachedPhone);
                phoneInput.setSelection(cachedPhone.length());
            }else {
                cachedPhone = "";
            }
            cachedName = member.getName() == null ? "" : member.getName();
            if (!TextUtils.isEmpty(cachedName)){
                nameInput.setText(cachedName);
                nameInput.setSelection(cachedName.length());
            }

            cachedTitle = member.getGTitle() == null ? "" : member.getGTitle();
            dutyInput.setText(cachedTitle);
        }
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        phoneLayout = findViewById(R.id.lot_input_1);
        nameLayout = findViewById(R.id.layout2);
        titleText = findViewById(ucux.bl.R.id.navTitle);
        titleText.setText("修改资料");
        rightText = findViewById(R.id.navMore);
        rightText.setOnClickListener(this);
        rightText.setText("完成");
        phoneLabel = findViewById(R.id.tv_label_1);
        nameLabel = findViewById(R.id.tv_title_label);
        dutyLabel = findViewById(R.id.tv_duty_label);
        phoneInput = findViewById(R.id.cet_input1);
        nameInput = findViewById(R.id.cet_title_name);
        dutyInput = findViewById(R.id.cet_duty);
    }

    @Override
    public void onClick(View view) {
        try {
            // Back closes without saving; the "完成" item commits. Exceptions thrown while
            // committing are shown as a message.
            if (view.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (view.getId() == R.id.navMore) {
                onCommitClick();
            }
        }
        catch (Exception ex){
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onCommitClick() {
        String name = nameInput.getText().toString().trim();
        String title = dutyInput.getText().toString().trim();
        // A manager editing self or a bound member sees the name row, so an empty name is
        // rejected. Non-managers have the row hidden and skip this check.
        if((type==TYPE_MODIFY_SELF||type==TYPE_MODIFY_MEMBER_RELATE)&& ContactsBiz.isGroupManager(gid)) {
            if (TextUtils.isEmpty(name)) {
                AppUtil.showTostMsg(this, "请输入成员名字.");
                return ;
            }
        }
        if(type!=TYPE_MODIFY_SELF && type!=TYPE_MODIFY_MEMBER_RELATE) {
            String phone = phoneInput.getText().toString();
            // The no-change exit runs before phone validation. For example, cachedPhone "" and an
            // untouched empty phone input are equal, so the screen just closes with no "empty
            // phone" toast. The phone is compared untrimmed.
            if (cachedPhone.equals(phone) && cachedName.equals(name) && cachedTitle.equals(title)) {
                finish();
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                AppUtil.showTostMsg(this, "手机号码不能为空。");
                return;
            }
            if (!InputChecker.isValidTelNumber(phone)) {
                AppUtil.showTostMsg(this, "手机号码格式不正确.");
                return;
            }
            // Only the phone-visible mode writes a phone into member.
            member.setTel(phone);
        }else{
            if(cachedName.equals(name) && cachedTitle.equals(title)){
                finish();
                return;
            }
        }
        // member is changed in place before the request, using the raw input text rather than the
        // trimmed copies used in the checks.
        member.setName(nameInput.getText().toString());
        member.setGTitle(dutyInput.getText().toString());
        // ApiScheduler sets the threading. onStart shows a loading dialog, onError turns it into
        // an error state, and onNext turns it into a success dialog whose confirm button does the
        // saving.
        SnsApi.setMemberInfo(gid, member)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Object>() {
                    // Created in onStart and reused by onError and onNext, which depend on onStart
                    // having run first.
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart(){
                        dialog = AppUtil.showLoading(mActivity, "正在修改成员信息，请稍后...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object obj) {
                        AppUtil.toSuccess(dialog, "修改成功", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                try {
                                    // AppST changes from 3 to 2 only when the member now has a
                                    // phone and UID is 0; any other combination keeps its value.
                                    if (!TextUtils.isEmpty(member.getTel()) &&
                                            member.getAppST() == 3 &&
                                            member.getUID() == 0) {
                                        member.setAppST(2);
                                    }
                                    // The member is saved locally, then returned under the same
                                    // "extra_data" key used for input, so the caller can read it
                                    // back the same way.
                                    MemberBiz.saveMember(member);
                                    Intent intent = new Intent();
                                    intent.putExtra("extra_data", FastJsonKt.toJson(member));
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }
}
