package ucux.frame.activity.base.impl;

import android.content.Context;
import android.view.View;

import easy.skin.impl.ISkinDelegate;

/** Keeps a fragment's views in the skin of the screen that hosts it (through the host's skin delegate). */
public interface ISkinFragment extends ISkinDelegate {

    void onFragmentAttach(Context context);

    void onFragmentDetach();

    void onFragmentDestroyView(View view);
}
