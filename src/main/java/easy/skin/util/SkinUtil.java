package easy.skin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import easy.skin.SkinManager;

/** Resources of the current skin, asked for by the app's resource ids. */
public final class SkinUtil {

    private SkinUtil() {
    }

    public static String getResourceEntryName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public static String getResourceTypeName(Context context, int resId) {
        return context.getResources().getResourceTypeName(resId);
    }

    /** The skin's colour of the same name as [resId], else the app's. */
    public static int getColor(Context context, int resId) {
        SkinManager m = SkinManager.getInstance();
        if (m.isUseSkin()) {
            int color = m.getResourceManager().getColor(getResourceEntryName(context, resId));
            if (color != 0) return color;
        }
        return context.getResources().getColor(resId, context.getTheme());
    }

    /** The skin's integer of the same name as [resId], else the app's. */
    public static int getInteger(Context context, int resId) {
        SkinManager m = SkinManager.getInstance();
        if (m.isUseSkin()) {
            Integer v = m.getResourceManager().getInteger(getResourceEntryName(context, resId));
            if (v != null) return v;
        }
        return context.getResources().getInteger(resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        SkinManager m = SkinManager.getInstance();
        if (m.isUseSkin()) {
            Drawable d = m.getResourceManager().getDrawable(getResourceEntryName(context, resId));
            if (d != null) return d;
        }
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
