/*
 * Turns the generic text-input screen into a name editor for the current user when "extra_type" is
 * 101; for any other value OK does nothing here. On OK it writes the new name into the cached user
 * first, sends the update through UserBiz.setUserInfoAsync, and puts the old name back if the
 * request fails. The loading dialog is shown when the subscription starts and is then dismissed on
 * success or turned into an error on failure.
 */
package ucux.app.activitys;

import quateria.core.util.AMDevice;

import android.os.Bundle;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.biz.UserBiz;
import ucux.app.utils.AppUtil;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.core.content.EventCenter;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.User;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.ui.RequestStringActivity;
import ucux.mgr.cache.AppDataCache;

public class StringHandleActivity extends RequestStringActivity {
    private final static String Tag = "StringActivity";
    /**
     * Filled from "extra_type" in initExtras; it defaults to 0, which selects no action.
     */
    private int handleTag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            EventCenter.registerEventBus(this);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, Tag + "->onCreate:", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        handleTag=getIntent().getIntExtra("extra_type",0);
    }

    @Override
    protected void onOkClick() throws Exception {
        if (handleTag==101) {
            setNameAsync(getInputETxt().getText().toString());
        }

    }

    private void setNameAsync(String newName) throws UxException {
        // An unchanged name, compared exactly against the base class's extraContent, closes the
        // screen without sending a request.
        if (newName.equals(extraContent)) {
            finish();
            return;
        }
        if (!AMDevice.isNetworkConnected(this))
            throw new UxException("当前无网络连接，请检查您的网络设置。");

        // The old name is captured before the cache is changed so onError can restore it.
        final String oldName = AppDataCache.instance().getUser().getName();
        AppDataCache.instance().getUser().setName(newName);

        UserBiz.setUserInfoAsync()
                .compose(new ApiScheduler<User>())
                .subscribe(new DefaultSubscriber<User>() {

                    // Created in onStart and shared by onNext, which dismisses it, and onError,
                    // which turns it into an error message.
                    SweetAlertDialog mDialog;

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppDataCache.instance().getUser().setName(oldName);
                        AppUtil.toError(mDialog, "修改失败,原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(User u) {
                        // On success the dialog is dismissed, the screen closes and a confirmation
                        // toast is shown.
                        super.onNext(u);
                        mDialog.dismiss();
                        finish();
                        AppUtil.showTostMsg(StringHandleActivity.this, "姓名修改成功。");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mDialog = AppUtil.showLoading(mActivity, "正在修改用户名，请稍后...");
                    }
                });
    }
}
