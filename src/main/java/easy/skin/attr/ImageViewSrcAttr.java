/*
 * Replaces an ImageView's image with the drawable of the same resource name from the current skin.
 * SkinAttrSupport registers it under "src" by default.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/** The image of an image view. */
class ImageViewSrcAttr extends SkinAttr {

    public static final String ATTR_NAME = "src";

    @Override
    public boolean apply(View view) {
        ResourceManager rm = SkinManager.getInstance().getResourceManager();
        // Views that are not an ImageView are skipped with false, and a missing drawable keeps the
        // current image.
        if (!(view instanceof android.widget.ImageView)) return false;
        Drawable d = rm.getDrawable(resEntryName, resTypeName);
        if (d == null) return false;
        ((android.widget.ImageView) view).setImageDrawable(d);
        return true;
    }
}
