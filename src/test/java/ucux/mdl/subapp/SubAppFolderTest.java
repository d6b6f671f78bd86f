/*
 * Drives the folder screen under Robolectric. openFolder wraps the given apps in a folded
 * category, hands its folder wrapper to the same click handler the app page uses, and fetches the
 * resulting dialog fragment by tag. firstPage measures the pager's first RecyclerView page so its
 * rows exist as children. The tests click those rows, then inspect the next started activity or
 * the latest dialog. An app's appVer decides whether a click opens InnerBrowserActivity or is
 * refused.
 */
package ucux.mdl.subapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import ucux.app.biz.SubAppBiz;
import ucux.app.entity.InnerBrowserEntity;
import ucux.app.v4.activitys.home.index.SubAppWrapper;
import ucux.bl.R;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A folded sub-app category, opened as the home's app page opens it: its apps show in the folder and a click opens
 * the app's page, also when it needs an older version of this app; an app that needs a newer version of this app is
 * not opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SubAppFolderTest {

    private static SubApp app(String name, String action, String appVer) {
        SubApp app = new SubApp();
        app.setName(name);
        app.setAction(action);
        app.setAppVer(appVer);
        return app;
    }

    /**
     * The main looper is idled after the click so the fragment transaction has run before
     * findFragmentByTag. If no fragment was added under the tag, this returns null.
     */
    private static SubAppFoldDetailUI2 openFolder(FragmentActivity activity, SubApp... apps) {
        SubAppCategory category = new SubAppCategory();
        category.setName("办公");
        category.setIsFold(true);
        category.setSubAppList(Arrays.asList(apps));
        SubAppBiz.onSubAppWrapperClickSupport(activity, SubAppWrapper.covertFoldSubApp(category));
        ShadowLooper.idleMainLooper();
        return (SubAppFoldDetailUI2) activity.getSupportFragmentManager().findFragmentByTag("_subapp_fold_detail");
    }

    private static RecyclerView firstPage(SubAppFoldDetailUI2 folder) {
        ViewPager pager = folder.mContentView.findViewById(R.id.pagerView);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        // Width is fixed at 480 while height is unspecified, so the page can grow to hold every
        // row and getChildAt reaches each one by position.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, 480, page.getMeasuredHeight());
        return page;
    }

    @Test
    public void theFolderShowsItsAppsAndAClickOpensOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubAppFoldDetailUI2 folder = openFolder(activity,
                app("请假", "http://apps.service.example/leave", null),
                app("报销", "http://apps.service.example/claim", "4.1.99999")); // older than this app's 4.1.206141

        assertEquals("办公", ((TextView) folder.mContentView.findViewById(R.id.titleText)).getText().toString());
        RecyclerView page = firstPage(folder);
        // Child 1 is the second app given, 报销, so rows follow the order of the app list.
        assertEquals("报销", ((TextView) page.getChildAt(1).findViewById(R.id.nameView)).getText().toString());

        page.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The click starts an activity rather than showing an alert. The extra_data parcel carries
        // the app's action as its home URL.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("ucux.app.browser.v2.InnerBrowserActivity", next.getComponent().getClassName());
        InnerBrowserEntity entity = next.getParcelableExtra("extra_data");
        assertEquals("http://apps.service.example/claim", entity.getHomeUrl());
    }

    @Test
    public void anAppNeedingANewerVersionIsNotOpened() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SubAppFoldDetailUI2 folder = openFolder(activity, app("直播", "http://apps.service.example/live", "99.0"));

        firstPage(folder).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Compares against the folder's own dialog: the latest dialog shown must be a different
        // one, the alert raised instead of opening the app.
        assertNotSame("an alert is shown over the folder", folder.getDialog(), ShadowDialog.getLatestDialog());
    }
}
