/*
 * Lets the user choose phone, email or invite code as the way to recover a password, as one step
 * of a step-based flow. The account passed in through newArguments is read back on each tap and
 * forwarded to the phone or email step. The invite-code step starts with no arguments.
 */
package ucux.app.v4.activitys.user.findpsd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ucux.app.R;
import ucux.app.v4.activitys.user.StepFragment;

public class FindPsdTypeFragment extends StepFragment implements View.OnClickListener {

    private static final String ARG_PARAM_ACCOUNT = "arg_param_account";

    /**
     * onClick reads this bundle back with getArguments() and calls getString on it directly, so
     * the fragment must be given arguments built here before it is shown.
     */
    public static Bundle newArguments(String account){
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM_ACCOUNT,account);
        return bundle;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_psd_type,container,false);
    }

    @Override
    protected void initViews(View layRoot, Bundle savedInstanceState) {
        // The three rows registered here are the only way to leave this step, because no
        // next-button text or listener is supplied below.
        layRoot.findViewById(R.id.layout_type_phone).setOnClickListener(this);
        layRoot.findViewById(R.id.layout_type_email).setOnClickListener(this);
        layRoot.findViewById(R.id.layout_type_code).setOnClickListener(this);
    }

    //region overrides
    @Override
    protected String getTitleText() { return "找回密码"; }

    /**
     * Both next-button hooks return null, so progress depends entirely on the row taps handled in
     * onClick.
     */
    @Override
    protected String getNextButtonText() {
        return null;
    }
    @Override
    protected View.OnClickListener getNextButtonListener() {
        return null;
    }
    //endregion


    @Override
    public void onClick(View v) {
        Bundle bundle = getArguments();
        // The same account string feeds both the phone and the email branch; it is read on every
        // tap rather than cached in a field.
        final String account = bundle.getString(ARG_PARAM_ACCOUNT);
        if(v.getId() == R.id.layout_type_phone){
            startNextStep(FindPsdSubmitPhoneFragment.class,
                    FindPsdSubmitPhoneFragment.newArguments(account));
        }else if(v.getId() == R.id.layout_type_email){
            startNextStep(FindPsdSubmitEmailFragment.class,
                    FindPsdSubmitEmailFragment.newArguments(account));
        }else if(v.getId() == R.id.layout_type_code){
            // Only this branch drops the account; the invite-code step is started with null
            // arguments.
            startNextStep(FindPsdConfirmInviteCodeFragment.class, null);
        }
    }

}
