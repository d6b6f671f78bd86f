/*
 * Lets the user choose how others may join a circle: by admin approval, never, or by a four-digit
 * invite code. The current policy and code arrive in the launching intent and are copied to
 * typeCache and invCodeCache so the confirm button can tell whether anything changed. Radio
 * changes update type and show the invite-code row only for the code policy; tapping that row
 * opens a number-entry screen whose result replaces the code. On confirm an unchanged choice just
 * closes; otherwise the choice is returned to the caller directly or, when the intent's boolean
 * extra asks for it, first sent to the server for roomId.
 */
package ucux.app.circle;

import quateria.core.util.AMDevice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.security.SecureRandom;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.content.net.base.ApiScheduler;
import ucux.enums.RoomFollowPolicyType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;

public class CircleJoinTypeActivity extends BaseActivityWithSkin implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for the invite-code entry screen, checked again in onActivityResult.
     */
    public static final int REQUEST_CODE_ALLOW_TYPE = 606;

    RadioGroup rGroup;
    RoomFollowPolicyType type = RoomFollowPolicyType.ByAdmPermit;
    TextView tvHeadRight;
    RelativeLayout lotInviteCode;
    TextView joinCode;
    String invCode;
    long   roomId;
    /**
     * True when the intent asks this screen to save the change on the server itself rather than
     * only return it.
     */
    boolean indicateChange = false;

    /**
     * Values at launch, compared with the current ones in onOkClick.
     */
    RoomFollowPolicyType typeCache;
    String invCodeCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_join_type_circle);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    protected void initViews() {
        tvHeadRight = (TextView) findViewById(R.id.navMore);

        // The room id is read only when server saving is requested; otherwise roomId stays 0.
        if( ( indicateChange = getIntent().getBooleanExtra("extra_boolean", false) ) ){
            roomId = getIntent().getLongExtra("EXTRA_EXTRA", 0);
        }

        tvHeadRight.setVisibility(View.VISIBLE);
        tvHeadRight.setText("确认");
        tvHeadRight.setOnClickListener(this);

        invCode = getIntent().getStringExtra( "extra_string" );
        // A missing extra falls back to admin approval.
        type = RoomFollowPolicyType.valueOf( getIntent().getIntExtra("extra_data",
                RoomFollowPolicyType.ByAdmPermit.getValue() ) );

        invCodeCache = invCode;
        typeCache = type;

        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("加入权限");
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        lotInviteCode = (RelativeLayout) findViewById(R.id.lot_invite_code);
        lotInviteCode.setOnClickListener(this);
        joinCode = (TextView)findViewById(R.id.join_code);
        rGroup = (RadioGroup)findViewById(R.id.type_group);

        setRadiosValue();
    }

    /**
     * Maps type to its radio id, using the admin id for any other value. The group's listener is
     * attached only after the initial check, so setRbStatus is called directly here instead.
     */
    private void setRadiosValue() {
        int id = R.id.admin_rb;
        if (type != RoomFollowPolicyType.ByAdmPermit) {
            if (type == RoomFollowPolicyType.NeverAllowed)
                id = R.id.deny_rb;
            else if (type == RoomFollowPolicyType.ByInvCode)
                id = R.id.code_rb;
        }
        rGroup.check(id);
        setRbStatus(id);
        rGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onOkClick();
            } else if (v.getId() == R.id.lot_invite_code) {
                PBIntentUtl.getNumberCodeActivity( CircleJoinTypeActivity.this, REQUEST_CODE_ALLOW_TYPE, "更改邀请码", false );
            }
        }
        catch (Exception e){
            AppUtil.showExceptionMsg(this, e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the code as it was.
        if( resultCode != Activity.RESULT_OK)
            return;

        if( requestCode == REQUEST_CODE_ALLOW_TYPE) {
            try {
                invCode = data.getStringExtra("extra_data");
                joinCode.setText( invCode );
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void onOkClick() {
        // Counts as unchanged when the policy is the same and, for the code policy only, the code
        // is the same too; staying on invite code but changing 1234 to 5678 is still a change.
        if( this.type == typeCache && ( this.type != RoomFollowPolicyType.ByInvCode ||  invCode.equals( invCodeCache) ) )
            finish();

        else {
            if( !indicateChange ){
                Intent data = new Intent();
                data.putExtra("extra_data", type.getValue());
                data.putExtra("extra_string", invCode);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            else {

                // Checks connectivity before sending and stays on the screen when offline.
                if( !AMDevice.isNetworkConnected( this ) ){
                    AppUtil.showTostMsg( this, "当前无网络连接，请检查您的网络设置。");
                    return;
                }

                FBlogApi.modifyRoomFollowPolicy( roomId, type, invCode )
                        .compose(new ApiScheduler<Object>())
                        .subscribe(new ApiSubscriber<Object>() {
                            @Override
                            public void onError( Throwable e ) {
                                asToErrorDialog(e);
                            }

                            @Override
                            public void onNext(Object conObj) {
                                // The result is set before the success dialog finishes the
                                // activity, so the caller receives the saved values.
                                Intent data = new Intent();
                                data.putExtra("extra_data", CircleJoinTypeActivity.this.type.getValue());
                                data.putExtra("extra_string", CircleJoinTypeActivity.this.invCode);
                                setResult(Activity.RESULT_OK, data);
                                AppUtil.toSuccessAndFinish(mActivity, getDialog(), "修改成功.");
                            }

                            @Override
                            public void onStart() {
                                asShowLoading( mActivity, "正在提交修改...");
                            }
                        });
            }
        }
    }


    /**
     * Applies a radio id to type and to the code row's visibility. Choosing the code policy with
     * no code yet draws four independent digits, so 0, 4, 2, 7 give "0427"; leading zeros survive
     * because each digit is formatted separately.
     */
    private void setRbStatus( int id ){
        if (id ==  R.id.deny_rb) {
            type = RoomFollowPolicyType.NeverAllowed;
            lotInviteCode.setVisibility(View.GONE);
        } else if (id ==  R.id.code_rb) {
            type = RoomFollowPolicyType.ByInvCode;
            lotInviteCode.setVisibility(View.VISIBLE);
            if( TextUtils.isEmpty( invCode ) ){
                SecureRandom rnd = new SecureRandom();
                int a = rnd.nextInt(10);
                int b = rnd.nextInt(10);
                int c = rnd.nextInt(10);
                int d = rnd.nextInt(10);
                invCode = String.format( "%d%d%d%d", a, b, c, d );
            }

            joinCode.setText( invCode );
        } else {
            type = RoomFollowPolicyType.ByAdmPermit;
            lotInviteCode.setVisibility(View.GONE);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Exceptions are shown as a message instead of escaping the listener.
        try {
            setRbStatus( checkedId );
        }
        catch (Exception e){
            AppUtil.showExceptionMsg( this, e );
        }
    }
}
