/*
 * Sets a TabLayout's selected-tab text colour from the skin and keeps the current unselected
 * colour. Only colour references apply, and "tabSelectedTextColor" is recognised once
 * addToSupportAttr has registered it.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/** The text colour of the selected tab; the other tabs keep theirs. */
public class TabLayoutSelectedTextColorAttr extends SkinAttr {

    public static final String ATTR_NAME = "tabSelectedTextColor";

    @Override
    public boolean apply(View view) {
        ResourceManager rm = SkinManager.getInstance().getResourceManager();
        if (!(view instanceof com.google.android.material.tabs.TabLayout) || !isColor()) return false;
        com.google.android.material.tabs.TabLayout tabs = (com.google.android.material.tabs.TabLayout) view;
        ColorStateList old = tabs.getTabTextColors();
        // The unselected colour is the default colour of the existing list, or a fixed fallback
        // when the tabs have none.
        int normal = old == null ? 0xFF808080 : old.getDefaultColor();
        int selected = rm.getColor(resEntryName);
        // A result of 0 counts as not found and leaves both colours as they were.
        if (selected == 0) return false;
        tabs.setTabTextColors(normal, selected);
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new TabLayoutSelectedTextColorAttr());
    }
}
