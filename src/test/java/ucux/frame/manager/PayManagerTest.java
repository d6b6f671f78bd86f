/*
 * A plain Activity gives UriResolver a context, and a server reply is queued before each test, so
 * the link's order request gets a Sign holding the WeChat pay fields as a nested JSON string. One
 * test installs a package that passes the WeChat SDK's checks and reads the intent the SDK starts;
 * the other installs nothing and reads the toast. TestServer.await polls because the request and
 * the hand-off do not finish inside resolver().
 */
package ucux.frame.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.managers.uri.UriResolver;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat pay from a ucux://pay link: the order's signature comes from the server (on loopback), PayManager
 * builds the pay request from it and hands it to the WeChat SDK, which passes it to the WeChat app.
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @Rule
    public final TestServer server = new TestServer();

    private Activity screen;

    @Before
    public void open() {
        // Sign is a string field whose escaped content is itself JSON; its WxAppID, WxMchID,
        // WxPrePayID and WxSign reappear as the payreq extras checked below.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":{\"PayType\":1,\"Sign\":\"{"
                + "\\\"WxAppID\\\":\\\"wx5566\\\",\\\"WxMchID\\\":\\\"1230000109\\\",\\\"WxPrePayID\\\":\\\"wx2014102720093955\\\","
                + "\\\"WxPackage\\\":\\\"Sign=WXPay\\\",\\\"WxNonceStr\\\":\\\"5K8264ILTKCH16CQ\\\","
                + "\\\"TimeStamp\\\":\\\"1412000000\\\",\\\"WxSign\\\":\\\"C380BEC2BFD727A4\\\"}\"}}"));
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The WeChat app as the SDK finds it on a device: its signature, the pay entry it declares and its entry screens. */
    private void installWeChat() throws Exception {
        // Reads the SDK's private WX_APP_SIGNATURE constant so the installed package carries the
        // signature the SDK compares against.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.applicationInfo.metaData = new Bundle();
        // Names the pay entry activity, which is also declared among the activities below.
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        wx.activities = new ActivityInfo[]{entry(wx, "com.tencent.mm.PayEntry"), entry(wx, "com.tencent.mm.plugin.base.stub.WXEntryActivity")};
        // Registers the package with the shadow package manager, where the SDK looks it up.
        shadowOf(screen.getPackageManager()).installPackage(wx);
    }

    private static ActivityInfo entry(PackageInfo app, String name) {
        ActivityInfo entry = new ActivityInfo();
        entry.packageName = app.packageName;
        entry.name = name;
        entry.applicationInfo = app.applicationInfo;
        return entry;
    }

    @Test
    public void aPayLinkHandsTheServersOrderToWeChat() throws Exception {
        installWeChat();
        UriResolver.INSTANCE.resolver(screen, "ucux://pay?uxpayid=5");

        RecordedRequest request = server.awaitRequest();
        assertNotNull(request);
        // The link's uxpayid becomes the uxpayId query parameter of the order request.
        assertTrue(request.getPath(), request.getPath().endsWith("/Pay/GetPayOrderSign?uxpayId=5"));
        // Reads from the application's shadow, since the intent to WeChat is started there rather
        // than from screen.
        TestServer.await(() -> shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertNotNull("the request reaches WeChat", toWeChat);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("wx5566", toWeChat.getStringExtra("_wxapi_payreq_appid"));
        // partnerid carries WxMchID and prepayid carries WxPrePayID from the Sign.
        assertEquals("1230000109", toWeChat.getStringExtra("_wxapi_payreq_partnerid"));
        assertEquals("wx2014102720093955", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("C380BEC2BFD727A4", toWeChat.getStringExtra("_wxapi_payreq_sign"));
    }

    @Test
    public void withoutWeChatTheUserIsTold() throws Exception {
        UriResolver.INSTANCE.resolver(screen, "ucux://pay?uxpayid=5");

        assertNotNull(server.awaitRequest());
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前手机未安装微信。", ShadowToast.getTextOfLatestToast());
        // With no WeChat package installed, no activity is started.
        assertNull(shadowOf(screen.getApplication()).getNextStartedActivity());
    }
}
