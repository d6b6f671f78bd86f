/*
 * Builds ShowRouteActivity with create() only, using a route URI that holds start and end
 * coordinates and a walking mode. The test then inspects what it started, the latest toast, and
 * whether it is finishing. Map apps are faked by registering packages in Robolectric's
 * ShadowPackageManager. The cases are an installed map app with a launcher activity, no map app at
 * all, and a route without its startloc parameter.
 */
package ucux.app.v4.mgr.map;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A route link opens the installed map app (through the map SDK stand-in), or says that none is
 * installed; the screen itself never stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowRouteActivityTest {

    /**
     * Start and end are each latitude,longitude pairs; the third test drops startloc from this
     * same form.
     */
    private static final Uri ROUTE = Uri.parse("ucux://route?startloc=39.90,116.40&endloc=39.95,116.45&mode=walking");

    private ShowRouteActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowRouteActivity.class).setData(ROUTE);
        // Only create() runs, so the choice and finish() must happen during onCreate for the
        // assertions to see them.
        return Robolectric.buildActivity(ShowRouteActivity.class, intent).create().get();
    }

    @Test
    public void routeOpensTheBaiduMapApp() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.baidu.BaiduMap";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        pm.installPackage(info);
        // Installing the package alone gives it no launchable activity. Adding a MAIN/LAUNCHER
        // filter on a component lets a launch intent for the package resolve, which the
        // started-package check relies on.
        ComponentName main = new ComponentName(info.packageName, "com.baidu.BaiduMap.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);

        ShowRouteActivity activity = open();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", started.getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAMapAppItSaysSoAndCloses() {
        // Robolectric resets the package manager between tests, so this case sees no installed map
        // package.
        ShowRouteActivity activity = open();

        assertEquals("您尚未安装百度或高德地图", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRouteWithoutItsStartSaysSoAndCloses() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.baidu.BaiduMap";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The map package is installed so the missing-app toast is ruled out; the only fault left
        // is the absent startloc.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowRouteActivity.class)
                .setData(Uri.parse("ucux://route?endloc=39.95,116.45&mode=walking"));

        ShowRouteActivity activity = Robolectric.buildActivity(ShowRouteActivity.class, intent).create().get();

        assertEquals("协议传参错误", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
