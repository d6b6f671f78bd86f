/*
 * Shows an account-security menu whose three rows open the change-password, privacy-security and
 * blacklist screens through IntentUtil. Back closes the screen. findViews binds the title and rows
 * and wires their clicks, and initViews then sets the title text. Setup errors go to a load-error
 * report and click errors to a message, so neither path crashes the activity.
 */
package ucux.app.v4.activitys.user.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * 用户帐号设置界面
 */
public class MineAccountSecurityActivity extends BaseActivityWithSkin implements View.OnClickListener {
    private static final String TAG = "MineAccountSecurityActivity";
    private TextView appTitle;
    private RelativeLayout psdRlot;
    private RelativeLayout secRlot;
    private RelativeLayout blackRlot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception while building the screen goes to AppUtil.screenLoadError with this
        // class's tag, so a broken layout reports an error instead of crashing.
        try{
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_account_security);
            applyThemeColorStatusBar();
            findViews();
            // Must follow findViews, because initViews writes into appTitle, which is only
            // assigned there.
            initViews();
        }catch(Exception e){
            AppUtil.screenLoadError(this,TAG+"->onCreate:",e);
        }
    }
    @Override
    public void onSkinChanged() {
        // Re-applies the themed status bar whenever the skin changes, matching what onCreate did
        // at startup.
        applyThemeColorStatusBar();
    }
    private void findViews(){
        // Back button and title come from the ucux.bl resources, while the three rows come from
        // ucux.app, so ids from both packages are checked in onClick.
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle = (TextView)findViewById(ucux.bl.R.id.navTitle);
        psdRlot = (RelativeLayout)findViewById(ucux.app.R.id.psdRlot);
        psdRlot.setOnClickListener(this);
        secRlot = (RelativeLayout)findViewById(ucux.app.R.id.secRlot);
        secRlot.setOnClickListener(this);
        blackRlot = (RelativeLayout)findViewById(ucux.app.R.id.r_lot_blacklist);
        blackRlot.setOnClickListener(this);
    }
    private void initViews(){

        appTitle.setText("账号安全");
    }
    @Override
    public void onClick(View view){
        // A failure while launching one of the target screens is caught here and shown to the user
        // as a message.
        try{
            int id = view.getId();
            if(id  == ucux.bl.R.id.navBack){
                finish();
            }else if(id == ucux.app.R.id.psdRlot){
                //修改密码
                IntentUtil.runChangePsdActy(this);
            }else if(id == ucux.app.R.id.secRlot){
                //隐私安全
                IntentUtil.runPrivacySecurityActy(this);
            }
            else if(id == ucux.app.R.id.r_lot_blacklist){
                //黑名单
                IntentUtil.runBlackListActy(this);
            }
        }catch(Exception e){
            AppUtil.showExceptionMsg(this,e);
        }
    }
}
