/*
 * Adds a guardian to a contact member. The member arrives as JSON in the "extra_data" intent
 * extra. The user types a phone number and picks a relationship title on a separate chooser
 * screen; that title comes back through onActivityResult into tvCw. The confirm button reads both
 * inputs and posts them with the member's ids. On success the returned member is saved locally and
 * a success dialog appears; dismissing it announces a member-list update for the member's group
 * and closes the screen.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.MemberBiz;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.util.AppUtil;
import ucux.lib.convert.FastJsonKt;
import ucux.mdl.contact.content.ContactEvent;

public class AddGuardianParent extends BaseActivityWithSkin implements View.OnClickListener {

    /**
     * Links the chooser launched in onClick to the result handled in onActivityResult.
     */
    static final int REQUEST_CODE_RELATIONSHIP = 200;

    /**
     * Held so the anonymous subscriber and dialog listener can show the loading dialog on this
     * activity and finish it.
     */
    Activity mActivity = this;

    TextView navBack;
    TextView navTitle;
    TextView navMore;
    EditText etTel;
    RelativeLayout grpCw;
    TextView tvCw;

    /**
     * Parsed in onCreate; onMoreClick dereferences it for the group and member ids, so it must be
     * non-null before confirm is tapped.
     */
    Member mMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including parsing the extra, is passed to
        // AppUtil.onActivityLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_guardian_parent);
            applyThemeColorStatusBar();

            String data = getIntent().getStringExtra("extra_data");
            mMember = FastJsonKt.toObject(data, Member.class);

            // Runs only after the member has been parsed; if parsing throws, the views are never
            // looked up or wired.
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);

        navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        navTitle.setText("添加监护人");

        navMore = (TextView) findViewById(R.id.navMore);
        navMore.setText("确定");
        navMore.setOnClickListener(this);

        etTel = (EditText) findViewById(R.id.et_tel);

        grpCw = (RelativeLayout) findViewById(R.id.grp_cw);
        grpCw.setOnClickListener(this);

        tvCw = (TextView) findViewById(R.id.tv_cw);
    }

    @Override
    public void onClick(View v) {
        // Exceptions from any click path, including onMoreClick, are printed and swallowed, so the
        // screen stays as it is.
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                this.finish();
            } else if (v.getId() == R.id.navMore) {
                onMoreClick();
            } else if (v.getId() == R.id.grp_cw) {
                PBIntentUtl.runChoiceRelationshipActy(this, REQUEST_CODE_RELATIONSHIP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the phone first, then the title. Each failed check shows a toast and returns before
     * any request is made.
     */
    private void onMoreClick() {
        String mobile = etTel.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            AppUtil.showToast(this, "请输入电话号码.");
            return;
        }

        String caption = tvCw.getText().toString();
        if (TextUtils.isEmpty(caption)) {
            AppUtil.showToast(this, "请选择称谓.");
            return;
        }

        // The map step writes the server's returned member to local storage before onNext runs.
        // The local copy is therefore saved before the user dismisses the success dialog.
        SnsApi.addGuardianParent(mMember.getGID(), mMember.getMID(), mobile, caption)
                .compose(new ApiScheduler<>())
                .map(new Func1<Member, Member>() {
                    @Override
                    public Member call(Member member) {
                        MemberBiz.saveMember(member);
                        return member;
                    }
                })
                .subscribe(new Subscriber<Member>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        // This one dialog is later handed to AppUtil by either onError or onNext,
                        // which turns it into the error or success state.
                        dialog = AppUtil.showLoading(mActivity, "正在处理,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(final Member member) {
                        AppUtil.toSuccess(dialog, "添加成功.", false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Uses the group id from the server's returned member, not from
                                // mMember.
                                ContactEvent.notifyContactMemberListUpdated(member.getGID());
                                mActivity.finish();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed chooser results are ignored, so the previously chosen title stays.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == REQUEST_CODE_RELATIONSHIP) {
            // If the chooser returns no "extra_string", the title becomes empty, and onMoreClick
            // then refuses to submit.
            String title = data.getStringExtra("extra_string");
            tvCw.setText(title);
        }
    }
}
