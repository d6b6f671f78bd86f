/*
 * Tints the compound drawables of a TextView with the skin's colour state list; other views and
 * non-colour resources return false. It is not registered by default, so call addToSupportAttr
 * before inflation for "drawableTint" to be recognised.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/** The tint of the compound drawables of a text view. */
public class DrawableTintAttr extends SkinAttr {

    public static final String ATTR_NAME = "drawableTint";

    @Override
    public boolean apply(View view) {
        ResourceManager rm = SkinManager.getInstance().getResourceManager();
        if (!(view instanceof android.widget.TextView) || !isColor()) return false;
        ColorStateList csl = rm.getColorStateList(resEntryName);
        if (csl == null) return false;
        // TextViewCompat applies one tint list to all four compound drawables.
        androidx.core.widget.TextViewCompat.setCompoundDrawableTintList((android.widget.TextView) view, csl);
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new DrawableTintAttr());
    }
}
