package ucux.app.info.header;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import localserver.LocalServer;
import ucux.app.R;
import ucux.app.adapters.UXViewPagerAdapter;
import ucux.app.activitys.subapp.SubAppEditActivity;
import ucux.app.info.v2.InfoListActivityV2;
import ucux.core.api.CommonApi;
import ucux.core.api.SnsApi;
import ucux.entity.common.SubApp;
import ucux.frame.api.SubAppApi;
import ucux.test.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ucux.test.TestServer.await;

/**
 * A group manager edits the group's apps from its notice list: the header's add cell opens the group's app editor,
 * and the choice saved there is the header's apps and the server's; the header's dots keep marking the page shown.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSubAppEditTest {

    /**
     * As Li Hua, Class 1's head teacher, on the stand-in: the header's add cell, Classroom camera ticked and Draft
     * box unticked in the editor, 保存; the header then shows the new choice, and the stand-in hands it out.
     */
    @Test
    public void aManagersChoiceInTheEditorIsTheHeadersAndTheServersApps() throws Exception {
        LocalServer local = LocalServer.start();
        try {
            TestServer.signIn(TestServer.appToken(local, "13800000001"));
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> SnsApi.INSTANCE.syncAllMembers(c));
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> CommonApi.INSTANCE.syncSubAppAndExtPlugin(c));

            InfoListActivityV2 list = Robolectric.buildActivity(InfoListActivityV2.class, InfoListActivityV2.newIntent(101)).setup().get();
            ViewPager pager = list.findViewById(R.id.info_header_sub_app);
            await(() -> names(pager).size() == 6);
            assertEquals(Arrays.asList("Class albums", "Send notice", "Homework", "Group files", "Draft box", "添加应用"),
                    names(pager));

            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            ((View) withText(pager, "添加应用").getParent()).performClick();
            Intent open = shadowOf(list).getNextStartedActivity();
            assertEquals(2, open.getIntExtra("extra_type", 0));
            Activity editor = Robolectric.buildActivity(SubAppEditActivity.class, open).setup().get();
            ListView apps = editor.findViewById(R.id.list_view);
            await(() -> withText(apps, "Classroom camera") != null);
            assertEquals(false, ((CheckBox) withText(apps, "Classroom camera")).isChecked());
            assertEquals(true, ((CheckBox) withText(apps, "Draft box")).isChecked());
            withText(apps, "Classroom camera").performClick();
            withText(apps, "Draft box").performClick();
            editor.findViewById(R.id.navMore).performClick();
            await(editor::isFinishing);

            List<String> chosen = Arrays.asList("Class albums", "Send notice", "Homework", "Group files", "Classroom camera");
            List<String> header = new ArrayList<>(chosen);
            header.add("添加应用");
            await(() -> header.equals(names(pager)));
            assertEquals(header, names(pager));
            // the pager stays on the add cell's page, and the dots mark that page
            assertEquals(1, pager.getCurrentItem());
            LinearLayout dots = list.findViewById(R.id.info_header_sub_app_indicator);
            Drawable.ConstantState marked = list.getDrawable(R.drawable.page_indicator_blue_focus).getConstantState();
            assertEquals(2, dots.getChildCount());
            for (int i = 0; i < dots.getChildCount(); i++)
                assertEquals("dot " + i + " marked", i == 1, ((ImageView) dots.getChildAt(i)).getDrawable().getConstantState() == marked);
            List<String> served = new ArrayList<>();
            for (SubApp app : SubAppApi.getAllSubAppAndExtPluginAsync().toBlocking().first().getGrpSubApps())
                if (app.getGID() == 101) served.add(app.getName());
            assertEquals("the next log-in's header apps", chosen, served);
        } finally {
            local.stop();
        }
    }

    /** A header app that asks for an older client than this one (4.1.206141, newer than 4.1.9 part by part) opens. */
    @Test
    public void anAppAskingForAnOlderClientOpens() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SubApp app = new SubApp();
        app.setName("Draft box");
        app.setAppVer("4.1.9");
        app.setAction("ucux://draftbox");
        UXViewPagerAdapter adapter = new UXViewPagerAdapter(screen, new ArrayList<>(Arrays.asList(app)), 101, 4, false);
        GridView page = (GridView) adapter.instantiateItem(new FrameLayout(screen), 0);
        page.getAdapter().getView(0, null, page).findViewById(R.id.menu_root).performClick();
        assertNotNull("opened, not taken for an update", shadowOf(screen).getNextStartedActivity());
    }

    /** The header's app names, page by page (the pager laid out, its pages side by side in their order). */
    private static List<String> names(ViewPager pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 320, 200);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        pages.sort((a, b) -> a.getLeft() - b.getLeft());
        List<String> out = new ArrayList<>();
        for (View page : pages) names(page, out);
        return out;
    }

    private static void names(View v, List<String> out) {
        if (v.getId() == R.id.menu_name) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) names(((ViewGroup) v).getChildAt(i), out);
    }

    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
