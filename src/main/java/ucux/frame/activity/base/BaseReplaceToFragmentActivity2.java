/*
 * Abstract activity that shows one content fragment under a navigation bar with a back button, a
 * title and a "more" text. The label for "more" comes from getNavigationMoreText, which is empty
 * by default, and taps on it go to onNavMoreClick. Creation restores the layout and container ids
 * from saved state, sets the layout, binds the bar through preInitViews and then commits
 * getContentFragment into the container. The ids are written back on every state save.
 */
package ucux.frame.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ucux.frame.R;
import ucux.frame.util.AppUtil;

@Deprecated
public abstract class BaseReplaceToFragmentActivity2 extends BaseActivityWithSkin {

    protected int layoutId = R.layout.activity_replace_to_fragment2;
    protected int contentId = R.id.grp_content;
    protected TextView navBack;
    protected TextView navTitle;
    protected TextView navMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            //步骤1：恢复数据
            if (savedInstanceState != null) {
                // These are restored before onCreateActivity, so setContentView and the fragment
                // commit use the ids saved by the previous instance.
                layoutId = savedInstanceState.getInt("extra_data1");
                contentId = savedInstanceState.getInt("extra_data2");
            }

            //步骤2：初始化基础内容
            onCreateActivity(savedInstanceState, layoutId, contentId);

        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this, ex);
        }
    }

    protected void onCreateActivity(Bundle savedInstanceState, int layoutId, int contentId) {
        //布局
        setContentView(layoutId);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存数据
        outState.putInt("extra_data1", layoutId);
        outState.putInt("extra_data2", contentId);
    }

    protected abstract Fragment getContentFragment();

    protected abstract String getNavigationTitle();

    protected void setNavigationTitle(String value) {
        navTitle.setText(value);
    }

    protected String getNavigationMoreText() {
        return "";
    }

    protected void setNavigationMoreText(String text) {
        // navMore is bound in preInitViews, which initViews calls first, so this must run after
        // that.
        navMore.setText(text);
    }

    protected void preInitViews() {
        //导航栏
        navTitle = (TextView) findViewById(R.id.navTitle);
        navBack = (TextView) findViewById(R.id.navBack);
        navMore = (TextView) findViewById(R.id.navMore);
        navBack.setOnClickListener(myClickListener);
        navMore.setOnClickListener(myClickListener);
    }

    protected void initViews() {
        preInitViews();

        setNavigationTitle(getNavigationTitle());
        setNavigationMoreText(getNavigationMoreText());
        //加载内容
        Fragment contentFragment = getContentFragment();
        FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container before placing the new one.
        fTrans.replace(contentId, contentFragment);
        fTrans.commit();
    }

    /**
     * As a field initializer, the listener is assigned when the activity is constructed, before
     * onCreate, so preInitViews can attach it to both views.
     */
    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Exceptions from onNavMoreClick, which subclasses may throw, are caught here and
            // shown through AppUtil.showExceptionMsg, so a failing handler does not crash the
            // click; taps are dispatched by view id.
            try {
                if (v.getId() == R.id.navBack) onNavBackClick();
                else if (v.getId() == R.id.navMore) onNavMoreClick();
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), ex);
            }
        }
    };

    //导航栏后退
    protected void onNavBackClick() {
        finish();
    }

    //导航栏更多
    protected void onNavMoreClick() throws Exception {
    }
}
