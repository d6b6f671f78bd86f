/*
 * Two tests cover group 5's album screen. With a dispatcher serving two albums and album 72's two
 * photos, the first waits for two grid cells and taps the second. It checks that
 * AlbumPhotoActivity is started for album 72, then builds that screen and lays out its single row
 * to check both cells and their counts. The second stores a function control for group 5 and
 * function 5 with a custom URL. It checks that the album screen finishes at once and starts the
 * in-app browser instead.
 */
package ucux.app.activitys.album;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.entity.common.FuncControl;
import ucux.entity.common.album.AlbumDisplay;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group's albums: the grid shows the server's albums and a tap opens that album; with the album
 * function under the group's control the screen gives way to the group's own page.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void browsesTheGroupsAlbumsAndOpensOne() throws Exception {
        // The database is connected so the activity can look up function controls before fetching
        // albums.
        DBManager.instance().connect();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // startsWith on the whole path and query means only group 5, cycle 1, page size
                // 100 and page 1 are served, while trailing parameters are still allowed.
                if (request.getPath().startsWith("/public/v3/Album/GetGroupAlbums?groupId=5&cycleId=1&pageSize=100&pageIndex=1"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"Pages\":1,\"ViewModelList\":["
                            + "{\"GID\":5,\"AlbumID\":71,\"Name\":\"春游\",\"PhotoCnt\":3},{\"GID\":5,\"AlbumID\":72,\"Name\":\"运动会\",\"PhotoCnt\":9}]}}");
                if (request.getPath().startsWith("/public/v3/Album/GetAlbumPhotos?albumId=72"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"PageIndex\":1,\"Pages\":1,\"ViewModelList\":["
                            + "{\"PhotoID\":1,\"AlbumID\":72,\"Url\":\"http://localhost/1.jpg\",\"CommentCnt\":2,\"ExifDate\":\"2026-05-01T10:00:00\"},"
                            + "{\"PhotoID\":2,\"AlbumID\":72,\"Url\":\"http://localhost/2.jpg\",\"PraiseCnt\":5,\"ExifDate\":\"2026-05-01T11:00:00\"}]}}");
                // Any other request, such as for the photo URLs, gets 404.
                return new MockResponse().setResponseCode(404);
            }
        });

        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class,
                AlbumActivity.newIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        GridView grid = activity.findViewById(R.id.gv_album);
        // Waits for an adapter with two albums, since the grid is filled only after the response
        // arrives.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is 运动会, album 72, the only album whose photos are served.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumPhotoActivity.class.getName(), album.getComponent().getClassName());
        // The album travels as a serializable AlbumDisplay under extra_data.
        assertEquals(72, ((AlbumDisplay) album.getSerializableExtra("extra_data")).AlbumID);

        // the album's photos: a row of the day holds both, each cell laid out with its counts
        AlbumPhotoActivity photos = Robolectric.buildActivity(AlbumPhotoActivity.class, album).setup().get();
        ListView rows = photos.findViewById(R.id.lv_photo);
        // Both photos fall on the same day, so they fill a single row.
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        // The row is measured at exactly 1080 px wide with unbounded height and then laid out,
        // because getHeight stays 0 on a view that was never laid out.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        // A visible layout2 shows that the second cell holds the second photo.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout2).getVisibility());
        assertTrue(row.findViewById(R.id.iv_cover2).getHeight() > 0);
        // The 2 comes from the first photo's CommentCnt and the 5 below from the second photo's
        // PraiseCnt.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_count_cmt)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_count_good2)).getText().toString());
    }

    @Test
    public void aControlledAlbumFunctionOpensTheGroupsPageInstead() {
        DBManager.instance().connect();
        FuncControl fc = new FuncControl();
        fc.setGID(5);
        fc.setFuncID(5);
        fc.setCustomUrl("http://localhost/albums");
        // The control row for group 5 and function 5 carries the custom URL that replaces the
        // album screen.
        DBManager.instance().getDaoSession().getFuncControlDao().insert(fc);

        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class,
                AlbumActivity.newIntent(RuntimeEnvironment.getApplication(), 5)).setup().get();
        // The activity finishes during setup and starts InnerBrowserActivity, which is checked by
        // its class name string.
        assertTrue(activity.isFinishing());
        assertEquals("ucux.app.browser.v2.InnerBrowserActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
