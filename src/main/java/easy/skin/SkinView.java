package easy.skin;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import easy.skin.attr.SkinAttr;

/** A view with the skinnable attributes found for it; the view is held weakly, so a discarded one can go. */
public class SkinView {

    public final WeakReference<View> view;
    public final List<SkinAttr> attrs;

    public SkinView(View view, List<SkinAttr> attrs) {
        this.view = new WeakReference<>(view);
        this.attrs = new ArrayList<>(attrs);
    }

    /** Applies every attribute from the current skin. */
    public void apply() {
        View v = view.get();
        if (v == null) return;
        for (SkinAttr attr : attrs) attr.apply(v);
    }

    public void addAttrs(List<SkinAttr> more) {
        for (SkinAttr a : more) {
            for (int i = attrs.size() - 1; i >= 0; i--) {
                if (attrs.get(i).attrName != null && attrs.get(i).attrName.equals(a.attrName)) attrs.remove(i);
            }
            attrs.add(a);
        }
    }
}
