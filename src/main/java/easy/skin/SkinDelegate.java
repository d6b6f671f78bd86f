/*
 * Records which views an activity inflates with skinnable attributes, and reapplies those
 * attributes on a skin change. beforeCallSuperOnCreate installs a Factory; it creates each view,
 * through the AppCompat delegate or by class name, and collectSkinAttrs stores a SkinView for it.
 * afterCallSuperOnCreate registers with SkinManager, whose callbacks then reapply every SkinView
 * or set the current typeface on each registered TextView. onDestroy unregisters and clears both
 * maps. Views added in code join through addSkinView and addFontChangeView.
 */
package easy.skin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;
import easy.skin.impl.ISkinDelegate;
import easy.skin.impl.SkinChangedListener;
import easy.skin.impl.SkinFontChangedListener;

/**
 * Keeps the views of one activity in the current skin: a layout inflater factory installed before
 * the activity's onCreate records the skinnable attributes of every inflated view, and a skin
 * change applies them again.
 */
public class SkinDelegate implements ISkinDelegate, SkinChangedListener, SkinFontChangedListener {

    /**
     * Tried in order for tag names without a dot, so "TextView" is tried as
     * "android.widget.TextView" first.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final Activity activity;
    /**
     * Weak keys let views that leave the hierarchy be collected without an explicit remove.
     */
    private final Map<View, SkinView> skinViews = new WeakHashMap<>();
    /**
     * Used as a weak set; the value carries no meaning.
     */
    private final Map<TextView, Boolean> fontViews = new WeakHashMap<>();
    /**
     * Only one listener of each kind; setting another replaces it.
     */
    private SkinChangedListener skinChangedListener;
    private SkinFontChangedListener skinFontChangedListener;

    protected SkinDelegate(Activity activity) {
        this.activity = activity;
    }

    public static SkinDelegate create(Activity activity) {
        return new SkinDelegate(activity);
    }

    public void setOnSkinChangedListener(SkinChangedListener listener) {
        this.skinChangedListener = listener;
    }

    public void setOnSkinFontChangedListener(SkinFontChangedListener listener) {
        this.skinFontChangedListener = listener;
    }

