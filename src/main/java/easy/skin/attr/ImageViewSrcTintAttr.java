/*
 * Tints an ImageView's image with the skin's colour state list through ImageViewCompat. Other
 * views and non-colour references return false.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/** The tint of an image view. */
public class ImageViewSrcTintAttr extends SkinAttr {

    public static final String ATTR_NAME = "tint";

    @Override
    public boolean apply(View view) {
        ResourceManager rm = SkinManager.getInstance().getResourceManager();
        if (!(view instanceof android.widget.ImageView) || !isColor()) return false;
        ColorStateList csl = rm.getColorStateList(resEntryName);
        if (csl == null) return false;
        androidx.core.widget.ImageViewCompat.setImageTintList((android.widget.ImageView) view, csl);
        return true;
    }

    /**
     * It is not registered by default; call this before inflation for "tint" to be picked up.
     */
    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new ImageViewSrcTintAttr());
    }
}
