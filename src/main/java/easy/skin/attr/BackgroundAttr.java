/*
 * Replaces a view's background with the drawable of the same resource name from the current skin.
 * SkinAttrSupport registers it under "background" by default.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/** The background: a colour or a drawable. */
class BackgroundAttr extends SkinAttr {

    public static final String ATTR_NAME = "background";

    @Override
    public boolean apply(View view) {
        ResourceManager rm = SkinManager.getInstance().getResourceManager();
        Drawable d = rm.getDrawable(resEntryName, resTypeName);
        // When the drawable is missing, the old background stays and the method reports false.
        if (d == null) return false;
        view.setBackground(d);
        return true;
    }
}
