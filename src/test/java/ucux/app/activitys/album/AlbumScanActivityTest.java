/*
 * Drives the album photo viewer against a test server whose dispatcher answers the favourite
 * lookup for photo 8 with favourite id 57, records each removal request, and can be switched to
 * refuse removals. Each test opens the viewer through its companion intent on a list of bare
 * photos. It then polls the main looper until the star box settles, taps the box, and checks the
 * box state, the recorded requests or the drawn pixels. The shared album data singleton is cleared
 * before every test so no earlier state carries over.
 */
package ucux.app.activitys.album;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import ucux.app.R;
import ucux.entity.common.album.AlbumPhoto;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Browsing an album's photos (opened behind the album screen's feature check): the shown photo's
 * favourite state comes from the server, and tapping the star takes the favourite off there; a
 * refused removal leaves the state unknown, to be asked again. On the dark bar a box draws each state,
 * also while its tap is sent (disabled).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScanActivityTest {

    @Rule
    public final TestServer server = new TestServer();
    /**
     * Volatile because the dispatcher reads it on the server's thread while the test sets it on
     * its own thread.
     */
    private volatile boolean refuse;
    /**
     * Copy-on-write because the server thread appends while waitFor and the asserts read the list
     * from the test thread.
     */
    private final java.util.List<String> posted = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Only photo 8 is answered as a favourite. Any other id falls through to the
                // default reply with data 0, so photo 7 starts out unstarred.
                if (path.startsWith("/comment/v3/Comment/IsFavorite") && path.contains("bid=8"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":57}");
                if (path.startsWith("/comment/v3/Comment/DelFavorite")) {
                    posted.add(path);
                    // With refuse set, the removal returns a non-zero ret and a message, which the
                    // viewer has to handle as a failed call.
                    if (refuse) return new MockResponse().setBody("{\"ret\":1,\"msg\":\"操作失败\",\"data\":null}");
                    return new MockResponse().setBody("{\"ret\":0,\"data\":null}");
                }
                return new MockResponse().setBody("{\"ret\":0,\"data\":0}");
            }
        });
        AlbumDataSingleton.INSTANCE.clear();
    }

    @Test
    public void theShownPhotoIsAFavouriteAndTheStarTakesItOff() throws Exception {
        AlbumScanActivity activity = open(1, 7, 8);
        CheckBox star = activity.findViewById(R.id.cb_star);
        waitFor(() -> star.isEnabled() && star.isChecked());
        assertTrue("the favourite state came from the server", star.isEnabled() && star.isChecked());

        star.performClick();
        waitFor(() -> star.isEnabled() && posted.size() > 0);
        assertFalse(star.isChecked());
        assertEquals(1, posted.size());
        // The removal must carry the favourite id 57 from the lookup, not the photo id 8.
        assertTrue(posted.get(0), posted.get(0).contains("favId=57"));
    }

    @Test
    public void aRefusedRemovalLeavesTheStateToBeAskedAgain() throws Exception {
        refuse = true;
        // Photo 8 sits at index 0 here, so it is the photo shown.
        AlbumScanActivity activity = open(0, 8);
        CheckBox star = activity.findViewById(R.id.cb_star);
        waitFor(() -> star.isEnabled() && star.isChecked());
        star.performClick();
        waitFor(() -> star.isEnabled() && posted.size() > 0);
        assertEquals(1, posted.size());
        assertTrue("the box can be used again", star.isEnabled());
        // Status 2 is asserted as the unknown state: after a refused removal the presenter holds
        // neither favourite nor not-favourite.
        assertEquals("unknown until asked again", 2, activity.getPresenter().getFavoriteStatus(8));
    }

    /**
     * NATIVE graphics mode makes drawables paint real pixels, which the centre() comparison
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTappedStarDrawsCheckedWhileItsTapIsSent() throws Exception {
        AlbumScanActivity activity = open(0, 7);
        CheckBox star = activity.findViewById(R.id.cb_star);
        waitFor(() -> star.isEnabled());
        int unchecked = centre(star.getButtonDrawable());
        star.performClick();
        // Checked with no looper idling after the click: while the request is in flight the box is
        // already checked and disabled.
        assertTrue(star.isChecked() && !star.isEnabled());
        int sending = centre(star.getButtonDrawable());
        // Alpha 255 at the centre means the checked drawable paints an opaque fill there. The
        // following assert requires that this pixel differs from the unchecked one.
        assertEquals("the checked box is filled", 255, Color.alpha(sending));
        assertNotEquals(unchecked, sending);
    }

    /** The viewer on photos of those ids, the shown one at index shown. */
    private static AlbumScanActivity open(int shown, long... ids) {
        ArrayList<AlbumPhoto> photos = new ArrayList<>();
        for (long id : ids) {
            AlbumPhoto photo = new AlbumPhoto();
            photo.PhotoID = id;
            photo.Url = "file:///photo" + id + ".jpg";
            photos.add(photo);
        }
        return Robolectric.buildActivity(AlbumScanActivity.class,
                AlbumScanActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), photos, shown)).setup().get();
    }

    /** Runs the main looper until done holds, for at most 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms for server replies and then runs 50 ms of looper time, for up to
        // 100 rounds. On timeout it returns quietly, so the assert that follows reports the
        // failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static int centre(Drawable box) {
        // Draws the drawable at its intrinsic size into an ARGB bitmap and samples the middle
        // pixel. For example, a 48x48 box is read at (24,24).
        Bitmap bmp = Bitmap.createBitmap(box.getIntrinsicWidth(), box.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        box.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
        box.draw(new Canvas(bmp));
        return bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
    }
}
