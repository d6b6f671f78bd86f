/*
 * Exercises the singleton skin manager and a per-activity skin delegate under Robolectric. A test
 * activity wires the delegate into its create and destroy steps and counts skin-change callbacks.
 * The tests load the app's own resource file as a skin pack, restore the default, reject missing
 * packs, and check which attributes and resource references become skin attributes. A last test
 * checks that views handed to the delegate are held weakly. Because every test shares the manager,
 * each one ends by restoring the default theme.
 */
package easy.skin;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Loading a skin pack, switching back, and the views of a screen following the skin. */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    public static class SkinActivity extends AppCompatActivity {
        SkinDelegate skin;
        int changes;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // An AppCompat theme must be set before super.onCreate, since AppCompatActivity will
            // not start without one.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            skin = SkinDelegate.create(this);
            skin.setOnSkinChangedListener(() -> changes++);
            // The delegate's two hooks bracket super.onCreate, and the change listener is already
            // in place before either of them runs.
            skin.beforeCallSuperOnCreate();
            super.onCreate(savedInstanceState);
            skin.afterCallSuperOnCreate();
        }

        @Override
        protected void onDestroy() {
            // The delegate is released before the activity runs its own teardown.
            skin.onDestroy();
            super.onDestroy();
        }
    }

    @After
    public void backToDefault() {
        // Init runs again with the current test's application before the default is restored, so a
        // skin loaded by one test never carries over into the next.
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        SkinManager.getInstance().restoreDefaultTheme();
    }

    @Test
    public void packLoadsAndDefaultThemeComesBack() {
        SkinManager m = SkinManager.getInstance();
        m.init(RuntimeEnvironment.getApplication());
        SkinActivity a = Robolectric.buildActivity(SkinActivity.class).setup().get();
        TextView text = new TextView(a);
        text.setTextColor(Color.BLACK);
        a.skin.addSkinView(text, "textColor", "skin_color_primary", "color");

        // The app's own resource package stands in for a pack: same names, so the same colours.
        String pack = a.getPackageResourcePath();
        assertTrue(m.loadSkin(pack));
        assertTrue(m.isUseSkin());
        assertEquals(pack, m.getSkinPath());
        // Loading a pack fires the change listener exactly once.
        assertEquals(1, a.changes);
        int primary = a.getResources().getColor(skin.def.R.color.skin_color_primary, null);
        assertEquals(primary, m.getResourceManager().getColor("skin_color_primary"));

        // Pack and default share their colours, so the later check on the text colour holds
        // whichever set was applied last.
        m.restoreDefaultTheme();
        assertFalse(m.isUseSkin());
        // Restoring the default counts as a second change.
        assertEquals(2, a.changes);
        // The skin view took the skin's colour when the skin changed.
        assertEquals(primary, text.getCurrentTextColor());
    }

    @Test
    public void aMissingPackLeavesTheSkinAlone() {
        SkinManager m = SkinManager.getInstance();
        m.init(RuntimeEnvironment.getApplication());
        // A path to no file and a null path both fail without switching the skin on.
        assertFalse(m.loadSkin(new File("/no/such/skin.apk").getPath()));
        assertFalse(m.loadSkin(null));
        assertFalse(m.isUseSkin());
        // With no skin in use, unknown names give 0 for a colour and null for a drawable rather
        // than throwing.
        assertEquals(0, m.getResourceManager().getColor("no_such_color"));
        assertNull(m.getResourceManager().getDrawable("no_such_drawable"));
    }

    @Test
    public void onlySupportedAttributesOfSkinResourcesAreRecorded() {
        SkinAttr attr = SkinAttrSupport.genSkinAttr("textColor", "skin_color_primary", "color");
        assertNotNull(attr);
        assertTrue(attr.isColor());
        // Only supported attribute names become skin attributes, so layout_width is refused.
        assertNull(SkinAttrSupport.genSkinAttr("layout_width", "x", "dimen"));
        Activity a = Robolectric.buildActivity(SkinActivity.class).setup().get();
        int id = skin.def.R.color.skin_color_primary;
        // The factory takes a reference written as "@" plus a resource id. The app's skin colour
        // is accepted, but a framework colour and a literal colour value are not.
        assertNotNull(SkinManager.getInstance().getSkinAttrFactory().createSkinAttr(a, "textColor", "@" + id));
        assertNull(SkinManager.getInstance().getSkinAttrFactory().createSkinAttr(a, "textColor", "@" + android.R.color.black));
        assertNull(SkinManager.getInstance().getSkinAttrFactory().createSkinAttr(a, "textColor", "#ff0000"));
        List<SkinAttr> none = new ArrayList<>();
        // A null view with an empty attribute list yields null.
        assertNull(((SkinActivity) a).skin.addSkinView(null, none));
    }

    @Test
    public void aDiscardedViewIsNoLongerKeptForTheSkin() throws InterruptedException {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        SkinActivity a = Robolectric.buildActivity(SkinActivity.class).setup().get();
        int kept = a.skin.getSkinViews().size();
        TextView row = new TextView(a);
        a.skin.addSkinView(row, "textColor", "skin_color_primary", "color");
        assertEquals(kept + 1, a.skin.getSkinViews().size());

        WeakReference<TextView> discarded = new WeakReference<>(row);
        // Dropping the local reference leaves the delegate's hold as the only one, so the view can
        // be collected only if that hold is weak.
        row = null;
        // Runs up to 50 rounds of gc with a 10 ms pause each, stopping as soon as the view is
        // gone.
        for (int i = 0; i < 50 && discarded.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull("the discarded view is collected", discarded.get());
        // The collected view must also drop out of the delegate's list, bringing the count back to
        // what it was before.
        assertEquals(kept, a.skin.getSkinViews().size());
    }
}
