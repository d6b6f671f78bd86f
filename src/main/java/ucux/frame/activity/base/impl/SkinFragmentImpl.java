package ucux.frame.activity.base.impl;

import android.content.Context;
import android.view.View;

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

    @Override
    public SkinView addSkinView(View view, List<SkinAttr> skinAttrs) {
        return mHostSkin == null ? null : mHostSkin.addSkinView(view, skinAttrs);
    }
}
