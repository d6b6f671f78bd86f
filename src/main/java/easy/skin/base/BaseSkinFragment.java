/*
 * Lets a fragment's views be skinned by forwarding every ISkinDelegate call to its activity when
 * that activity implements the interface. Without such a host, the calls do nothing and both
 * addSkinView variants return null. When the view is destroyed, the fragment passes its root view
 * to the host for removal.
 */
package easy.skin.base;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;
import easy.skin.impl.ISkinDelegate;

/** A fragment that registers skin views with the skin delegate of its activity. */
public class BaseSkinFragment extends Fragment implements ISkinDelegate {

    private ISkinDelegate hostDelegate() {
        // This is null while the fragment is detached, because getActivity is then null, and also
        // when the activity does not implement ISkinDelegate.
        return getActivity() instanceof ISkinDelegate ? (ISkinDelegate) getActivity() : null;
    }

    @Override
    public void removeAllSkinView(View view) {
        ISkinDelegate d = hostDelegate();
        if (d != null) d.removeAllSkinView(view);
    }

    @Override
    public void removeSkinView(View view) {
        ISkinDelegate d = hostDelegate();
        if (d != null) d.removeSkinView(view);
    }

    @Override
    public void tryApplySkinView(View view) {
        ISkinDelegate d = hostDelegate();
        if (d != null) d.tryApplySkinView(view);
    }

    @Override
    public SkinView addSkinView(View view, List<SkinAttr> skinAttrs) {
        ISkinDelegate d = hostDelegate();
        return d == null ? null : d.addSkinView(view, skinAttrs);
    }

    @Override
    public SkinView addSkinView(View view, String attrName, String resEntryName, String resTypeName) {
        ISkinDelegate d = hostDelegate();
        return d == null ? null : d.addSkinView(view, attrName, resEntryName, resTypeName);
    }

    @Override
    public void addFontChangeView(TextView textView) {
        ISkinDelegate d = hostDelegate();
        if (d != null) d.addFontChangeView(textView);
    }

    @Override
    public void removeFontChangeView(TextView textView) {
        ISkinDelegate d = hostDelegate();
        if (d != null) d.removeFontChangeView(textView);
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // Runs before super so the root view is still available, and the host is asked to remove
        // this fragment's views before they are torn down.
        if (v != null) removeAllSkinView(v);
        super.onDestroyView();
    }
}