    /** Installs the inflater factory; call before the activity's super.onCreate. */
    public void beforeCallSuperOnCreate() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A LayoutInflater accepts only one factory, so if one is already set, this delegate
        // records nothing. That is why this must run before super.onCreate.
        if (inflater.getFactory() == null) {
            LayoutInflaterCompat.setFactory2(inflater, new Factory());
        }
    }

    /** Starts listening to skin changes; call after the activity's super.onCreate. */
    public void afterCallSuperOnCreate() {
        // Registers as both listeners; onDestroy must undo both.
        SkinManager.getInstance().addSkinChangedListener(this);
        SkinManager.getInstance().addSkinFontChangedListener(this);
    }

    public void onDestroy() {
        SkinManager.getInstance().removeSkinChangedListener(this);
        SkinManager.getInstance().removeSkinFontChangedListener(this);
        // Cleared after unregistering, so no later change reaches these views.
        skinViews.clear();
        fontViews.clear();
    }

    /** The skin views recorded so far. */
    public List<SkinView> getSkinViews() {
        // Returns a copy; changing the list leaves the records untouched.
        return new ArrayList<>(skinViews.values());
    }

    @Override
    public void onSkinChanged() {
        // Iterates a copy, so apply may add or remove records without breaking the loop; the
        // listener hears of the change after every view is done.
        for (SkinView sv : new ArrayList<>(skinViews.values())) sv.apply();
        if (skinChangedListener != null) skinChangedListener.onSkinChanged();
    }

    @Override
    public void onSkinFontChanged() {
        // One typeface, fetched once, goes to every registered TextView.
        android.graphics.Typeface tf = SkinManager.getInstance().getFontTypeface();
        for (TextView tv : new ArrayList<>(fontViews.keySet())) tv.setTypeface(tf);
        if (skinFontChangedListener != null) skinFontChangedListener.onSkinFontChanged();
    }

    @Override
    public void removeAllSkinView(View view) {
        // Removes the view and, depth first, every descendant.
        skinViews.remove(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) removeAllSkinView(group.getChildAt(i));
        }
    }

    @Override
    public void removeSkinView(View view) {
        // Removes only this view's record; the children keep theirs.
        skinViews.remove(view);
    }

    @Override
    public void tryApplySkinView(View view) {
        SkinView sv = skinViews.get(view);
        // A view without a record is ignored.
        if (sv != null) sv.apply();
    }

    @Override
    public SkinView addSkinView(View view, List<SkinAttr> skinAttrs) {
        // Null input records nothing and returns null.
        if (view == null || skinAttrs == null) return null;
        SkinView sv = skinViews.get(view);
        if (sv == null) {
            // A first call creates the record; later calls merge further attributes into it.
            sv = new SkinView(view, skinAttrs);
            skinViews.put(view, sv);
        } else {
            sv.addAttrs(skinAttrs);
        }
        // a view added in code gets its attributes now: the skin's resources, else the app's own
        sv.apply();
        return sv;
    }

    @Override
    public SkinView addSkinView(View view, String attrName, String resEntryName, String resTypeName) {
        // Null means the attribute cannot be skinned; then nothing is recorded.
        SkinAttr attr = SkinAttrSupport.genSkinAttr(attrName, resEntryName, resTypeName);
        if (attr == null) return null;
        return addSkinView(view, Collections.singletonList(attr));
    }

    @Override
    public void addFontChangeView(TextView textView) {
        fontViews.put(textView, Boolean.TRUE);
    }

    @Override
    public void removeFontChangeView(TextView textView) {
        fontViews.remove(textView);
    }

    /** Records the skinnable attributes of [view] inflated with [attrs]. */
    void collectSkinAttrs(Context context, View view, AttributeSet attrs) {
        SkinManager manager = SkinManager.getInstance();
        List<SkinAttr> found = new ArrayList<>();
        // Each XML attribute is offered to the factory; a null result means it is not skinnable.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            SkinAttr a = manager.getSkinAttrFactory().createSkinAttr(context, attrs.getAttributeName(i), attrs.getAttributeValue(i));
            if (a != null) found.add(a);
        }
        // Views with no skinnable attribute are not recorded.
        if (found.isEmpty()) return;
        SkinView sv = new SkinView(view, found);
        // Replaces any earlier record for this view, unlike addSkinView, which merges.
        skinViews.put(view, sv);
        // Otherwise the view keeps its inflated values until the next skin change.
        if (manager.isApplySkinAttrWhenCreateSkinView() && manager.isUseSkin()) sv.apply();
    }

    private class Factory implements LayoutInflater.Factory2 {

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            // AppCompat's delegate gets the first try, so its own view creation still runs for
            // AppCompat activities.
            if (activity instanceof AppCompatActivity) {
                view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
            }
            if (view == null) view = createView(name, context, attrs);
            // Only views created here are recorded; on null, LayoutInflater falls back to its own
            // creation and that view goes unrecorded.
            if (view != null) collectSkinAttrs(context, view, attrs);
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // The older factory call is routed to the one above with no parent.
            return onCreateView(null, name, context, attrs);
        }

        private View createView(String name, Context context, AttributeSet attrs) {
            LayoutInflater inflater = LayoutInflater.from(context);
            try {
                // A dotted name is taken as a full class name, for example a custom view.
                if (name.indexOf('.') >= 0) return inflater.createView(name, null, attrs);
                for (String prefix : PREFIXES) {
                    try {
                        // "View" fails as "android.widget.View", then succeeds as
                        // "android.view.View"; a name no prefix matches falls through to null.
                        View v = inflater.createView(name, prefix, attrs);
                        if (v != null) return v;
                    } catch (ClassNotFoundException ignored) {
                    }
                }
            } catch (ClassNotFoundException | InflateException e) {
                // Null hands creation back to LayoutInflater.
                return null;
            }
            return null;
        }
    }
}
