package easy.skin.attr;

import android.view.View;

/**
 * One skinnable attribute of a view: its name (such as "background"), and the entry and type name
 * of the resource it takes (such as "skin_color_primary", "color"). The resource is looked up by
 * name in the current skin when the attribute is applied.
 */
public abstract class SkinAttr implements Cloneable {

    public static final String RES_TYPE_NAME_COLOR = "color";
    public static final String RES_TYPE_NAME_DRAWABLE = "drawable";
    public static final String RES_TYPE_NAME_MIPMAP = "mipmap";

    public String attrName;
    public String resEntryName;
    public String resTypeName;

    /** Applies the resource to [view]; false when it does not apply. */
    public abstract boolean apply(View view);

    public boolean isColor() {
        return RES_TYPE_NAME_COLOR.equals(resTypeName);
    }

    public boolean isDrawable() {
        return RES_TYPE_NAME_DRAWABLE.equals(resTypeName) || RES_TYPE_NAME_MIPMAP.equals(resTypeName);
    }

    /** A copy of this attribute for the given resource. */
    public SkinAttr newInstance(String attrName, String resEntryName, String resTypeName) {
        try {
            SkinAttr copy = (SkinAttr) clone();
            copy.attrName = attrName;
            copy.resEntryName = resEntryName;
            copy.resTypeName = resTypeName;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "SkinAttr{" + attrName + "=@" + resTypeName + "/" + resEntryName + "}";
    }
}
