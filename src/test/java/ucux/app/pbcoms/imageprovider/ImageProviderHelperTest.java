/*
 * Registers Media as the MediaStore provider, serving rows built from the static paths array, then
 * builds ImageProviderHelper and checks how it groups pictures into folders and toggles picks
 * under a limit of 2. paths must be filled before the provider is queried, because query reads it
 * on each call.
 */
package ucux.app.pbcoms.imageprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * Picking pictures from the device's media store: the newest come first as their own folder, then one folder per
 * directory; a picture is picked and unpicked by tapping it, and no more than the limit can be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageProviderHelperTest {

    @Rule
    public final TemporaryFolder dirs = new TemporaryFolder();

    /**
     * Static, because Robolectric creates Media itself and the provider has no other way to reach
     * the test's paths.
     */
    private static String[] paths;

    /** The device's media store, holding the test's pictures, newest first. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are whatever projection the caller asks for, and each row fills them by
            // position: id, path, a date value and file name, so the helper must ask for four
            // columns in that order. The date falls with the index (1000, 999, 998), which makes
            // paths[0] the newest.
            MatrixCursor rows = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++)
                rows.addRow(new Object[]{i + 1, paths[i], 1000 - i, new File(paths[i]).getName()});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void listsTheFoldersAndPicksUpToTheLimit() throws Exception {
        // TemporaryFolder deletes both folders after the test, so the picture paths are real and
        // unique on each run.
        File camera = dirs.newFolder("Camera");
        File shots = dirs.newFolder("Screenshots");
        paths = new String[]{new File(camera, "b.jpg").getPath(), new File(shots, "s.png").getPath(), new File(camera, "a.jpg").getPath()};
        for (String p : paths) new File(p).createNewFile();
        // Registered under MediaStore.AUTHORITY, so the helper's media queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        // The last argument, 2, is the pick limit that the refusal message below names.
        ImageProviderHelper helper = new ImageProviderHelper(true, 100, "最近照片", 2);
        List<ImageFolder> folders = helper.getImageFolders(RuntimeEnvironment.getApplication());
        // Three folders: the newest-first list holding all three pictures, Camera (b.jpg, a.jpg)
        // and Screenshots (s.png).
        assertEquals(3, folders.size());
        assertEquals("最近照片", folders.get(0).Name);
        assertEquals(3, folders.get(0).Count);
        // The first item is paths[0], which has the highest date value, 1000.
        assertEquals(paths[0], folders.get(0).getImageItems().get(0).Path);
        assertEquals("Camera", folders.get(1).Name);
        assertEquals(2, folders.get(1).Count);
        assertEquals("Screenshots", folders.get(2).Name);

        List<ImageItem> latest = folders.get(0).getImageItems();
        // switchChoiceItem returns the picked picture's position in the choice list, or -1 when
        // the tap unpicks it. Trace: item 0 gives 0, again gives -1, again gives 0, item 1 gives
        // 1, and item 2 throws.
        assertEquals(0, helper.switchChoiceItem(latest.get(0)));
        assertEquals("tapping a picked picture unpicks it", -1, helper.switchChoiceItem(latest.get(0)));
        assertEquals(0, helper.switchChoiceItem(latest.get(0)));
        assertEquals(1, helper.switchChoiceItem(latest.get(1)));
        try {
            helper.switchChoiceItem(latest.get(2));
            fail("a third picture is refused");
        } catch (Exception e) {
            // The refusal comes as an exception whose message carries the limit 2.
            assertEquals("最多选择2张", e.getMessage());
        }
        // The refused third picture was not added, so two remain picked.
        assertEquals(2, helper.getChoiceItems().size());
    }
}
