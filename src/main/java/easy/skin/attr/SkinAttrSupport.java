package easy.skin.attr;

import java.util.HashMap;
import java.util.Map;

/**
 * The attribute names that skins may change, each with the prototype that applies it.
 */
public final class SkinAttrSupport {

    private static final Map<String, SkinAttr> SUPPORT = new HashMap<>();
    private static boolean ignoreWhenAttrNotFound = true;

    static {
        addSupportAttr("background", new BackgroundAttr());
        addSupportAttr("textColor", new TextColorAttr());
        addSupportAttr("src", new ImageViewSrcAttr());
    }

    private SkinAttrSupport() {
    }

    public static void addSupportAttr(String attrName, SkinAttr prototype) {
        SUPPORT.put(attrName, prototype);
    }

    public static boolean isSupportedAttr(String attrName) {
        return SUPPORT.containsKey(attrName);
    }

    /** An attribute for the given names, or null when [attrName] is not supported. */
    public static SkinAttr genSkinAttr(String attrName, String resEntryName, String resTypeName) {
        SkinAttr prototype = SUPPORT.get(attrName);
        if (prototype == null) return null;
        return prototype.newInstance(attrName, resEntryName, resTypeName);
    }

    /** Whether an attribute whose resource the skin lacks is left unchanged (else it throws). */
    public static boolean isIgnoreWhenAttrNotFound() {
        return ignoreWhenAttrNotFound;
    }

    public static void setIgnoreWhenAttrNotFound(boolean ignore) {
        ignoreWhenAttrNotFound = ignore;
    }
}
