/*
 * Sets a TextView's text colour from the skin's colour state list; SkinAttrSupport registers it
 * under "textColor" by default.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/** The text colour of a text view. */
class TextColorAttr extends SkinAttr {

    public static final String ATTR_NAME = "textColor";

    @Override
    public boolean apply(View view) {
        ResourceManager rm = SkinManager.getInstance().getResourceManager();
        if (!(view instanceof android.widget.TextView) || !isColor()) return false;
        ColorStateList csl = rm.getColorStateList(resEntryName);
        if (csl == null) return false;
        ((android.widget.TextView) view).setTextColor(csl);
        return true;
    }
}
