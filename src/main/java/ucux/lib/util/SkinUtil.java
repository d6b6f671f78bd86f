package ucux.lib.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import easy.skin.SkinManager;

/**
 * Reads the app's resources; colors and drawables come from the loaded skin pack when one is in use
 * and holds that resource, else from the app.
 */
public class SkinUtil {

    public static int getColor(Context context, int resId) {
        SkinManager manager = SkinManager.getInstance();
        if (manager.isUseSkin()) {
            ColorStateList csl = manager.getResourceManager().getColorStateList(getResourceEntryName(context, resId));
            if (csl != null)
                return csl.getDefaultColor();
        }
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        SkinManager manager = SkinManager.getInstance();
        if (manager.isUseSkin()) {
            Drawable drawable = manager.getResourceManager().getDrawable(getResourceEntryName(context, resId));
            if (drawable != null)
                return drawable;
        }
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getInteger(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }

    public static String getText(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getResourceEntryName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public static String getResourceTypeName(Context context, int resId) {
        return context.getResources().getResourceTypeName(resId);
    }

    /**
     * Returns a tintable copy of the drawable, tinted with the given state list.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
