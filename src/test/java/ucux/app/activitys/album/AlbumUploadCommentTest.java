/*
 * Runs the photo viewer's comment box and the add-photo upload against a single dispatcher. The
 * dispatcher records the path and body of every comment, attachment-upload and album-upload
 * request and sends each a fixed success reply. Each test connects the local database and installs
 * the dispatcher before opening a screen. The comment tests use the viewer on photo 8, and the
 * upload test uses the add-photo screen for album 71 of group 5. Requests are recorded in arrival
 * order, which lets the upload test require the attachment before the album call.
 */
package ucux.app.activitys.album;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import ucux.app.R;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.mgr.db.DBManager;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * An album photo's comments (the comment box the photo viewer opens: the typed comment is sent and shown) and
 * uploading pictures picked on the add-photo screen (each picture sent as an attachment, then added to the album;
 * its header, the description box and the 上传到 row, stays shown once pictures are picked).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumUploadCommentTest {

    @Rule
    public final TestServer server = new TestServer();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each entry is a path and UTF-8 body pair. The list is copy-on-write because the server
     * thread appends while the test thread reads.
     */
    private final List<String[]> posted = new CopyOnWriteArrayList<>();

    private void serve() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Bodies are read once, during dispatch, so the asserts can inspect them later as
                // plain strings.
                if (path.contains("/Comment/AddComment") || path.contains("/Common/UploadAttachment")
                        || path.contains("/Album/UploadAlbumPhotos"))
                    posted.add(new String[]{path, request.getBody().readUtf8()});
                if (path.contains("/Comment/AddComment"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"commID\":90,\"BID\":8,\"UName\":\"小明\",\"cont\":\"拍得真好\"}}");
                if (path.contains("/Common/UploadAttachment"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{\"Url\":\"http://localhost/a1.jpg\",\"Name\":\"a1.jpg\",\"Width\":4,\"Height\":3}}");
                if (path.contains("/Album/UploadAlbumPhotos"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":{}}");
                // The comment-list query returns an empty array, so the only row the box can show
                // is the comment just sent.
                if (path.contains("/Comment/GetScenceCommentsDesc"))
                    return new MockResponse().setBody("{\"ret\":0,\"data\":[]}");
                return new MockResponse().setBody("{\"ret\":0,\"data\":0}");
            }
        });
    }

    @Test
    public void aCommentTypedInThePhotosCommentBoxIsSentAndShown() throws Exception {
        DBManager.instance().connect();
        serve();
        AlbumDataSingleton.INSTANCE.clear();
        AlbumPhoto photo = new AlbumPhoto();
        photo.PhotoID = 8;
        photo.UID = 3;
        photo.Url = "file:///photo8.jpg";
        AlbumScanActivity activity = Robolectric.buildActivity(AlbumScanActivity.class,
                AlbumScanActivity.Companion.newIntent(RuntimeEnvironment.getApplication(),
                        new ArrayList<>(Collections.singletonList(photo)), 0)).setup().get();

        activity.findViewById(R.id.tv_comment2).performClick();
        // The box is awaited rather than looked up at once, because it need not be in the fragment
        // manager when the click returns.
        TestServer.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlbumCmtDialog));
        DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AlbumCmtDialog).findFirst().get();
        EditText input = box.getDialog().findViewById(R.id.edt_cmt);
        // The text is padded with spaces. The body check below expects the trimmed text, so the
        // sender must trim before posting.
        input.setText("  拍得真好 ");
        box.getDialog().findViewById(R.id.btn_send).performClick();
        RecyclerView list = box.getDialog().findViewById(R.id.recycler_comment);
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, posted.size());
        assertTrue(posted.get(0)[0], posted.get(0)[0].startsWith("/comment/v3/Comment/AddComment"));
        // The body must hold the trimmed comment under cont and the photo id 8 somewhere in it.
        assertTrue(posted.get(0)[1], posted.get(0)[1].contains("\"cont\":\"拍得真好\"") && posted.get(0)[1].contains("8"));
        assertEquals(1, list.getAdapter().getItemCount());
        // A 0 spec means unspecified. The manual 1000x1000 layout makes the RecyclerView create
        // its first row, so getChildAt(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The row's text view id comes from the com.ucuxin.ucuxin resource class, not from the
        // app's R.
        assertEquals("拍得真好", ((TextView) list.getChildAt(0).findViewById(com.ucuxin.ucuxin.R.id.tv_comment)).getText().toString());
    }

    @Test
    public void thePhotosCommentBoxStaysWhenTheScreenIsRecreated() throws Exception {
        DBManager.instance().connect();
        serve();
        AlbumDataSingleton.INSTANCE.clear();
        AlbumPhoto photo = new AlbumPhoto();
        photo.PhotoID = 8;
        ActivityController<AlbumScanActivity> scan = Robolectric.buildActivity(AlbumScanActivity.class,
                AlbumScanActivity.Companion.newIntent(RuntimeEnvironment.getApplication(),
                        new ArrayList<>(Collections.singletonList(photo)), 0)).setup();
        scan.get().findViewById(R.id.tv_comment2).performClick();
        TestServer.await(() -> scan.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlbumCmtDialog));

        // recreate destroys the activity and rebuilds it from saved state. The fragment manager
        // must restore the dialog fragment and show its dialog again.
        scan.recreate(); // as a rotation does
        DialogFragment box = (DialogFragment) scan.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AlbumCmtDialog).findFirst().get();
        assertTrue(box.getDialog().isShowing());
    }

    @Test
    public void picturesPickedForAnAlbumAreUploadedAndAddedToIt() throws Exception {
        DBManager.instance().connect();
        serve();
        File picture = folder.newFile("a1.jpg");
        // Writes a real 4x3 JPEG with javax.imageio, so the picked path points at a decodable
        // file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 3, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        AlbumDisplay album = new AlbumDisplay();
        album.GID = 5;
        album.AlbumID = 71;
        album.Name = "春游";
        AlbumAddPhotoActivity activity = Robolectric.buildActivity(AlbumAddPhotoActivity.class,
                AlbumAddPhotoActivity.newIntent(RuntimeEnvironment.getApplication(), album)).setup().get();

        GridView grid = activity.findViewById(R.id.gv_album);
        // The last grid cell is the add entry, and it is clicked with a freshly created view for
        // that position.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), grid.getCount() - 1, add);
        // Opening the picker leaves its result listener in PictureSelectionConfig.listener.
        // Calling onResult with one LocalMedia acts as the user's pick of a1.jpg.
        assertNotNull("the picker was opened", PictureSelectionConfig.listener);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setFileName("a1.jpg");
        PictureSelectionConfig.listener.onResult(new ArrayList<>(Collections.singletonList(media)));
        // The looper is idled once to deliver the pick, a layout is requested as a loaded image
        // would request one, and the looper is idled again. The visibility checks therefore see
        // the layout that follows the picture loading.
        ShadowLooper.idleMainLooper();
        grid.requestLayout(); // as a loaded picture asks for one
        ShadowLooper.idleMainLooper();
        assertTrue("the description box stays shown", activity.getEtDesc().isShown());
        assertTrue("the 上传到 row stays shown", activity.getGrpTpAlbum().isShown());

        ((EditText) activity.findViewById(R.id.et_desc)).setText("第一天");
        // navMore starts the send: the attachment upload for the picture, then the album call.
        activity.findViewById(R.id.navMore).performClick();
        // Exactly two requests are expected: one attachment upload for the single picture, then
        // the album upload.
        TestServer.await(() -> posted.size() == 2);

        assertEquals(2, posted.size());
        assertTrue(posted.get(0)[0], posted.get(0)[0].contains("/Common/UploadAttachment"));
        assertTrue(posted.get(1)[0], posted.get(1)[0].contains("/Album/UploadAlbumPhotos?isUpdateCover=true"));
        String body = posted.get(1)[1];
        // The album call's body must carry album id 71, the typed description and the URL that the
        // attachment reply returned.
        assertTrue(body, body.contains("71") && body.contains("第一天") && body.contains("http://localhost/a1.jpg"));
    }
}
