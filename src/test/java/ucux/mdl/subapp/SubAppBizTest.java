/*
 * Checks how mapToSubAppWrapper flattens a list of categories into display rows. Inputs come from
 * the category helper, and each row is asserted on its kind and on which category or app object it
 * holds. An open category gives a title row and then one row per app. A folded category gives one
 * tile. A line row appears only between open apps and folder tiles that follow them.
 */
package ucux.mdl.subapp;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ucux.app.v4.activitys.home.index.SubAppWrapper;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app page's rows: open categories list their apps, folded ones become one folder tile each. */
public class SubAppBizTest {

    /**
     * Builds the category in memory. Passing no apps gives an empty list, which is how the empty
     * folded case below is made.
     */
    private static SubAppCategory category(boolean fold, SubApp... apps) {
        SubAppCategory c = new SubAppCategory();
        c.setIsFold(fold);
        c.setSubAppList(Arrays.asList(apps));
        return c;
    }

    @Test
    public void foldedCategoriesBecomeFolderTilesAfterALine() {
        SubApp a = new SubApp(), b = new SubApp(), c = new SubApp(), d = new SubApp();
        SubAppCategory open = category(false, a, b);
        SubAppCategory fold1 = category(true, c);
        SubAppCategory fold2 = category(true, d);
        SubAppCategory empty = category(true);
        SubAppCategory openAgain = category(false, d);

        // Five categories give eight rows: title, a and b for open; one line; one tile each for
        // fold1 and fold2; nothing for empty; then title and d for openAgain.
        List<SubAppWrapper> rows = SubAppBiz.mapToSubAppWrapper(Arrays.asList(open, fold1, fold2, empty, openAgain));

        assertEquals(8, rows.size());
        assertTrue(rows.get(0).isCategoryTitle());
        assertSame(open, rows.get(0).getSubAppCategory());
        assertSame(a, rows.get(1).getSubApp());
        assertSame(b, rows.get(2).getSubApp());
        // One line separates the open apps from the folder tiles that follow them.
        assertEquals(SubAppWrapper.Companion.getVIEW_TYPE_WRAP_LINE(), rows.get(3).getItemViewType());
        assertTrue(rows.get(4).isFoldView());
        assertSame(fold1, rows.get(4).getSubAppCategory());
        assertTrue(rows.get(5).isFoldView());
        assertSame(fold2, rows.get(5).getSubAppCategory());
        // A category without apps is left out.
        assertTrue(rows.get(6).isCategoryTitle());
        assertSame(openAgain, rows.get(6).getSubAppCategory());
        assertSame(d, rows.get(7).getSubApp());
    }

    @Test
    public void aFirstFoldedCategoryHasNoLineBeforeIt() {
        SubAppCategory fold = category(true, new SubApp());

        // The folded category comes first, so no open apps precede it and the result is the tile
        // alone.
        List<SubAppWrapper> rows = SubAppBiz.mapToSubAppWrapper(Collections.singletonList(fold));

        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isFoldView());
    }
}
