package ucux.app.v4.activitys.home.index;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.biz.SubAppBiz;
import ucux.entity.common.SubApp;
import ucux.frame.manager.EventCenter;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static ucux.app.v4.HomeTestEnv.logIn;
import static ucux.test.TestServer.await;

/** Home's app grid: the user's apps as stored, read again when a saved choice is announced. */
@RunWith(RobolectricTestRunner.class)
public class SubAppFragmentTest {

    @Rule
    public final TestServer server = new TestServer();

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
        SubAppBiz.saveUserSubApp(apps("Albums", "Group files", "Courses"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubAppFragment.Companion.newInstance()).commitNow();
        RecyclerView grid = host.findViewById(R.id.recycler);
        await(() -> grid.getAdapter().getItemCount() > 1);
        int before = grid.getAdapter().getItemCount();

        // as the app editor does after 保存 (SubAppEditPresenter): the choice stored, then announced
        SubAppBiz.saveUserSubApp(apps("Courses"));
        EventCenter.OtherEvent.updateUserSubAppEvent();
        await(() -> grid.getAdapter().getItemCount() != before);
        assertEquals(before - 2, grid.getAdapter().getItemCount());
    }
}
