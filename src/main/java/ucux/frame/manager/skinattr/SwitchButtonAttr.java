/*
 * Skin attribute that recolors a SwitchButton's "on" state. It is registered with SkinAttrSupport
 * under the name onColor. When applied, it looks up a ColorStateList by resEntryName in the skin
 * resource manager, uses that list's default color as the switch's on color, and tints the
 * switch's on drawable with the whole list.
 */
package ucux.frame.manager.skinattr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import easy.skin.SkinManager;
import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;

import self.lucio.component.switchbutton.SwitchButton;

/**
 * 选择按钮
 */
public class SwitchButtonAttr extends SkinAttr {
    /// <summary>
    /// 属性名
    /// </summary>
    static final String ATTR_NAME = "onColor";

    @Override
    public boolean apply(View view) {
        // Any other view type, or an attribute that is not a color, is left untouched and reported
        // as not applied.
        if (view instanceof SwitchButton && isColor()) {
            SwitchButton sb = (SwitchButton) view;
            ColorStateList csl = SkinManager.getInstance().getResourceManager()
                    .getColorStateList(resEntryName);

            if (null == csl && SkinAttrSupport.isIgnoreWhenAttrNotFound()) {
                return false;
            }
            if (null == csl){
                return false;
            }
            // The on color is set before the drawable check, so it stays in place even when the
            // switch has no on drawable and the method returns false.
            sb.getConfiguration().setOnColor(csl.getDefaultColor());
            Drawable dr = sb.getConfiguration().getOnDrawable();
            if (null == dr){
                return false;
            }
            DrawableCompat.setTintList(dr,csl);
            return true;
        } else
            return false;
    }

    /**
     * 添加到 SkinAttrSupport 支持名单
     */
    public static void addToSupportAttr() {
        // Registers a new instance with SkinAttrSupport under the onColor attribute name.
        SkinAttrSupport.addSupportAttr(SwitchButtonAttr.ATTR_NAME, newInstance());
    }

    private static SwitchButtonAttr newInstance() {
        return new SwitchButtonAttr();
    }
}
