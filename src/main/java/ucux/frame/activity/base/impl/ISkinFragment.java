package ucux.frame.activity.base.impl;

import android.content.Context;
import android.view.View;

/** Keeps a fragment's views in the skin of the screen that hosts it. */
public interface ISkinFragment {

    void onFragmentAttach(Context context);

    void onFragmentDetach();

    void onFragmentDestroyView(View view);
}
