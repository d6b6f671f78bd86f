/*
 * Robolectric tests of the home app grid. Two of them add SubAppFragment to a plain
 * FragmentActivity after saving the user's apps, then fire an EventCenter event and wait for the
 * grid to change. The other two build SubAppAdapter directly and bind one view holder by hand,
 * with no login or server. apps() builds the saved app lists and layOut() gives the grid a fixed
 * size so view holders exist.
 */
package ucux.app.v4.activitys.home.index;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.entity.common.HomeWebPage;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.common.SubAppDetail;
import ucux.entity.content.ChartContent;
import ucux.frame.manager.EventCenter;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static ucux.app.v4.HomeTestEnv.logIn;
import static org.robolectric.Shadows.shadowOf;
import static ucux.test.TestServer.await;

/** Home's app grid: the user's apps as stored, read again when a saved choice is announced. */
@RunWith(RobolectricTestRunner.class)
public class SubAppFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Apps get ids 1 to n in the order of the names, each with only an id, name and entry type
     * set.
     */
    private static List<SubApp> apps(String... names) {
        List<SubApp> apps = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            SubApp app = new SubApp();
            app.setSubAppID(i + 1);
            app.setName(names[i]);
            app.setEntrType(1); // the user's own apps
            apps.add(app);
        }
        return apps;
    }

    @Test
    public void aSavedChoiceOfAppsIsShownByTheGrid() throws Exception {
        logIn();
        // Three apps are stored before the fragment is added, so its first load shows them.
        SubAppBiz.saveUserSubApp(apps("Albums", "Group files", "Courses"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubAppFragment.Companion.newInstance()).commitNow();
        RecyclerView grid = host.findViewById(R.id.recycler);
        // The adapter fills asynchronously; more than one item means the stored apps have arrived.
        await(() -> grid.getAdapter().getItemCount() > 1);
        int before = grid.getAdapter().getItemCount();

        // as the app editor does after 保存 (SubAppEditPresenter): the choice stored, then announced
        SubAppBiz.saveUserSubApp(apps("Courses"));
        // The grid reads the store again only on this event; storing alone is not expected to
        // change it.
        EventCenter.OtherEvent.updateUserSubAppEvent();
        await(() -> grid.getAdapter().getItemCount() != before);
        // Three apps become one, so the count drops by exactly two, which shows each app is one
        // item whatever else the grid holds.
        assertEquals(before - 2, grid.getAdapter().getItemCount());
    }

    @Test
    public void aNewHomePageReachesThePageRowScrolledOutOfSight() throws Exception {
        logIn();
        // Sixty apps make the grid much taller than the 800-pixel viewport, so its first row can
        // be scrolled out of sight.
        String[] names = new String[60];
        Arrays.setAll(names, i -> "App " + i);
        SubAppBiz.saveUserSubApp(apps(names));
        HomeWebPage page = new HomeWebPage();
        page.setUrl("http://localhost/old.html");
        page.setHeight(200);
        // The cached page for the current user is old.html, while the server below answers
        // new.html.
        UserCache.saveHomeWebPage(AppDataCache.instance().getUID(), page);
        // The dispatcher is set before the fragment exists, so every request it makes is answered
        // here.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().contains("/Ext/GetHomeWebPage")
                        ? "{\"ret\":0,\"data\":{\"Url\":\"http://localhost/new.html\",\"Height\":200}}" : "{\"ret\":0,\"data\":null}");
            }
        });
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubAppFragment.Companion.newInstance()).commitNow();
        RecyclerView grid = host.findViewById(R.id.recycler);
        // More than 60 items means the page row plus all sixty apps.
        await(() -> grid.getAdapter().getItemCount() > 60);
        // Scrolling to the last item then laying out detaches position 0, so it has no view
        // holder.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        layOut(grid);
        assertNull("the page row is out of sight", grid.findViewHolderForAdapterPosition(0));

        // The event makes the fragment fetch the home page again; the new url must reach item 0
        // even though its row is not shown.
        EventCenter.OtherEvent.refreshWebPage();
        SubAppAdapter adapter = (SubAppAdapter) grid.getAdapter();
        await(() -> "http://localhost/new.html".equals(adapter.getItem(0).getWebPageUrl()));
        // Scrolling back rebinds row 0, and the WebView must load the new url, not the old one.
        grid.scrollToPosition(0);
        layOut(grid);
        WebView shown = (WebView) grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("http://localhost/new.html", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void aChartRowRecycledFromACollapsedRowShowsItsChart() {
        // No login or server is needed: the adapter is fed its list directly.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubAppAdapter adapter = new SubAppAdapter(host);
        SubApp plain = apps("Notices").get(0);
        plain.setElemSize(24); // a 2x4 row that is no chart: collapsed
        SubApp chart = apps("Attendance").get(0);
        chart.setElemSize(24);
        // Content type 16 plus a detail holding chart content make this the chart app.
        chart.setContType(16);
        SubAppDetail detail = new SubAppDetail();
        detail.setChartContent(new ChartContent());
        chart.setSubAppDetls(Collections.singletonList(detail));
        adapter.refreshList(SubAppWrapper.convertSubAppList(Arrays.asList(plain, chart)), true);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 4));
        // One 2x4 holder is created and bound twice, first to the plain app then to the chart app,
        // as recycling would.
        SubAppAdapter.ViewHolder row = adapter.onCreateViewHolder(grid, SubAppWrapper.Companion.getVIEW_TYPE_LAYOUT_2X4());
        adapter.onBindViewHolder(row, 0);
        // The plain 2x4 row collapses to height 0.
        assertEquals(0, row.itemView.getLayoutParams().height);

        adapter.onBindViewHolder(row, 1); // the same row, recycled for the chart app
        // Rebinding must give the row back a height, not keep the collapsed 0.
        assertNotEquals(0, row.itemView.getLayoutParams().height);
    }

    @Test
    public void aFoldRowWhoseAppsCarryNoMessageIsStillBound() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubAppAdapter adapter = new SubAppAdapter(host);
        SubApp app = apps("Draft box").get(0);
        // Marked new, so the fold row should show its badge.
        app.setIsNew(true);
        SubAppDetail detail = new SubAppDetail(); // a detail with no message
        detail.setId(1L);
        app.setSubAppDetls(Collections.singletonList(detail));
        SubAppCategory more = new SubAppCategory();
        more.setName("More apps");
        more.setSubAppList(Collections.singletonList(app));
        // The category is wrapped as one fold item, the only item in the adapter.
        adapter.refreshList(Collections.singletonList(SubAppWrapper.covertFoldSubApp(more)), true);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 4));
        SubAppAdapter.ViewHolder row = adapter.onCreateViewHolder(grid, SubAppWrapper.Companion.getVIEW_TYPE_LAYOUT_FOLD());
        adapter.onBindViewHolder(row, 0);
        // With no message in the detail, the subtitle is hidden rather than left with stale text.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_sub_title).getVisibility());
        assertEquals("its new app is marked", View.VISIBLE, row.itemView.findViewById(R.id.badgePoint).getVisibility());
    }

    /**
     * Measures and lays out at 480 by 800 exactly so the RecyclerView creates holders for the
     * visible positions.
     */
    private static void layOut(RecyclerView grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }
}
