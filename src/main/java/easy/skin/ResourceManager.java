package easy.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by entry name: in the loaded skin pack first, then in the app.
 */
public class ResourceManager {

    private final Context appContext;
    private Resources skinResources;
    private String skinPackageName;

    ResourceManager(Context appContext) {
        this.appContext = appContext;
    }

    void setSkin(Resources resources, String packageName) {
        this.skinResources = resources;
        this.skinPackageName = packageName;
    }

    /** The skin's id for the resource, or 0 when the skin has none. */
    private int skinId(String entryName, String typeName) {
        if (skinResources == null || entryName == null) return 0;
        return skinResources.getIdentifier(entryName, typeName, skinPackageName);
    }

    private int appId(String entryName, String typeName) {
        if (entryName == null) return 0;
        return appContext.getResources().getIdentifier(entryName, typeName, appContext.getPackageName());
    }

    /** The colour named [entryName]; 0 when neither the skin nor the app has it. */
    public int getColor(String entryName) {
        int id = skinId(entryName, "color");
        if (id != 0) return skinResources.getColor(id, null);
        id = appId(entryName, "color");
        return id == 0 ? 0 : appContext.getResources().getColor(id, appContext.getTheme());
    }

    public ColorStateList getColorStateList(String entryName) {
        int id = skinId(entryName, "color");
        if (id != 0) return skinResources.getColorStateList(id, null);
        id = appId(entryName, "color");
        return id == 0 ? null : appContext.getResources().getColorStateList(id, appContext.getTheme());
    }

    /** The skin's integer named [entryName], or null when the skin has none. */
    public Integer getInteger(String entryName) {
        int id = skinId(entryName, "integer");
        return id == 0 ? null : skinResources.getInteger(id);
    }

    /** The colour list of the app's resource [resId], taken from the skin when it has one of that name. */
    public ColorStateList getColorStateList(int resId) {
        return getColorStateList(appContext.getResources().getResourceEntryName(resId));
    }

    public Drawable getDrawable(String entryName) {
        int id = skinId(entryName, "drawable");
        if (id == 0) id = skinId(entryName, "mipmap");
        if (id != 0) return skinResources.getDrawable(id, null);
        id = appId(entryName, "drawable");
        if (id == 0) id = appId(entryName, "mipmap");
        return id == 0 ? null : appContext.getResources().getDrawable(id, appContext.getTheme());
    }

    /** A drawable, or a colour as a drawable, for an attribute of the given type. */
    public Drawable getDrawable(String entryName, String typeName) {
        if ("color".equals(typeName)) {
            ColorStateList csl = getColorStateList(entryName);
            if (csl == null) return null;
            return new android.graphics.drawable.ColorDrawable(csl.getDefaultColor());
        }
        return getDrawable(entryName);
    }
}
