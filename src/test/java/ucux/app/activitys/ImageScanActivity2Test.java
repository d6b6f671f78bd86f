/*
 * Checks that the picture viewer, opened through its newIntent with one item, fetches that picture
 * from the local mock server and shows it in a page as large as the pager. A 48×48 PNG is queued
 * as the only response, and the activity is built and set up with Robolectric. The test then waits
 * for the picture's source width to be known and draws the page once onto a bitmap of its own
 * size. It waits for loading to finish before checking visibility, source width, page size and the
 * more button.
 */
package ucux.app.activitys;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;
import ucux.app.R;
import ucux.core.model.ScanEntity;
import ucux.core.model.ScanItem;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's picture viewer (as UxDelegate opens it for a tapped picture): the page shows the picture it fetched,
 * the picture's view filling the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageScanActivity2Test {

    /**
     * The rule supplies the mock server whose URL the single scan item points at.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void thePageShowsThePictureFillingThePage() throws Exception {
        // A known 48-pixel width lets the later getSWidth assertion compare against the source
        // size; the fill only gives the PNG some content.
        Bitmap picture = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFFF9800);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG bytes form the body of the one queued response, which answers the viewer's
        // single picture request.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        ScanEntity entity = new ScanEntity();
        entity.setItems(new ArrayList<>(Collections.singletonList(new ScanItem(0, server.url("/a.png").toString(), 0))));
        // The action list has one entry, and the more button is asserted visible at the end.
        entity.setActions(Collections.singletonList("保存图片到本地"));

        Application app = RuntimeEnvironment.getApplication();
        ImageScanActivity2 viewer = Robolectric.buildActivity(ImageScanActivity2.class, ImageScanActivity2.newIntent(app, entity)).setup().get();
        SubsamplingScaleImageView page = viewer.findViewById(R.id.pv_content);
        // getSWidth turns positive only once the source dimensions are known, so the page is drawn
        // after this point rather than while it is still empty.
        TestServer.await(() -> page.getSWidth() > 0);
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888))); // as the screen draws it
        // Loading is awaited only after the draw, which mirrors the frame the screen would draw.
        TestServer.await(page::isImageLoaded);

        View pager = viewer.findViewById(R.id.view_pager);
        assertTrue("the picture is shown", page.isShown() && page.isImageLoaded());
        assertEquals(48, page.getSWidth());
        // Width and height equal to the pager's are what "filling the page" means here.
        assertEquals(pager.getWidth(), page.getWidth());
        assertEquals(pager.getHeight(), page.getHeight());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.more_btn).getVisibility());
    }
}
