/*
 * Runs LauncherActivity from the app's launch intent against a MockWebServer, reached by every
 * http and https request through the JVM proxy properties. The server answers only the opening-ad
 * request, recording its cloud header and delaying its headers by replyDelayMs. RxJava computation
 * work is routed to a TestScheduler, so the ad countdown moves only when a test advances that
 * clock. Network and main-looper work run in real time through polling loops that idle the looper
 * until a dialog, fragment or started activity appears. Each test arranges stored state through
 * PBCache, UserCache and AppDataCache, then launches and checks which screen or dialog the
 * launcher chose.
 */
package ucux.mdl.personal.ui.entrance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import ucux.app.v4.activitys.entrance.LauncherActivity;
import ucux.entity.base.AccessToken;
import ucux.lib.envir.AppEnv;
import ucux.mdl.common.ad.ADDialog;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.PBCache;
import ucux.mgr.cache.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's decisions on the real App: the opening ad of a logged-in user (counted down, then home), a server
 * too slow for the ad's time limit, the privacy consent and then the guide on the first run (declined, the launcher
 * closes), a new version logging the stored account in again,
 * and the login screen without a login. The logged-in user's environment is the dev one (plain http); the
 * machine's proxy setting sends every request to a MockWebServer.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDecisionsTest {

    /**
     * Started in setup and shut down after each test; JUnit creates a fresh test object per test,
     * so each test has its own server.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Installed as the computation scheduler, so its time advances only through advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Body served for the ad request, an empty ad list unless a test sets it; volatile because the
     * dispatcher reads it on the server's thread.
     */
    private volatile String ads = "{\"ret\":0,\"data\":[]}";
    /**
     * Written on the server thread when the ad request arrives; null until then.
     */
    private volatile String cloudHeader;
    /**
     * Header delay for the ad reply in milliseconds; 0 unless a test sets it.
     */
    private volatile long replyDelayMs;

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A proxied request carries the absolute URL in its request line, so matching the
                // line's start pins method, host and path together; anything else, such as the ad
                // image, gets 404.
                if (request.getRequestLine().startsWith("GET http://apidev.service.example/public/v3/AD/GetLogonOpeningAD?")) {
                    cloudHeader = request.getHeader("cloud");
                    // The delay holds back even the headers, so a client that gives up sooner than
                    // replyDelayMs sees no response at all.
                    return new MockResponse().setBody(ads).setHeadersDelay(replyDelayMs, TimeUnit.MILLISECONDS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Both http and https proxies point at the mock server, so requests to any host end up in
        // the dispatcher above.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // Installed before any launch, so code that asks for the computation scheduler afterwards
        // gets the test clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // Starts each test without a stored login; tests that need one add it through cachedLogin.
        AppDataCache.instance().logout();
    }

    @After
    public void stop() throws Exception {
        // The scheduler hook and proxy properties are process-wide, so they are undone here to
        // keep them from reaching later tests.
        RxJavaHooks.reset();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.shutdown();
    }

    /** A run after the first one (whose privacy consent was given), of the installed version. */
    private static void notFirstRun() {
        // Consent is given and the first-run flag cleared; the new-version test leaves out this
        // isNewVersion(true) call and gets the re-login path instead.
        PBCache.setAllowAgreement(true);
        PBCache.setFirstAppValue(false);
        PBCache.isNewVersion(true);
    }

    /** A user who logged in on the dev environment (plain http) a moment ago. */
    private static void cachedLogin(String userCode, String psd) {
        PBCache.setAllowAgreement(true);
        // Environment 0 is both recorded as the last login environment and set as the live one in
        // the cache.
        PBCache.setLastLoginAppEnv(0);
        AppDataCache.instance().setAppEnv(AppEnv.newInstance(0));
        AccessToken token = new AccessToken();
        token.UID = 77;
        // This token is the value the ad request must send in its cloud header.
        token.Token = "tok";
        AppDataCache.instance().setAccessToken(token);
        AppDataCache.instance().setUserCode(userCode);
        AppDataCache.instance().setPassword(psd);
        // Persists the cache so that stored values read by the launcher reflect this login.
        AppDataCache.instance().saveCache();
        // Uses UID 77, the same as the token's UID.
        UserCache.setLastLoginDate(77);
    }

    private ActivityController<LauncherActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Starts from the package's launch intent, the same entry point the home screen uses.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LauncherActivity.class, intent).setup();
    }

    /** Lets the launcher's background steps run until it starts the next screen. */
    private static Intent awaitNextScreen(LauncherActivity launcher, long ms) throws InterruptedException {
        // Polls every 20 ms, idling the main looper each round so posted work runs;
        // getNextStartedActivity pops the intent, and null is returned if nothing starts before
        // the deadline.
        long deadline = System.currentTimeMillis() + ms;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(launcher).getNextStartedActivity();
            if (next == null) Thread.sleep(20);
        }
        return next;
    }

    @Test
    public void theOpeningAdCountsDownThenHomeOpens() throws Exception {
        notFirstRun();
        cachedLogin(null, null);
        ads = "{\"ret\":0,\"data\":[{\"ADID\":9,\"AutoCloseTime\":4,\"Title\":\"ad\","
                + "\"Thumb\":\"http://img.service.example/ad.png\"}]}";
        LauncherActivity launcher = launch().get();

        long deadline = System.currentTimeMillis() + 10_000;
        // Waits in real time for the ad reply and the dialog; the test clock has not moved, so no
        // countdown time has passed yet.
        while (!(ShadowDialog.getLatestDialog() instanceof ADDialog) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ADDialog dialog = (ADDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the server's ad is shown", dialog);
        assertEquals(9, dialog.getAd().getADID());
        // The token set by cachedLogin went out in the cloud header.
        assertEquals("tok", cloudHeader);

        // Three of the ad's four AutoCloseTime seconds: the dialog must stay and no screen may
        // start yet.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The fourth second completes AutoCloseTime 4: the dialog closes and home starts.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        Intent next = awaitNextScreen(launcher, 5_000);
        assertFalse(dialog.isShowing());
        assertEquals("ucux.app.v4.activitys.home.HomeActivity", next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aServerSlowerThanTheAdLimitIsNotWaitedFor() throws Exception {
        notFirstRun();
        cachedLogin(null, null);
        // The 8 s delay exceeds the five seconds the launcher is expected to wait, so it must move
        // on without the ad.
        replyDelayMs = 8_000;
        long started = System.currentTimeMillis();
        LauncherActivity launcher = launch().get();

        // 7.5 s leaves room past the five-second limit but ends before the 8 s reply, so any
        // screen found started without the ad.
        Intent next = awaitNextScreen(launcher, 7_500);
        assertNotNull("the launcher goes on after five seconds", next);
        assertTrue(System.currentTimeMillis() - started >= 5_000);
        assertEquals("ucux.app.v4.activitys.home.HomeActivity", next.getComponent().getClassName());
        // No dialog of any kind was shown, since the ad reply never arrived in time.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The first launch's privacy consent, once it shows (null when the launcher goes on without it). */
    private static Dialog awaitConsent(LauncherActivity launcher) throws InterruptedException {
        // Stops at the first of these: a dialog, a started activity, the guide fragment, or ten
        // seconds; peekNextStartedActivity leaves the intent queued for later checks, and only a
        // still-showing dialog is returned.
        long deadline = System.currentTimeMillis() + 10_000;
        while (ShadowDialog.getLatestDialog() == null && shadowOf(launcher).peekNextStartedActivity() == null
                && launcher.getSupportFragmentManager().findFragmentById(ucux.mdl.personal.R.id.guidContent) == null
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        Dialog consent = ShadowDialog.getLatestDialog();
        return consent != null && consent.isShowing() ? consent : null;
    }

    @Test
    public void theFirstRunAsksForConsentThenShowsTheGuide() throws Exception {
        // Neither notFirstRun nor cachedLogin is called, so the launcher sees a first run with no
        // consent.
        LauncherActivity launcher = launch().get();
        Dialog consent = awaitConsent(launcher);
        assertNotNull("the privacy consent is asked before the guide", consent);
        assertNull(launcher.getSupportFragmentManager().findFragmentById(ucux.mdl.personal.R.id.guidContent));
        ((CheckBox) consent.findViewById(ucux.mdl.personal.R.id.agrmnt_entry_tv)).setChecked(true);
        // The agreement box is ticked first; confirming must then close the dialog and store
        // consent.
        consent.findViewById(ucux.mdl.personal.R.id.confirm_btn).performClick();
        assertFalse(consent.isShowing());
        assertTrue(PBCache.isAllowAgreement());

        long deadline = System.currentTimeMillis() + 10_000;
        // The guide appears only after consent, so it is polled for like the other steps.
        while (launcher.getSupportFragmentManager().findFragmentById(ucux.mdl.personal.R.id.guidContent) == null
                && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        GuideFragment guide = (GuideFragment) launcher.getSupportFragmentManager().findFragmentById(ucux.mdl.personal.R.id.guidContent);
        assertNotNull(guide);
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // the guide's one begin button is on its last page, and it goes on to the login
        ViewPager pager = guide.requireView().findViewById(ucux.mdl.personal.R.id.mViewPager);
        // Passing false jumps to the page without animation, so one looper idle lays it out.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        List<View> begins = new ArrayList<>();
        // Searches the whole guide tree, because more than one page may hold a beginBtn; exactly
        // one visible button must be found.
        shownBeginButtons(guide.requireView(), begins);
        assertEquals(1, begins.size());
        begins.get(0).performClick();
        assertNotNull("the guide goes on", awaitNextScreen(launcher, 10_000));
    }

    @Test
    public void declinedConsentClosesTheLauncher() throws Exception {
        LauncherActivity launcher = launch().get();
        Dialog consent = awaitConsent(launcher);
        // Rejects without ticking the agreement box.
        consent.findViewById(ucux.mdl.personal.R.id.reject_btn).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(launcher.isFinishing());
        // The consent flag stays false after the decline.
        assertFalse(PBCache.isAllowAgreement());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aRecreatedLauncherDoesNotShowTheClosedAdAgain() throws Exception {
        cachedLogin(null, null); // a first run: after the ad the guide stays on screen
        ads = "{\"ret\":0,\"data\":[{\"ADID\":9,\"AutoCloseTime\":4,\"Title\":\"ad\","
                + "\"Thumb\":\"http://img.service.example/ad.png\"}]}";
        // The controller is kept so that the same activity can be recreated after the ad is
        // skipped.
        ActivityController<LauncherActivity> controller = launch();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!(ShadowDialog.getLatestDialog() instanceof ADDialog) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ADDialog ad = (ADDialog) ShadowDialog.getLatestDialog();
        // Skipping closes the ad before the recreate.
        ad.findViewById(ucux.mdl.common.R.id.skipGrp).performClick();
        ShadowLooper.idleMainLooper();

        controller.recreate();
        ShadowLooper.idleMainLooper();
        // If the latest dialog is still the closed one, the recreated launcher opened no new
        // dialog.
        assertTrue("no second ad", ShadowDialog.getLatestDialog() == ad && !ad.isShowing());
    }

    /**
     * Depth-first walk that collects every visible view with the beginBtn id and skips hidden
     * ones.
     */
    private static void shownBeginButtons(View v, List<View> found) {
        if (v.getId() == ucux.mdl.personal.R.id.beginBtn && v.getVisibility() == View.VISIBLE) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shownBeginButtons(((ViewGroup) v).getChildAt(i), found);
        }
    }

    @Test
    public void aNewVersionLogsTheStoredAccountInAgain() throws Exception {
        // The first-run flag is cleared but isNewVersion is not called; with stored credentials u1
        // and p1 this leads to the login screen with extra_type 3.
        PBCache.setFirstAppValue(false);
        cachedLogin("u1", "p1");
        LauncherActivity launcher = launch().get();
        Intent next = awaitNextScreen(launcher, 10_000);

        assertEquals("ucux.app.v4.activitys.login.LoginActivity", next.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so a missing extra fails this
        // check.
        assertEquals(3, next.getIntExtra("extra_type", 0));
        // The stored account's code ends up as the last login user code.
        assertEquals("u1", PBCache.getLastLoginUserCode());
    }

    @Test
    public void withoutALoginTheLoginScreenOpens() throws Exception {
        notFirstRun();
        PBCache.setLastLoginUserCode("u1"); // the account and environment last typed on the login screen
        PBCache.setLastLoginAppEnv(0);
        // No cachedLogin, so there is no token, and the launcher must go to login.
        LauncherActivity launcher = launch().get();
        Intent next = awaitNextScreen(launcher, 10_000);

        assertEquals("ucux.app.v4.activitys.login.LoginActivity", next.getComponent().getClassName());
        // A plain login start carries no extras, unlike the re-login case.
        assertNull(next.getExtras());
        assertTrue(launcher.isFinishing());
        // The remembered account and environment are left unchanged by the launch.
        assertEquals("u1", PBCache.getLastLoginUserCode());
        assertEquals(0, PBCache.getLastLoginAppEnv());
    }
}
