package ucux.frame.activity.base.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;
import easy.skin.impl.ISkinDelegate;

/**
 * The host's skin delegate (when the host keeps skinned views) takes the fragment's views; they are
 * dropped from it when the fragment's view is destroyed.
 */
public class SkinFragmentImpl implements ISkinFragment {

    private ISkinDelegate mHostSkin;

    public static SkinFragmentImpl newInstance() {
        return new SkinFragmentImpl();
    }

    @Override
    public void onFragmentAttach(Context context) {
        mHostSkin = context instanceof ISkinDelegate ? (ISkinDelegate) context : null;
    }

    @Override
    public void onFragmentDetach() {
        mHostSkin = null;
    }

    @Override
    public void onFragmentDestroyView(View view) {
        if (mHostSkin != null && view != null)
            mHostSkin.removeAllSkinView(view);
    }

    // Each call goes to the host's delegate; with none (a host that keeps no skinned views) it does nothing.

    @Override
    public void removeAllSkinView(View view) {
        if (mHostSkin != null) mHostSkin.removeAllSkinView(view);
    }

    @Override
    public void removeSkinView(View view) {
        if (mHostSkin != null) mHostSkin.removeSkinView(view);
    }

    @Override
    public void tryApplySkinView(View view) {
        if (mHostSkin != null) mHostSkin.tryApplySkinView(view);
    }

    @Override
    public SkinView addSkinView(View view, List<SkinAttr> skinAttrs) {
        return mHostSkin == null ? null : mHostSkin.addSkinView(view, skinAttrs);
    }

    @Override
    public SkinView addSkinView(View view, String attrName, String resEntryName, String resTypeName) {
        return mHostSkin == null ? null : mHostSkin.addSkinView(view, attrName, resEntryName, resTypeName);
    }

    @Override
    public void addFontChangeView(TextView textView) {
        if (mHostSkin != null) mHostSkin.addFontChangeView(textView);
    }

    @Override
    public void removeFontChangeView(TextView textView) {
        if (mHostSkin != null) mHostSkin.removeFontChangeView(textView);
    }
}
