/*
 * Shows two privacy switches, one for IsMatchAddrBook and one for IsHideTelToStranger, and saves
 * them. initViews loads both settings from the local database with defaults of true and false. It
 * keeps the loaded values as caches and sets the switches before attaching the change listener.
 * The "confirm" button is visible only while at least one switch differs from its loaded value.
 * Confirming sends both settings to the server, and only after the server accepts them are they
 * written locally and the screen closed.
 */
package ucux.app.v4.activitys.user.mine;

import quateria.core.util.AMDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.switchbutton.SwitchButton;

import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.arch.exception.UxException;
import ucux.core.api.biz.UserBizKt;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;

public class MinePrivacySecurityActivity extends BaseActivityWithSkin implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Used only as a prefix for the load-error message.
     */
    private static final String TAG = "MinePrivacySecurityActivity";
    private TextView headRightTxt, appTitle;

    private SwitchButton recomndCheck, hideTelCheck;

    /**
     * Loaded in initViews, then updated in place and sent in onOkClick.
     */
    UserSetting recomandSetting, hideTelSetting;
    /**
     * Switch values at load time; onCheckedChanged compares against them to decide whether
     * anything changed.
     */
    boolean isRecommandCache = true, isHideTelCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_privacy_security);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        appTitle= (TextView)findViewById(ucux.bl.R.id.navTitle);
        headRightTxt = (TextView) findViewById(ucux.app.R.id.navMore);
        headRightTxt.setOnClickListener(this);
        recomndCheck = (SwitchButton) findViewById(ucux.app.R.id.recomnd_check);
        hideTelCheck = (SwitchButton) findViewById(ucux.app.R.id.check_hide_tel);
    }


    private void initViews() {
        appTitle.setText("隐私设置");
        headRightTxt.setText("确定");
        headRightTxt.setVisibility(View.GONE);

        // The second argument is the default value string passed along with the key in the local
        // lookup.
        recomandSetting= UserSettingBiz.getUserSettingDB("IsMatchAddrBook"
                , String.valueOf(true));
        hideTelSetting = UserSettingBiz.getUserSettingDB("IsHideTelToStranger"
                , String.valueOf(false));

        isRecommandCache = UserBizKt.toBooleanValue(recomandSetting);
        isHideTelCache = UserBizKt.toBooleanValue(hideTelSetting);

        // Each switch is checked before its listener is attached, so the initial state does not
        // trigger onCheckedChanged.
        recomndCheck.setChecked(isRecommandCache);
        recomndCheck.setOnCheckedChangeListener(this);
        hideTelCheck.setChecked(isHideTelCache);
        hideTelCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack)
                finish();
            else if (v.getId() == ucux.app.R.id.navMore)
                onOkClick();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * With no network it throws before any dialog is shown; onClick catches the exception and
     * displays it.
     */
    private void onOkClick() throws UxException {

        if (!AMDevice.isNetworkConnected(this)) {
            throw new UxException("当前无网络连接，请检查您的网络设置。");
        }
        final SweetAlertDialog mdDialog = AppUtil.showLoading(this, "正在保存设置，请稍后...");

        // Switch states are copied into the same setting objects before the request. If the
        // request fails, these objects keep the new values but the database does not.
        recomandSetting.setVal(String.valueOf(recomndCheck.isChecked()));
        hideTelSetting.setVal(String.valueOf(hideTelCheck.isChecked()));

        List<UserSetting> settings=new ArrayList<>(2);
        settings.add(recomandSetting);
        settings.add(hideTelSetting);

        // Sent on the io scheduler with callbacks on the main thread, and tracked through
        // addSubscription.
        addSubscription(UserApi.setUserSettingAsync(settings)
                .subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>(){
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(mdDialog, e);
                    }
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            mdDialog.dismiss();
                            // Local storage is written only after the server accepts the change,
                            // followed by a toast and finish.
                            UserSettingBiz.saveUserSettingDB(recomandSetting);
                            UserSettingBiz.saveUserSettingDB(hideTelSetting);
                            AppUtil.showTostMsg(MinePrivacySecurityActivity.this, "设置成功。");
                            finish();
                        }catch (Exception e) {
                            AppUtil.showExceptionMsg(MinePrivacySecurityActivity.this,e);
                        }
                    }
                }));

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Both parameters are ignored and both switches are compared. Example: turning recommend
        // off shows the button, and turning it back on hides it again.
        if (isRecommandCache != recomndCheck.isChecked() || isHideTelCache != hideTelCheck.isChecked()) {
            headRightTxt.setVisibility(View.VISIBLE);
        }else {
            headRightTxt.setVisibility(View.GONE);
        }
    }
}
