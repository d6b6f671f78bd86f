/*
 * Runs a local contact search. The activity places a ContactSearchFragment in the base class's
 * content container. Pressing the search button passes the typed keyword to the fragment, hides
 * the keyboard, and skips empty input or a keyword identical to the last one searched.
 */
package ucux.app.activitys.contact;

import quateria.core.util.AMDevice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ucux.frame.util.AppUtil;
import ucux.live.activity.base.BaseSearchActivity;

/**
 * 搜索本地联系人
 * */
public class ContactSearchActivity extends BaseSearchActivity implements View.OnClickListener
{

    ContactSearchFragment mFragment;
    /**
     * Null at start, so the first non-empty keyword always runs a search.
     */
    String lastKeyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this,e);
        }
    }

    private void initViews() {
        mFragment = new ContactSearchFragment();
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(contentId,mFragment);
        ft.commit();
        navInput.setHint("请输入名称或电话号码");
        navSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
       // Example: after searching "Li", pressing search again with "Li" does nothing, while
       // changing the input to "Lin" searches again and records "Lin".
       String keyword = navInput.getText().toString();
        if(TextUtils.isEmpty(keyword)) return;
        if(keyword.equals(lastKeyword))return;
        lastKeyword = keyword;
        // The keyboard is hidden only when a search actually runs.
        AMDevice.hideSoftInput(this);
        mFragment.doSearch(keyword);
    }
}
