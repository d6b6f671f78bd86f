package ucux.app.browser.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import ucux.app.v4.HomeTestEnv;
import ucux.app.browser.JsMethodInterface;
import ucux.app.utils.PBIntentUtl;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser, opened with an address the way the app opens it: it loads the page, and the page's calls
 * reach the app through its bridge (the "insight" object and ucux:// requests the page navigates to).
 */
@RunWith(RobolectricTestRunner.class)
public class InnerBrowserActivityTest {

    @Rule
    public final TestServer server = new TestServer(); // a test environment, not production: every page is trusted

    /**
     * Both fields are set in open() before each test; page is the WebView inside the browser
     * fragment.
     */
    private InnerBrowserActivity browser;
    private WebView page;

    @Before
    public void open() {
        HomeTestEnv.logIn();
        FragmentActivity caller = Robolectric.setupActivity(FragmentActivity.class);
        PBIntentUtl.runInnerBrowser(caller, "https://example.org/vote");
        // The intent is captured from the caller rather than built by hand, so the browser gets
        // the extras the app really sets.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        browser = Robolectric.buildActivity(InnerBrowserActivity.class, intent).setup().get();
        // Lets the fragment transaction finish so the fragment can be found by its tag below.
        ShadowLooper.idleMainLooper();
        page = ((InnerBrowserFragment) browser.getSupportFragmentManager().findFragmentByTag("BROWSER_FRAGMENT_TAG")).getMWebView();
    }

    @Test
    public void loadsTheAddressAndThePagesContentComesBackThroughTheBridge() {
        ShadowWebView shadowPage = shadowOf(page);
        assertEquals("https://example.org/vote", shadowPage.getLastLoadedUrl());
        // This is the content the page hands back through the bridge object registered as insight.
        String json = "{\"Type\":9,\"Title\":\"投票\",\"Url\":\"https://example.org/vote/3\"}";

        ((JsMethodInterface) shadowPage.getJavascriptInterface("insight")).getPluginContent(json);
        ShadowLooper.idleMainLooper();

        ShadowActivity shadow = shadowOf(browser);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(json, shadow.getResultIntent().getStringExtra("extra_data"));
    }

    @Test
    public void thePageAsksForTheAppInfoAndGetsItInItsCallback() throws Exception {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "ucux://getappinfo?callback=onAppInfo");

        // The reply arrives as a loaded javascript: URL, so the test polls the last loaded URL
        // until it calls the callback named in the request.
        TestServer.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:onAppInfo('"));
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onAppInfo('"));
        // The reply must include the text token42.
        assertTrue(answer, answer.contains("token42"));
    }

    @Test
    public void aPopupThePageOpensShowsInThePageUntilThePageClosesIt() {
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        WebView.WebViewTransport transport = page.new WebViewTransport();
        // onCreateWindow returns true when it takes the new window; it also puts the popup WebView
        // into the transport carried by the message.
        assertTrue(chrome.onCreateWindow(page, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        WebView popup = transport.getWebView();
        assertTrue("the popup is on screen", popup.isShown());

        chrome.onCloseWindow(popup); // the popup's window.close()
        // Closing the window detaches the popup from its parent view.
        assertNull(popup.getParent());
        assertTrue("the page is back", page.isShown());
    }
}
