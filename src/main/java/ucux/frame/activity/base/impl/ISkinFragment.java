package ucux.frame.activity.base.impl;

import android.content.Context;
import android.view.View;

import java.util.List;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;

/** Keeps a fragment's views in the skin of the screen that hosts it. */
public interface ISkinFragment {

    void onFragmentAttach(Context context);

    void onFragmentDetach();

    void onFragmentDestroyView(View view);

    /** Skins the fragment's view through the host; null when the host keeps no skinned views. */
    SkinView addSkinView(View view, List<SkinAttr> skinAttrs);
}
