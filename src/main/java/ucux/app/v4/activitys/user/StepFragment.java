/*
 * Base for one step of a multi-step flow hosted by a single activity. Once a step's view is
 * created, it writes its own title, next-button text and click listener into views that the host
 * supplies. It moves forward by asking the host to show another fragment class. The host is
 * captured in onAttach, so before attach mActivity is null and the instanceof checks fail. The
 * view wiring and both protected helpers then silently do nothing, and they do the same whenever
 * the host lacks the needed interface or base class.
 */
package ucux.app.v4.activitys.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ucux.app.v4.activitys.BackStackActivity;
import ucux.core.ui.base.BaseFragment;

/**
 * Desc 分步骤Fragment基类
 */
public abstract class StepFragment extends BaseFragment {
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // For hosts that do not implement StepFragmentContainer, onViewCreated skips the wiring
        // and does not call the abstract hooks at all.
        if(mActivity instanceof StepFragmentContainer){
            StepFragmentContainer container = (StepFragmentContainer) mActivity;
            attachToTitleTextView(container.getTitleTextView());
            attachToNextButton(container.getNextActionView());
        }
    }

    private void attachToTitleTextView(TextView tv){
        tv.setText(getTitleText());
    }

    private void attachToNextButton(TextView btn){
        btn.setText(getNextButtonText());
        btn.setOnClickListener(getNextButtonListener());
    }

    protected abstract View.OnClickListener getNextButtonListener();
    protected abstract String getTitleText();
    protected abstract String getNextButtonText();

    protected void setNextButtonVisibility(boolean visible){
        if(mActivity instanceof StepFragmentContainer){
            StepFragmentContainer container = (StepFragmentContainer) mActivity;
            // INVISIBLE rather than GONE keeps the button's space in the title bar, so the title
            // does not shift.
            container.getNextActionView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void startNextStep(Class<? extends Fragment> fragmentClass,Bundle args){
        if(mActivity instanceof BackStackActivity){
            BackStackActivity activity = (BackStackActivity) mActivity;
            activity.applyFragment(fragmentClass,args);
        }
    }

    public interface StepFragmentContainer{
        TextView getTitleTextView();
        TextView getNextActionView();
    }
}
