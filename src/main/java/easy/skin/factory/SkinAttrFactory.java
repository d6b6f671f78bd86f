package easy.skin.factory;

import android.content.Context;
import android.content.res.Resources;

import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;

/**
 * Decides which attribute values of an inflated view are skinnable: those that reference a
 * resource whose entry name starts with the factory's prefix.
 */
public class SkinAttrFactory {

    private final String prefix;

    protected SkinAttrFactory(String prefix) {
        this.prefix = prefix;
    }

    /** Skins resources whose names start with [prefix], such as "skin_color_primary" for "skin". */
    public static SkinAttrFactory createBlendSkinFactory(String prefix) {
        return new SkinAttrFactory(prefix);
    }

    public boolean isSkinResource(String entryName) {
        return entryName != null && (prefix == null || prefix.isEmpty() || entryName.startsWith(prefix));
    }

    /**
     * The skin attribute for [attrName] = [attrValue] ("@" and a resource id), or null when the
     * attribute or its resource is not skinnable.
     */
    public SkinAttr createSkinAttr(Context context, String attrName, String attrValue) {
        if (attrValue == null || !attrValue.startsWith("@") || !SkinAttrSupport.isSupportedAttr(attrName)) return null;
        int id;
        try {
            id = Integer.parseInt(attrValue.substring(1));
        } catch (NumberFormatException e) {
            return null;
        }
        if (id == 0) return null;
        Resources res = context.getResources();
        try {
            String entry = res.getResourceEntryName(id);
            if (!isSkinResource(entry)) return null;
            return SkinAttrSupport.genSkinAttr(attrName, entry, res.getResourceTypeName(id));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
