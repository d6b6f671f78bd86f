/*
 * Robolectric tests of the discover tab's app grid as hosted by NativeTabActivity. Setup makes the
 * mock server offer two sub-apps and logs in. It syncs the sub-app list, opens a tab of act type 4
 * and waits for the grid adapter to hold both apps, then lays the grid out so its rows exist as
 * child views. Each test finds a row by its title and clicks it. The first checks the browser
 * intent that starts; the second checks that nothing starts and a dialog fragment appears.
 */
package ucux.app.v4.activitys.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.app.entity.InnerBrowserEntity;
import ucux.entity.base.TabApiModel;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/** The app grid (discover tab): the apps the server offers are shown; a click opens one, unless it needs a newer app. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    private NativeTabActivity host;
    private RecyclerView grid;

    @Before
    public void showTheGrid() throws Exception {
        // Only the sub-app list path gets real data; every other request gets ret 0 with null
        // data, so any other call made during login or screen setup still succeeds.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/public/v3/SubApp/GetAllSubAppAndExtPlugin")) {
                    // The second app carries AppVer "99.0", which the second test relies on to
                    // take the needs-a-newer-version path; Action urls point back at the mock
                    // server.
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"FoundSubApps\":["
                            + "{\"SubAppID\":1,\"Name\":\"成绩\",\"EntrType\":2,\"SNO\":1,\"Action\":\"" + server.url("/score") + "\"},"
                            + "{\"SubAppID\":2,\"Name\":\"新功能\",\"EntrType\":2,\"SNO\":2,\"AppVer\":\"99.0\",\"Action\":\""
                            + server.url("/new") + "\"}]}}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
            }
        });
        logIn();
        // The sync runs after logIn and before the activity is built, so the apps are fetched
        // before the tab opens.
        SubAppBiz.syncAllSubApp();
        TabApiModel tab = new TabApiModel();
        tab.setActType(4);
        tab.setName("发现");
        host = Robolectric.buildActivity(NativeTabActivity.class,
                NativeTabActivity.newIntent(RuntimeEnvironment.getApplication(), tab)).setup().get();
        grid = host.findViewById(R.id.recycler);
        // The adapter may fill after setup returns, so the test polls until it holds at least two
        // items rather than reading it once.
        await(() -> grid.getAdapter().getItemCount() >= 2);
        // Nothing here lays the grid out on its own, and until it is measured and laid out it has
        // no children, so app() would find nothing; 1080 by 1920 exactly gives room for both rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
    }

    /**
     * Only attached children are searched, so an item scrolled out of view would not be found;
     * titles must match exactly, and a missing app fails the test with an AssertionError naming
     * it.
     */
    private View app(String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && name.contentEquals(title.getText())) return grid.getChildAt(i);
        }
        throw new AssertionError("no app " + name + " in the grid");
    }

    @Test
    public void aClickOpensTheApp() {
        app("成绩").performClick();
        // The shadow application records started activities; this takes the next one, or null if
        // none started.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ucux.app.browser.v2.InnerBrowserActivity", page.getComponent().getClassName());
        // The opened page's home url must equal the Action url the server gave for this app.
        InnerBrowserEntity entity = page.getParcelableExtra("extra_data");
        assertEquals(server.url("/score").toString(), entity.getHomeUrl());
    }

    @Test
    public void anAppNeedingANewerVersionOnlyAlerts() {
        app("新功能").performClick();
        // Work posted to the main looper, such as showing the alert, runs only once the looper is
        // idled.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A dialog fragment on the host, with no started activity, is the sign the click only
        // alerted.
        assertTrue(host.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
    }
}
