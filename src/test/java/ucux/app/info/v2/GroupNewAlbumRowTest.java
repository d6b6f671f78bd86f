/*
 * Checks that a group's album push, once processed, shows as a header row on that group's notice
 * list. The test logs in, builds a push whose message JSON names group 7, and runs it through the
 * push queue. It then waits until BasePushMsgBiz can look the push up for group 7. After that, the
 * list screen is built and its header row is inspected. Clicking the row must open the album for
 * group 7, hide the row and clear the stored push, in that order.
 */
package ucux.app.info.v2;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import ucux.app.R;
import ucux.app.biz.BasePushMsgBiz;
import ucux.app.info.header.InfoNewMsgView;
import ucux.core.api.biz.PushBiz;
import ucux.entity.common.BasePushMsg;
import ucux.enums.PushCmd;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/**
 * A "new photos" push for a group, once the push queue has run it, shows its row on the group's notice list
 * until the row opens the album.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupNewAlbumRowTest {

    @Rule
    public final TestServer server = new TestServer();

    /**
     * Measuring and laying out the RecyclerView by hand makes it bind its rows; the header that
     * holds the album row sits at adapter position 0.
     */
    private static InfoNewMsgView newAlbumRow(InfoListActivityV2 list) {
        RecyclerView recycler = list.getRefreshLayout().getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        return recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.info_header_new_album);
    }

    @Test
    public void theRowShowsUntilTheAlbumIsOpened() throws Exception {
        // A single queued reply with empty data answers the first request the server receives.
        server.enqueue(new MockResponse().setBody("{\"ret\":0,\"data\":[]}"));
        logIn();
        BasePushMsg push = new BasePushMsg();
        push.setPID(9001);
        push.setUID(42);
        // The command value marks this as an album-photos push, and the GID 7 inside Msg ties it
        // to group 7.
        push.setCmd(PushCmd.UploadAlbumPhotos.getValue());
        push.setTitle("相册有3张新照片");
        push.setMsg("{\"GID\":7}");
        PushBiz.processPushConfirmList(push, 1);
        // The push is processed off the test thread, so the test polls until the group-7 lookup
        // returns it.
        await(() -> BasePushMsgBiz.getGroupNewAlbumBasePushMsg(7) != null);

        InfoListActivityV2 list = Robolectric.buildActivity(InfoListActivityV2.class, InfoListActivityV2.newIntent(7)).setup().get();
        InfoNewMsgView row = newAlbumRow(list);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("相册有3张新照片", row.mTextView.getText().toString());

        // The click must start AlbumActivity with group 7 as a long extra under extra_data.
        row.performClick();
        Intent album = shadowOf(list).getNextStartedActivity();
        assertEquals("ucux.app.activitys.album.AlbumActivity", album.getComponent().getClassName());
        assertEquals(7, album.getLongExtra("extra_data", 0));
        // The row hides after the click, not during it, so the test waits for GONE instead of
        // asserting it at once.
        await(() -> row.getVisibility() == View.GONE);
        assertNull("seen, the push is done", BasePushMsgBiz.getGroupNewAlbumBasePushMsg(7));
    }
}
