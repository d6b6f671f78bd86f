/*
 * Checks that after a logout and a password login as a different user, a group's notice list shows
 * the new user's notices. A single dispatcher answers every request by wrapping data in a ret-0
 * envelope. It picks the notice by the token header, so the same list path yields notice 31 for
 * the first user and 32 for the second. The test opens the list as the first user, logs out and
 * drives the login screen against the mock server. Once the home screen starts and the cached UID
 * is 43, it opens the list again and waits for notice 32.
 */
package ucux.app.info.v2;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.InputAlertDialog;
import ucux.app.AppBiz;
import ucux.app.R;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.login.LoginActivity;
import ucux.mgr.cache.AppDataCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/**
 * A user switch: after one user logged out and another logged in on the login screen, a group's notice list
 * reads the new user's database and shows that user's notices.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSwitchTest {

    @Rule
    public final TestServer server = new TestServer();

    /** The server: a notice for each user (told by the token), the token for 43's password login, else empty data. */
    private static String data(RecordedRequest request) {
        String path = request.getPath();
        // The token header alone tells the two users apart; any token other than token43 counts as
        // the first user.
        boolean second = "token43".equals(request.getHeader("token"));
        // Matching by prefix lets the list request pass with any paging parameters after gID=7.
        if (path.startsWith("/info/v3/Info/GetInfoListByReceiver?gID=7"))
            return "[{\"InfoID\":" + (second ? 32 : 31) + ",\"GID\":7,\"Author\":\"王老师\",\"Date\":\"2026-12-01 08:00:00\","
                    + "\"Cont\":\"{\\\"Desc\\\":\\\"" + (second ? "给四十三的通知" : "给四十二的通知") + "\\\"}\"}]";
        // This reply sets the new user's token and UID. Its token43 is what makes later requests
        // return the second user's notice.
        if (path.startsWith("/base/v3/Auth/GetAppToken?"))
            return "{\"Token\":\"token43\",\"UID\":43,\"Ver\":{\"CurAppVer\":\"0\",\"MinAppVer\":\"0\"}}";
        if (path.startsWith("/base/v3/User/GetCurUserInfo")) return "{\"UID\":43,\"Code\":\"13900000000\",\"Name\":\"李四\"}";
        if (path.startsWith("/public/v3/Tab/GetUserTabs")) return "{\"Tabs\":[{\"TabID\":1,\"Name\":\"消息\",\"ActType\":1,\"SNO\":\"1\"}]}";
        // Any paged request gets one empty page.
        if (path.contains("pageIndex=")) return "{\"PageIndex\":1,\"Pages\":1,\"ViewModelList\":[]}";
        if (path.startsWith("/ext/v3/Ext/GetHomeWebPage") || path.startsWith("/public/v3/AppMenu/")) return "{}";
        // These paths get a literal null as data.
        if (path.startsWith("/public/v3/SubApp/GetAllSubAppAndExtPlugin") || path.startsWith("/base/v3/Auth/")
                || path.startsWith("/sns/v3/Sns/RelateUserMembers")) return "null";
        return "[]";
    }

    /**
     * The wait ends only when the single item has the expected ID, so a list still showing the old
     * user's notice keeps the test waiting.
     */
    private static InfoListActivityV2 openNotices(long expectedInfoId) throws InterruptedException {
        InfoListActivityV2 list = Robolectric.buildActivity(InfoListActivityV2.class, InfoListActivityV2.newIntent(7)).setup().get();
        await(() -> list.mAdapter.getData().size() == 1 && list.mAdapter.getItem(0).getInfoID() == expectedInfoId);
        return list;
    }

    @Test
    public void afterLoggingInAsAnotherUserTheNoticeListShowsThatUsersNotices() throws Exception {
        // Every reply is a ret-0 envelope around data, so each path is shaped only by data.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"ret\":0,\"data\":" + data(request) + "}");
            }
        });
        logIn();
        InfoListActivityV2 first = openNotices(31);
        first.finish();

        // The logout starts the login screen from the finished list; false is passed straight
        // through.
        AppBiz.logoutAndLoginJava(first, false);
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda store the started intent while it polls, since a lambda
        // cannot assign a local variable.
        await(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        // the custom server again: the long press on the logo asks for its URL
        login.findViewById(R.id.logoImgV).performLongClick();
        InputAlertDialog dialog = (InputAlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's URL is the mock server's root, so the login and later requests reach the
        // same dispatcher.
        dialog.getEditTextView().setText(server.url("/").toString());
        dialog.findViewById(ucux.lib.R.id.confirm_button).performClick();
        ((CheckBox) login.findViewById(R.id.privacyTxtV)).setChecked(true);
        ((TextView) login.findViewById(R.id.accTypeAccInput)).setText("13900000000");
        ((TextView) login.findViewById(R.id.accTypePwdInput)).setText("secret43");
        // The privacy box and both fields are set before this tap.
        login.findViewById(R.id.loginTxtV).performClick();
        // The slot is cleared so the next wait cannot pick up the earlier intent.
        next[0] = null;
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // The UID 43 comes from the GetAppToken reply.
        assertEquals(43, AppDataCache.instance().getUID());

        // The list is opened again after the switch, and 32 is only served for token43.
        openNotices(32);
    }
}
