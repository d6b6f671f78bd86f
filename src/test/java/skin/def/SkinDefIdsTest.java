/*
 * Under Robolectric, each skin.def.R constant is looked up in the application's real Resources.
 * Names must match by entry, dimen and integer ids must equal ucux.app.R's, and the drawable and
 * color state list must load.
 */
package skin.def;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The default skin's fixed ids (skin/def/R.java is source) name the same resources in the app's table. */
@RunWith(RobolectricTestRunner.class)
public class SkinDefIdsTest {

    @Test
    public void fixedIdsResolveToTheResourcesOfTheSameName() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceEntryName throws for an id missing from the table, so a stale constant fails
        // here.
        assertEquals("skin_color_primary", res.getResourceEntryName(R.color.skin_color_primary));
        assertEquals("skin_home_tab_app_focus", res.getResourceEntryName(R.drawable.skin_home_tab_app_focus));
        assertEquals("home_tab_1", res.getResourceEntryName(R.string.home_tab_1));
        assertEquals(ucux.app.R.dimen.tab_radius, R.dimen.tab_radius);
        assertEquals(ucux.app.R.integer.skin_index_tab_style, R.integer.skin_index_tab_style);
        // The results are ignored; these calls pass only if the resources load without throwing.
        res.getDrawable(R.drawable.skin_home_tab_mine, null);
        res.getColorStateList(R.color.skin_primary_to_light_pressed, null);
    }
}
