package ucux.app.biz;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import easy.skin.SkinManager;
import ucux.entity.base.SkinPack;
import ucux.mdl.common.downloader.expose.TaskParams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The skin of the chosen group: its pack is downloaded into the app's files, and the skin changes when that
 * download (not another) completes; choosing no pack brings the default skin back.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinBizTest {

    @After
    public void backToDefault() {
        SkinManager.getInstance().restoreDefaultTheme();
    }

    @Test
    public void theGroupsPackIsDownloadedThenWorn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkinPack pack = new SkinPack();
        pack.setUrl("https://example.org/skins/blue.skin");

        SkinBiz.startLoadSkinFileAsync(app, pack);

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the pack is downloaded", started);
        TaskParams task = (TaskParams) started.getSerializableExtra("extra_task");
        assertEquals(pack.getUrl(), task.remoteUrl);
        assertFalse(SkinManager.getInstance().isUseSkin());

        // The download writes the file (the app's own resource package stands in for a pack).
        File local = new File(task.localUrl);
        Files.copy(new File(app.getPackageResourcePath()).toPath(), local.toPath());

        SkinBiz.checkAndLoadSkinByUrlComplete("https://example.org/other.apk", app);
        assertFalse("another download changes nothing", SkinManager.getInstance().isUseSkin());

        SkinBiz.checkAndLoadSkinByUrlComplete(pack.getUrl(), app);
        assertTrue(SkinManager.getInstance().isUseSkin());
        assertEquals(local.getAbsolutePath(), SkinBiz.getCurrentSkinPath(app));

        SkinBiz.loadDefaultSkinPack(app);
        assertFalse(SkinManager.getInstance().isUseSkin());
        assertEquals("", SkinBiz.getCurrentSkinPath(app));
    }
}
