/*
 * Hosts a ContactGroupFragment for the group passed in the launch intent under "extra_data" and
 * acts as that fragment's callback. A tapped child group opens the person list with request code
 * 1. When that screen returns RESULT_OK with the not-found flag, the fragment is refreshed with
 * the group this activity was launched with.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ucux.app.R;
import ucux.app.activitys.contact.impl.IContactGroupFragmentCallBack;
import ucux.arch.exception.UxException;
import ucux.entity.relation.contact.Groups;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.impl.IContactBook;

/**
 * 查看子group列表
 * */
public class ContactGroupListActivity extends BaseActivityWithSkin implements
        IContactGroupFragmentCallBack {

    /**
     * Public because ContactPersonListActivity returns this value as its result to ask for a
     * refresh.
     */
    public static final int EXECUTE_REFRESH_WHEN_DATA_NOT_FOUND = 2;
    static final int REQUEST_CODE_PERSON_LIST = 1;

    Groups mGroups;
    BaseContactListFragment groupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup failures go to onActivityLoadError instead of escaping onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.share_layout_only_group_item);
            applyThemeColorStatusBar();
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        applyThemeColorStatusBar();
    }

    private void initViews() {
        mGroups = getIntent().getParcelableExtra("extra_data");
        groupFragment = ContactGroupFragment.instance(mGroups);
        showFragment(groupFragment);
    }

    private void showFragment(Fragment frag) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment replaces the container without a back-stack entry, so pressing back closes
        // the activity.
        ft.replace(R.id.guidContent, frag);
        ft.commit();
    }

    /**
     * 查看某个group的列表
     */
    @Override
    public void onSubGroupClick(IContactBook data) {
        try {
            // Only Groups rows can open a person list; any other IContactBook raises a
            // UxException, which is shown as a message.
            if (data instanceof Groups) {
                ContactIntent.runContactPersonListActivity(this, (Groups) data, REQUEST_CODE_PERSON_LIST);
            } else throw new UxException("点击的数据处理失败:这不是一个有效的群组数据");
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Canceled or failed results, including a plain back press from the person list, cause no
        // refresh.
        if (resultCode != Activity.RESULT_OK) return;
        try {
            if (requestCode == REQUEST_CODE_PERSON_LIST) {
                // The default of -1 matches no flag, so a result without the extra does nothing.
                int executeFlag = intent.getIntExtra("extra_data", -1);
                if (executeFlag == EXECUTE_REFRESH_WHEN_DATA_NOT_FOUND) {
                    // The refresh uses mGroups from the launch intent, not whatever group the
                    // fragment currently holds.
                    groupFragment.tryRefreshData(mGroups);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
