/*
 * Drives invite-code registration from the register-type choice through to the final info screen.
 * The dispatcher records every path in a thread-safe list. It answers GetMembers with an
 * already-registered member when initCode is OLD1, with an unregistered member and group
 * otherwise, and any other path with success and null data. The first test walks the whole flow
 * and checks the HashMap handed to the last step. The second checks the offer to log in instead.
 * The third calls SnsApi directly to see where the password travels.
 */
package ucux.app.v4.activitys.user.register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.frame.api.SnsApi;
import ucux.mgr.cache.PBCache;
import ucux.app.v4.HomeTestEnv;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register by invite code, as the register-type choice opens it: the server checks the code and name, the member
 * it names is shown, and the account and password chosen go to the last step with the member's data.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterByInviteCodeActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * A copy-on-write list, because the dispatcher thread appends while the test thread iterates.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // The OLD1 branch must come before the general GetMembers branch. Its member has
                // UID 9 and a user code, which the screen treats as an existing account.
                if (request.getPath().startsWith("/sns/v3/Sns/GetMembers?") && request.getPath().contains("initCode=OLD1")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"UID\":9,\"UCode\":\"zxm2020\",\"MID\":78,"
                            + "\"MName\":\"张小明\"}]}");
                }
                if (request.getPath().startsWith("/sns/v3/Sns/GetMembers?")) {
                    // UID 0 marks a member with no account. MName and GName are what the member
                    // info line shows.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"UID\":0,\"MID\":77,\"GID\":5,"
                            + "\"MName\":\"张小明\",\"GName\":\"一年级二班\"}]}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
    }

    @Test
    public void theCodeIsCheckedByTheServerAndTheMatchedMemberGoesToTheLastStep() throws Exception {
        Intent choice = new Intent();
        RegisterTypeChoiceActivity chooser = Robolectric.buildActivity(RegisterTypeChoiceActivity.class, choice).setup().get();
        chooser.findViewById(R.id.registByInviteCodeBtn).performClick();
        Intent open = shadowOf(chooser).getNextStartedActivity();
        assertEquals(RegisterByInviteCodeActivity.class.getName(), open.getComponent().getClassName());

        RegisterByInviteCodeActivity activity = Robolectric.buildActivity(RegisterByInviteCodeActivity.class, open).setup().get();
        final View next = activity.findViewById(R.id.navMore);
        // The next button appears only after the screen's start-up request returns, so it is
        // polled for.
        TestServer.await(() -> next.getVisibility() == View.VISIBLE);
        assertEquals("next shows once the privacy link is known", View.VISIBLE, next.getVisibility());

        ((TextView) activity.findViewById(R.id.et_invite_code)).setText("INV123");
        ((TextView) activity.findViewById(R.id.et_name)).setText("张小明");
        next.performClick();
        // The member info view exists only once the code check has come back.
        TestServer.await(() -> activity.findViewById(R.id.tv_member_info) != null);
        String check = null;
        // Keeps the last matching path, so check is the most recent GetMembers request.
        for (String p : paths) if (p.startsWith("/sns/v3/Sns/GetMembers?")) check = p;
        assertNotNull("the code is checked: " + paths, check);
        assertTrue(check, check.contains("initCode=INV123"));

        TextView member = activity.findViewById(R.id.tv_member_info);
        assertNotNull("the matched member shows", member);
        assertTrue(member.getText().toString(), member.getText().toString().contains("张小明"));
        assertTrue(member.getText().toString(), member.getText().toString().contains("一年级二班"));

        ((TextView) activity.findViewById(R.id.et_account)).setText("zxm2024");
        ((TextView) activity.findViewById(R.id.et_password)).setText("secret12");
        // A second press of the same button now moves on, since a member has been matched.
        next.performClick();
        Intent last = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterByInviteCodeCompleteInfoActivity.class.getName(), last.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        HashMap<String, String> params = (HashMap<String, String>) last.getSerializableExtra("extra_data");
        assertEquals("INV123", params.get("iCode"));
        // mid is the MID the dispatcher returned, carried as a string like every other parameter.
        assertEquals("77", params.get("mid"));
        assertEquals("张小明", params.get("mName"));
        assertEquals("zxm2024", params.get("uCode"));
        assertEquals("secret12", params.get("uPwd"));

        // the last step as the app opens it: an account that is no phone number verifies by phone or e-mail
        RegisterByInviteCodeCompleteInfoActivity complete =
                Robolectric.buildActivity(RegisterByInviteCodeCompleteInfoActivity.class, last).setup().get();
        // The decor view is measured and laid out so getHeight reflects what is visible. A view
        // that has not been laid out reports 0.
        View screen = complete.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        // Two tabs offer verification by phone or by e-mail.
        assertEquals(2, ((TabLayout) complete.findViewById(R.id.tab_type)).getTabCount());
        assertTrue("the phone input shows", complete.findViewById(R.id.telEt).getHeight() > 0);
    }

    @Test
    public void aMemberWhoHasAnAccountIsOfferedTheLoginWithIt() throws Exception {
        RegisterByInviteCodeActivity activity = Robolectric.buildActivity(RegisterByInviteCodeActivity.class).setup().get();
        View next = activity.findViewById(R.id.navMore);
        TestServer.await(() -> next.getVisibility() == View.VISIBLE);
        ((TextView) activity.findViewById(R.id.et_invite_code)).setText("OLD1");
        ((TextView) activity.findViewById(R.id.et_name)).setText("张小明");
        next.performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "该用户已注册，是否立即登录？".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("该用户已注册，是否立即登录？", alert.getContentText());

        // Choosing login must store the member's user code as the last login code and close the
        // screen.
        HomeTestEnv.click(alert, "登录");
        assertEquals("ucux.app.v4.activitys.login.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("zxm2020", PBCache.getLastLoginUserCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theChosenPasswordTravelsInTheRequestBodyNotInItsAddress() throws Exception {
        // Calls the API directly and blocks on its first emission, so the request has completed
        // before it is read.
        SnsApi.registerUserByInitCodeAsync("INV123", "张小明", 77, "zxm2024", 1, "张小明", "secret12", "5")
                .toBlocking().first();

        // Waits up to five seconds for the request. The dispatcher has already answered it with
        // success and null data.
        RecordedRequest register = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(register.getPath(), register.getPath().startsWith("/sns/v3/Sns/RegisterUserByInitCode?iCode=INV123"));
        // The password must not appear in the address. The whole form-encoded body is just uPWD.
        assertFalse(register.getPath(), register.getPath().contains("secret12"));
        assertEquals("uPWD=secret12", register.getBody().readUtf8());
    }
}
