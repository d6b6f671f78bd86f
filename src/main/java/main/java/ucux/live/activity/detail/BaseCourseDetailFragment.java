package ucux.live.activity.detail;

import android.content.Context;

import ucux.core.ui.base.BaseFragment;

/**
 * Base of the tabs of a course's detail page; mListener is the page while the tab is attached.
 */
public abstract class BaseCourseDetailFragment extends BaseFragment {

    protected ICourseDetailActivityListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ICourseDetailActivityListener) {
            mListener = (ICourseDetailActivityListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
