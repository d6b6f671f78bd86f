/*
 * Logs in through HomeTestEnv so DBManager has a session, stores plugins 1, 2 and 3, then reads a
 * scene whose PItems list them as 3, 1, 2 and compares the ids PluginBiz returns.
 */
package ucux.frame.biz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ucux.app.v4.HomeTestEnv;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;

/** A chat scene's plugins are read from the DB in the order of the scene's plugin ids. */
@RunWith(RobolectricTestRunner.class)
public class PluginBizTest {

    @Test
    public void aScenesPluginsAllComeInTheScenesOrder() {
        HomeTestEnv.logIn();
        for (long id : new long[]{1, 2, 3}) {
            ExtPlugin plugin = new ExtPlugin();
            plugin.setPluginID(id);
            DBManager.instance().getDaoSession().getExtPluginDao().insertOrReplace(plugin);
        }
        PlugScense scene = new PlugScense();
        // PItems holds the ids as a JSON array string; its order, not the insertion order, is what
        // is checked.
        scene.setPItems("[3,1,2]");

        List<Long> ids = new ArrayList<>();
        for (ExtPlugin plugin : PluginBiz.getPluginSceneItemListDb(scene, 1)) ids.add(plugin.getPluginID());
        assertEquals(Arrays.asList(3L, 1L, 2L), ids);
    }
}
