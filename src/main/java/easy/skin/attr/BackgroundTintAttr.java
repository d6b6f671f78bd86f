/*
 * Tints a view's background with the skin's colour state list through ViewCompat, which also
 * covers older platform versions. Call addToSupportAttr to make "backgroundTint" skinnable.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/** The tint of the background. */
public class BackgroundTintAttr extends SkinAttr {

    public static final String ATTR_NAME = "backgroundTint";

    @Override
    public boolean apply(View view) {
        ResourceManager rm = SkinManager.getInstance().getResourceManager();
        // Only colour references can tint; drawable references are rejected.
        if (!isColor()) return false;
        ColorStateList csl = rm.getColorStateList(resEntryName);
        if (csl == null) return false;
        androidx.core.view.ViewCompat.setBackgroundTintList(view, csl);
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new BackgroundTintAttr());
    }
}
