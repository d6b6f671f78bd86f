/*
 * Hosts the course Q&A management fragment in a base activity that places the fragment returned by
 * getContentFragment, tints the status bar with the theme color on creation and on every skin
 * change, and hands activity results to the first attached fragment.
 */
package ucux.live.activity.home;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import pritaria.collections.CollectionsKm;

import ucux.frame.activity.base.BaseReplaceToFragmentActivity;

/**
 * 课程的答疑管理界面
 */
public class CourseCmtManagerActivity extends BaseReplaceToFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColorStatusBar();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected Fragment getContentFragment() {
        return CourseCmtManagerFragment.newInstance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the first fragment in the manager, so the image pick or capture
        // result reaches the fragment's input bar; an empty or null list is skipped.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (!CollectionsKm.isNullOrEmptyJava(fragmentList)) {
            fragmentList.get(0).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getNavigationTitle() {
        return "答疑管理";
    }
}
