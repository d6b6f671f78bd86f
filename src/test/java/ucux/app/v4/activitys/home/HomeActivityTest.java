/*
 * Robolectric tests of HomeActivity, whose tabs come from the mock server's tab list after a
 * blocking tab sync. The dispatcher reads two flags at request time, so a test can choose an empty
 * list or a single banner home tab, and the default is four tabs including one of unknown kind.
 * Tests check tab order and filtering, the news tab's title bar and search, the sessions tab
 * opening a chat, a banner ad's deep link, and that an empty server list keeps the stored tabs.
 * The activity controller is kept so teardown can close the screen.
 */
package ucux.app.v4.activitys.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.bigkoo.convenientbanner.ConvenientBanner;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.browser.v2.WebViewFragment;
import ucux.app.hxchat.ChatScene;
import ucux.app.v4.activitys.ZiXunSearchActivity;
import ucux.app.v4.activitys.home.fragment.MsgFragment;
import ucux.app.v4.activitys.home.fragment.ZiXunFragment;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.entity.session.sd.AppSD;
import ucux.live.activity.home.CourseHomePageActivity;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/** The home screen: the tabs the server gives, in their order, and the news, sessions and home tabs among them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Built from the per-test server url; the news tab's Config carries it and the search test
     * compares against it.
     */
    private String searchUrl;
    /**
     * Flags read by the dispatcher on each request, so changing one midway changes the next
     * answer; both default to false.
     */
    private boolean noTabs;
    private boolean bannerTab;
    private ActivityController<HomeActivity> opened;

    @Before
    public void serve() {
        searchUrl = server.url("/news/search?q=").toString();
        // Branch order matters: the empty and banner answers must be tested before the default tab
        // answer for the same path, or the flags would never take effect.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/public/v3/Tab/GetUserTabs") && noTabs) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Tabs\":[]}}");
                }
                if (request.getPath().equals("/public/v3/Tab/GetUserTabs") && bannerTab) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Tabs\":[{\"TabID\":5,\"Name\":\"首页\","
                            + "\"ActType\":11,\"SNO\":\"1\",\"Config\":\"{\\\"HasBanner\\\":\\\"1\\\"}\"}]}}");
                }
                if (request.getPath().startsWith("/public/v3/AD/GetBannerADList")) {
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[{\"ADID\":7,\"TypeID\":2,\"Title\":\"课程\","
                            + "\"DeeplinkUrl\":\"ucux://course/home\",\"Url\":\"" + server.url("/ad") + "\"}]}");
                }
                if (request.getPath().equals("/public/v3/Tab/GetUserTabs")) {
                    // SNO sets order: 资讯 (SNO 1), 消息 (2), 未知 (3), 我 (4); the unknown ActType 99
                    // tab is expected to be dropped, leaving 资讯, 消息, 我.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Tabs\":["
                            + "{\"TabID\":1,\"Name\":\"消息\",\"ActType\":2,\"SNO\":\"2\"},"
                            + "{\"TabID\":2,\"Name\":\"资讯\",\"ActType\":7,\"SNO\":\"1\",\"Url\":\"" + server.url("/news")
                            + "\",\"Config\":\"{\\\"SearchUrl\\\":\\\"" + searchUrl + "\\\"}\"},"
                            + "{\"TabID\":3,\"Name\":\"未知\",\"ActType\":99,\"SNO\":\"3\"},"
                            + "{\"TabID\":4,\"Name\":\"我\",\"ActType\":5,\"SNO\":\"4\"}]}}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        logIn();
    }

    /** The tabs synced from the server (as a RefreshTabs push does), then the home screen. */
    private HomeActivity home() {
        // Blocking on the first emission makes the tabs stored before the activity reads them; the
        // controller is kept for teardown.
        TabManager.createTabSyncTask().toBlocking().first();
        opened = Robolectric.buildActivity(HomeActivity.class).setup();
        return opened.get();
    }

    /**
     * Each call pops one recorded intent, so a second call returns the next start or null.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheServersTabsInTheirOrder() {
        HomeActivity home = home();
        FragmentTabHost host = home.findViewById(R.id.tab_host);
        // Tab tags are the TabIDs as strings, so tag "3" is the ActType 99 tab.
        assertNull("a tab of an unknown kind is left out", shadowOf(host).getSpecByTag("3"));
        String[] names = {"资讯", "消息", "我"};
        for (int i = 0; i < names.length; i++) {
            host.setCurrentTab(i);
            View indicator = shadowOf(shadowOf(host).getCurrentTabSpec()).getIndicatorAsView();
            assertEquals(names[i], ((TextView) indicator).getText().toString());
        }
        // Tag "2" is TabID 2, the news tab.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("2") instanceof ZiXunFragment);
    }

    @Test
    public void theNewsTabHasOneTitleBarWithItsSearch() {
        Fragment news = home().getSupportFragmentManager().findFragmentByTag("2");
        // Idling lets posted view work run before visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals("the page's own bar is hidden", View.GONE, news.getView().findViewById(R.id.navBar).getVisibility());
        assertTrue(news.getView().findViewById(R.id.btnSearch).isShown());
    }

    @Test
    public void newsSearchLoadsTheResultsOfTheTypedWords() {
        HomeActivity home = home();
        Fragment news = home.getSupportFragmentManager().findFragmentByTag("2");
        news.getView().findViewById(R.id.btnSearch).performClick();
        Intent intent = next();
        assertEquals(ZiXunSearchActivity.class.getName(), intent.getComponent().getClassName());
        // The search screen receives the tab's configured SearchUrl as its extra_data.
        assertEquals(searchUrl, intent.getStringExtra("extra_data"));

        ZiXunSearchActivity search = Robolectric.buildActivity(ZiXunSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.edtSearch)).setText(" 开学 通知 ");
        // The text was typed with spaces at both ends; the expected url shows they are trimmed
        // while the inner space is kept and encoded by Uri.encode.
        search.findViewById(R.id.btnSearch).performClick();
        ShadowLooper.idleMainLooper();
        WebViewFragment results = (WebViewFragment) search.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(searchUrl + Uri.encode("开学 通知"), shadowOf(results.getMWebView()).getLastLoadedUrl());
    }

    @Test
    public void sessionsTabShowsTheSavedSessionsAndOpensTheirChat() throws Exception {
        // The session is written straight to the database before home opens, so the sessions tab
        // has one saved row to show.
        AppSD sd = new AppSD();
        sd.setSDID(1);
        sd.setSDType(0); // an official account the system follows for the user
        sd.setFollowST(2);
        sd.setBID(9);
        sd.setTitle("校园通知");
        DBManager.instance().getDaoSession().getAppSDDao().insert(sd);

        HomeActivity home = home();
        ((FragmentTabHost) home.findViewById(R.id.tab_host)).setCurrentTab(1);
        // Switching tabs creates the sessions fragment, and posted work runs only when the looper
        // idles.
        ShadowLooper.idleMainLooper();
        MsgFragment sessions = (MsgFragment) home.getSupportFragmentManager().findFragmentByTag("1");
        RecyclerView list = sessions.getView().findViewById(R.id.mListV);
        // Sessions load asynchronously, so the test polls until the single saved session is
        // listed.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is laid out so position 0 has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ChatScene scene = ChatScene.getChatSceneFromIntent(next());
        // The chat opens on the session's BID, 9.
        assertEquals(9, scene.Id);
        assertEquals(4, scene.IdType);
    }

    @Test
    public void aTapOnTheHomeBannersAdOpensItsDeepLink() throws Exception {
        // Set before home() so the tab sync gets the single home tab with a banner.
        bannerTab = true;
        HomeActivity home = home();
        ShadowLooper.idleMainLooper();
        ConvenientBanner<?> banner = home.findViewById(R.id.index_banner);
        // The banner adapter and its one page appear asynchronously; the test waits for both
        // before clicking.
        await(() -> banner.getViewPager().getAdapter() != null && banner.getViewPager().getChildCount() == 1);
        assertTrue("the banner shows", banner.isShown());
        banner.getViewPager().getChildAt(0).performClick();
        Intent intent = next();
        assertEquals("ucux://course/home", intent.getDataString());
        // Resolving the intent proves the deep link is registered to the course home activity.
        assertEquals(CourseHomePageActivity.class.getName(), home.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }

    @Test
    public void anEmptyTabListFromTheServerKeepsTheTabsShown() {
        // The first sync stores the three known tabs while noTabs is still false.
        TabManager.createTabSyncTask().toBlocking().first();
        noTabs = true;
        try {
            TabManager.createTabSyncTask().toBlocking().first();
            // fail throws an AssertionError, which is not a RuntimeException, so it escapes the
            // catch and fails the test if the empty list is accepted.
            fail("an empty tab list is refused");
        } catch (RuntimeException expected) {
        }
        // Both the available tabs and a fresh update still give the three stored tabs.
        assertEquals(3, TabManager.getAvailableTabs().size());
        assertEquals(3, TabManager.updateAvailableTabs().size());
    }

    /** The home screen is closed after each test: its push poll, a loop of its view model, stops with it. */
    @After
    public void closeHome() {
        // The controller is null in tests that never call home(), such as the empty tab list test.
        if (opened != null) opened.pause().stop().destroy();
    }
}
