/*
 * Runs the home screen's start-up and tear-down side work for its host activity, driven by the
 * IActivity callbacks. On create it first registers a network-change receiver with itself as
 * listener, then shows the white-list alert when needed, registers the user's device with the
 * server in the background, reports a login event with user and school names, and starts the
 * periodic ad-response upload. On destroy it undoes the receiver and the upload interval. Network
 * changes become EventBus posts so any subscriber of those tags can show or hide a header notice.
 */
package ucux.app.v4.activitys.home;

import andme.core.content.AMNetworkChangedReceiver;

import android.content.BroadcastReceiver;
import android.os.Bundle;

import org.simple.eventbus.EventBus;

import rx.Subscription;

import ucux.app.biz.GroupBiz;
import ucux.app.flavors.BasePFGuideManager;
import ucux.app.v4.activitys.impl.IActivity;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.api.UserApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.common.ad.ADResponseManager;
import ucux.mgr.cache.AppDataCache;

final class HomeActivityHelper implements IActivity, AMNetworkChangedReceiver.OnNetworkChangedListener {

    /**
     * Host activity, used as Context for the receiver, alert and tracking, and as holder of the
     * device-registration subscription.
     */
    private HomeActivity mHomeActy;
    /**
     * Null until registerNetReceiver runs in onCreate, which is why onDestroy checks it before
     * unregistering.
     */
    private BroadcastReceiver mNetChangedReceiver;

    HomeActivityHelper(HomeActivity homeActy) {
        this.mHomeActy = homeActy;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerNetReceiver();
        doActionOnCreate();
    }

    @Override
    public void onResume() {

    }

    private void doActionOnCreate() {
        BasePFGuideManager.tryShowWhiteListAlert(mHomeActy);
        setUserDeviceAsync();
        postMtaInfo();
        ADResponseManager.INSTANCE.startUploadInterval();
    }

    private void postMtaInfo() {
        String stuName = AppDataCache.instance().getUser().getName();
        String familyName = AppDataCache.instance().getUser().getRName();
        String schoolName = GroupBiz.getSchoolName();
        MtaManager.INSTANCE.trackLoginEvent(mHomeActy, stuName, familyName, schoolName);
    }

    private void setUserDeviceAsync() {
        try {
            // Failures from building the request or from the request itself are only printed, so
            // device registration cannot break home start-up.
            Subscription subscription = UserApi.setUserDeviceAsync()
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                        }
                    });
            mHomeActy.addSubscription(subscription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (mNetChangedReceiver != null)
            this.mHomeActy.unregisterReceiver(mNetChangedReceiver);

        // Pairs with startUploadInterval in doActionOnCreate; without it the interval keeps
        // running after the screen is gone.
        ADResponseManager.INSTANCE.stopUploadInterval();
    }

    private void registerNetReceiver() {
        mNetChangedReceiver = AMNetworkChangedReceiver.registerReceiver(mHomeActy, this);
    }

    @Override
    public void onNetworkLost() {
        // Lost and connected use different tags and payloads, so subscribers can tell the two
        // states apart.
        EventBus.getDefault().post(Integer.valueOf(257), "ux_header_show");
    }

    @Override
    public void onNetworkConnected() {
        EventBus.getDefault().post(Integer.valueOf(258), "ux_header_hide");
    }
}
