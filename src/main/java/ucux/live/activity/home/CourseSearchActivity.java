/*
 * Course search screen: onCreate places a CourseSearchFragment in the base class's content
 * container. Tapping the search button sends the typed text to that fragment's doSearch.
 */
package ucux.live.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import butterknife.OnClick;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.activity.base.BaseSearchActivity;

public class CourseSearchActivity extends BaseSearchActivity {

    CourseSearchFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup failures go to AppUtil.onActivityLoadError, while search failures below are only
        // shown as a message.
        try {
            super.onCreate(savedInstanceState);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    private void initViews() {
        mFragment = new CourseSearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(contentId, mFragment);
        transaction.commit();
    }

    @OnClick(R.id.nav_search)
    void onSearchViewClick(View v) {

        try {
            String inputStr = navInput.getText().toString();
            // Empty input is ignored, so no search runs on an empty query.
            if (TextUtils.isEmpty(inputStr))
                return;

            mFragment.doSearch(inputStr);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
