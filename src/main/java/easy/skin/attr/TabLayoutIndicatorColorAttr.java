/*
 * Sets the selected-tab indicator of a TabLayout to the skin's colour of the same resource name.
 * Only colour references apply, and the attribute takes effect once addToSupportAttr has
 * registered it.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/** The colour of the indicator of a tab layout. */
public class TabLayoutIndicatorColorAttr extends SkinAttr {

    public static final String ATTR_NAME = "tabIndicatorColor";

    @Override
    public boolean apply(View view) {
        ResourceManager rm = SkinManager.getInstance().getResourceManager();
        if (!(view instanceof com.google.android.material.tabs.TabLayout) || !isColor()) return false;
        int color = rm.getColor(resEntryName);
        // A result of 0 counts as not found, so a skin colour of fully transparent black also
        // leaves the indicator unchanged.
        if (color == 0) return false;
        ((com.google.android.material.tabs.TabLayout) view).setSelectedTabIndicatorColor(color);
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new TabLayoutIndicatorColorAttr());
    }
}
