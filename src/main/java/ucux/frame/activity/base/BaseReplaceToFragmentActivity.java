/*
 * Abstract activity that shows one content fragment below a navigation bar with a back button and
 * a title. onCreate restores the layout and container ids from saved state. onCreateActivity then
 * sets the layout, and initViews binds the bar, sets the title from getNavigationTitle and places
 * getContentFragment into the container. Subclasses supply those two methods and may change
 * layoutId and contentId; the ids are saved on every state save. Any exception during creation is
 * printed and handed to AppUtil.onActivityLoadError.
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
public abstract class BaseReplaceToFragmentActivity extends BaseActivityWithSkin {

    protected int layoutId = R.layout.activity_replace_to_fragment;
    protected int contentId = R.id.grp_content;
    protected TextView navBack;
    protected TextView navTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            //步骤1：恢复数据
            if (savedInstanceState != null) {
                // The ids are read back so that a subclass which changed layoutId or contentId
                // gets the same layout after recreation; getInt yields 0 if a key is absent.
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
        // navTitle is assigned in preInitViews, so this must not run before initViews has called
        // it.
        navTitle.setText(value);
    }

    protected void preInitViews() {
        //导航栏
        navTitle = (TextView) findViewById(R.id.navTitle);
        navBack = (TextView) findViewById(R.id.navBack);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavBackClick();
            }
        });
    }

    protected void initViews() {
        preInitViews();

        setNavigationTitle(getNavigationTitle());
        //加载内容
        if (getSupportFragmentManager().findFragmentById(contentId) == null) {
            Fragment contentFragment = getContentFragment();
            FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
            fTrans.replace(contentId, contentFragment);
            fTrans.commit();
        }
    }

    //导航栏后退
    protected void onNavBackClick() {
        finish();
    }
}
