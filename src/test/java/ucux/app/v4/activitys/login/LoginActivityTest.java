/*
 * Drives the login screen under Robolectric against a mock server on loopback. Before each test
 * the setup long-presses the logo, types the server's address into the dialog that appears,
 * confirms it, checks that requests are now built on that address, and ticks the privacy box. Each
 * test then queues answers, fills fields and clicks, and checks the request paths recorded, the
 * dialogs and toasts shown and the intents of the screens started. next and startedActivity wait
 * for asynchronous results and fail with a message when none comes.
 */
package ucux.app.v4.activitys.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import andme.lang.Encoders;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;
import ucux.app.R;
import ucux.app.v4.activitys.user.findpsd.FindPsdActivity;
import ucux.app.v4.activitys.user.register.RegisterTypeChoiceActivity;
import ucux.frame.api.BaseApi;
import ucux.lib.envir.AppEnv;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login screen under the real App: the custom server URL behind a long press on the logo points it at a
 * server on loopback; password and SMS-code login, the new-device step a first login leads to, the environment
 * switch behind five taps, and the register / recover links.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A successful token answer with IsFirstDev true, so the login routes to the new-device check
     * instead of finishing; its Token and VerifyMsg are the values assertFirstDeviceCheck expects
     * in the extras.
     */
    private static final String TOKEN_FIRST_DEV = "{\"ret\":0,\"data\":{\"Token\":\"t42\",\"UID\":42,\"IsFirstDev\":true,"
            + "\"VerifyMsg\":\"新设备请验证\",\"Ver\":{\"CurAppVer\":\"0\",\"MinAppVer\":\"0\"}}}";

    @Rule
    public final TestServer server = new TestServer();
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void open() throws Exception {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        // the long press on the logo asks for a custom server URL
        activity.findViewById(R.id.logoImgV).performLongClick();
        InputAlertDialog dialog = (InputAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getEditTextView().setText(server.url("/").toString());
        dialog.findViewById(ucux.lib.R.id.confirm_button).performClick();
        // Checking the stored base URL here means a request missing later points at the flow under
        // test, not at the setup.
        assertEquals(server.url("/").toString(), AppDataCache.instance().getBaseUrl());
        // The button label is a fixed prefix plus the description of environment 3, so the custom
        // address also switched the environment the screen shows.
        assertEquals("登录" + AppEnv.newInstance(3).getDesc(), text(R.id.loginTxtV));
        ((CheckBox) activity.findViewById(R.id.privacyTxtV)).setChecked(true);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /**
     * A null from awaitRequest means no request arrived in time; asserting here gives that message
     * instead of a NullPointerException in the caller.
     */
    private RecordedRequest next() throws InterruptedException {
        RecordedRequest request = server.awaitRequest();
        assertNotNull("a request reaches the server", request);
        return request;
    }

    /**
     * The one-element array lets the lambda keep the intent it found, because
     * getNextStartedActivity removes what it returns and a second call would give null.
     */
    private Intent startedActivity() throws InterruptedException {
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("a screen follows the login", next[0]);
        return next[0];
    }

    /**
     * Both login paths must start the first-device screen with the typed account, the token t42
     * and the server's VerifyMsg under these three keys.
     */
    private void assertFirstDeviceCheck(Intent next, String account) {
        assertEquals(FirstDevLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account, next.getStringExtra("extra_data"));
        assertEquals("t42", next.getStringExtra("extra_data2"));
        assertEquals("新设备请验证", next.getStringExtra("extra_extra"));
    }

    @Test
    public void passwordLoginSendsTheMd5PasswordAndAFirstDeviceGoesToItsCheck() throws Exception {
        // Queued before the click because the token request is the first one the login sends.
        server.enqueue(new MockResponse().setBody(TOKEN_FIRST_DEV));
        type(R.id.accTypeAccInput, "13800000000");
        type(R.id.accTypePwdInput, "secret12");
        activity.findViewById(R.id.loginTxtV).performClick();

        String path = next().getPath();
        // The prefix with its question mark pins the endpoint and that the parameters follow in
        // the query string.
        assertTrue(path, path.startsWith("/base/v3/Auth/GetAppToken?"));
        assertTrue(path, path.contains("uxcode=13800000000"));
        // The expected hash comes from the same Encoders.toMd5, so the test holds no digest value
        // of its own.
        assertTrue(path, path.contains("md5pwd=" + Encoders.toMd5("secret12")));
        assertFirstDeviceCheck(startedActivity(), "13800000000");
    }

    @Test
    public void smsCodeLoginAsksForACodeThenLogsInWithIt() throws Exception {
        ((TabLayout) activity.findViewById(R.id.loginTab)).getTabAt(1).select();
        // Runs what the tab selection queued on the main thread, so the code-login fields are in
        // place before they are filled.
        ShadowLooper.idleMainLooper();
        type(R.id.codeTypeAccInput, "13700000000");

        // This answer is for the code request; the token answer is queued only after that request
        // is seen, keeping answers and requests in step.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":null}"));
        activity.findViewById(R.id.codeTypeCodeBtn).performClick();
        String codePath = next().getPath();
        assertTrue(codePath, codePath.startsWith("/base/v3/Auth/GetSmsVerifyCode?"));
        assertTrue(codePath, codePath.contains("tel=13700000000"));

        server.enqueue(new MockResponse().setBody(TOKEN_FIRST_DEV));
        type(R.id.codeTypePwdInput, "246810");
        // The same login button serves both tabs; with the code tab selected it must call the
        // verify-code endpoint instead of the password one.
        activity.findViewById(R.id.loginTxtV).performClick();
        String loginPath = next().getPath();
        assertTrue(loginPath, loginPath.startsWith("/base/v3/Auth/GetAppTokenByVerifyCode?"));
        assertTrue(loginPath, loginPath.contains("verifyCode=246810"));
        assertFirstDeviceCheck(startedActivity(), "13700000000");
    }

    @Test
    public void aRefusedLoginShowsTheServersMessageAndStaysOnTheScreen() throws Exception {
        // A nonzero ret with a msg: the screen must show that msg unchanged.
        server.enqueue(new MockResponse().setBody("{\"ret\":1,\"msg\":\"密码错误\"}"));
        type(R.id.accTypeAccInput, "13800000000");
        type(R.id.accTypePwdInput, "secret12");
        activity.findViewById(R.id.loginTxtV).performClick();
        next();
        // Waiting on the alert type rather than on any dialog keeps the check from reading a
        // dialog that was shown before the answer was handled.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the refusal is shown", alert);
        assertEquals("密码错误", alert.getContentText());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Comparing the count of shown dialogs before and after recreate() catches a refusal that
        // is restored or shown again when the activity is rebuilt.
        int shown = ShadowDialog.getShownDialogs().size();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals("a turned screen does not show the refusal again", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutThePrivacyConsentNothingIsSent() throws Exception {
        ((CheckBox) activity.findViewById(R.id.privacyTxtV)).setChecked(false);
        type(R.id.accTypeAccInput, "13800000000");
        type(R.id.accTypePwdInput, "secret12");
        activity.findViewById(R.id.loginTxtV).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("请先勾选"));
    }

    @Test
    public void fiveLogoTapsOfferTheEnvironmentsAndTheChoiceIsKept() {
        for (int i = 0; i < 5; i++) activity.findViewById(R.id.logoImgV).performClick();
        ShadowLooper.idleMainLooper();

        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ms.actionsheet");
        assertNotNull("the environment sheet shows", sheet);
        Dialog dialog = sheet.getDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Index 1 is the second button in the sheet's first container; its label is checked before
        // the click, so a reordered sheet fails here instead of choosing another environment.
        Button test = (Button) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
        assertEquals("测试版", test.getText().toString());
        test.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, AppDataCache.instance().getAppEnvType());
        assertEquals(1, PBCache.getLastLoginAppEnv());
        assertEquals("登录" + AppEnv.newInstance(1).getDesc(), text(R.id.loginTxtV));
    }

    @Test
    public void aTurnedScreenDropsTheEnvironmentSheetItCannotAnswer() {
        for (int i = 0; i < 5; i++) activity.findViewById(R.id.logoImgV).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ms.actionsheet"));

        // After recreate() the fragment manager restores the sheet's fragment without the choices
        // and listener it was given in code; the screen must remove it.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertNull("no sheet without its choices and listener is left",
                controller.get().getSupportFragmentManager().findFragmentByTag("ms.actionsheet"));
    }

    @Test
    public void theRegisterAndRecoverLinksCarryTheTypedAccount() {
        type(R.id.accTypeAccInput, "13800000000");
        activity.findViewById(R.id.registTxtV).performClick();
        // Each link's intent is read right after its click, since getNextStartedActivity removes
        // what it returns and the two clicks start two intents.
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterTypeChoiceActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("13800000000", register.getStringExtra("extra_extra"));

        activity.findViewById(R.id.forgetTxtV).performClick();
        Intent recover = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindPsdActivity.class.getName(), recover.getComponent().getClassName());
        assertEquals("13800000000", recover.getStringExtra("arg_param_account"));
    }

    @Test
    public void aCustomAddressTypedAfterARequestTakesTheNextRequestsThere() throws Exception {
        String version = "{\"ret\":0,\"data\":{\"CurAppVer\":\"1.0.0\"}}";
        server.enqueue(new MockResponse().setBody(version));
        server.enqueue(new MockResponse().setBody(version));
        // A first call on the setup's address, so the API client is already built and in use
        // before the address changes.
        BaseApi.getUpdateVersAsync().toBlocking().first();

        MockWebServer other = new MockWebServer();
        other.enqueue(new MockResponse().setBody(version));
        other.start();
        try {
            activity.findViewById(R.id.logoImgV).performLongClick();
            InputAlertDialog dialog = (InputAlertDialog) ShadowDialog.getLatestDialog();
            dialog.getEditTextView().setText(other.url("/").toString());
            dialog.findViewById(ucux.lib.R.id.confirm_button).performClick();
            // The same call again must use the address just confirmed, not the one the first call
            // was made on.
            BaseApi.getUpdateVersAsync().toBlocking().first();

            // Exactly one request on the second server shows the new address took effect from the
            // very next request.
            assertEquals(1, other.getRequestCount());
        } finally {
            other.shutdown();
        }
    }
}
