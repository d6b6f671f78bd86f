/*
 * Lists a temporary folder holding one zero-byte .mp4 through VideoInfoHelper.findVideoPathList
 * and checks the entry it returns for that file.
 */
package ucux.live.activity.monitor.record;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

/** The recordings' folder: a file the player cannot read is still listed, with no length. */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoHelperTest {

    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void aFileWithoutADurationIsListedWithZero() throws Exception {
        // A zero-byte file with a video extension gives the player nothing to read a duration
        // from.
        File empty = dir.newFile("record.mp4");
        MediaInfo info = VideoInfoHelper.findVideoPathList(dir.getRoot()).get(0);
        assertEquals(empty.getAbsolutePath(), info.filePath);
        // The unreadable duration comes back as 0, and the file still gets an entry.
        assertEquals(0, info.duration);
    }
}
