/*
 * Lazily builds a QQ action for this activity and passes activity results on to it. The action is
 * created on the first getQQAction call with the QQ app id from the platform configs. Results
 * reach the action only after setQQOpenEnable(true) has been called and the action has been built.
 */
package ucux.frame.activity.base;

import android.content.Intent;

import halo.android.integration.qq.QQ;
import halo.android.integration.qq.impl.QQAction;

import ucux.arch.BaseView;
import ucux.core.app.SubscriptionContainer;
import ucux.frame.activity.base.impl.QQOpenActivity;
import ucux.lib.LibApp;

public class BaseActivityWithSkin extends BaseActivity2 implements
        SubscriptionContainer,
        BaseView,
        QQOpenActivity {

    private boolean mIsQQOpenEnable = false;
    private QQAction mQQAction = null;

    @Override
    public void setQQOpenEnable(boolean enabled) {
        this.mIsQQOpenEnable = enabled;
    }

    @Override
    public QQAction getQQAction() {
        if (mQQAction == null)
            mQQAction = QQ.buildQQAction(this,
                    LibApp.Companion.instance().getPfConfigs().getQqAppId());

        return mQQAction;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 回调
        if (mIsQQOpenEnable && mQQAction != null) {
            mQQAction.onActivityResult(requestCode, resultCode, data);
        }
    }

}
