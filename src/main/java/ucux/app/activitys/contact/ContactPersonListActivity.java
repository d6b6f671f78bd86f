/*
 * Hosts a ContactPersonFragment for the group passed under "extra_data" and answers its callbacks.
 * When the fragment reports that its group no longer exists, the activity returns RESULT_OK with
 * EXECUTE_REFRESH_WHEN_DATA_NOT_FOUND, which makes ContactGroupListActivity refresh its list. The
 * nav-back callback just finishes the activity.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ucux.app.R;
import ucux.app.activitys.contact.impl.IContactPersonFragmentCallBack;
import ucux.core.util.LogUtil;
import ucux.entity.relation.contact.Groups;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;

/**
 * 通讯录联系人列表
 * */
public class ContactPersonListActivity extends BaseActivityWithSkin
        implements IContactPersonFragmentCallBack{

    BaseContactListFragment personFragment;
    Groups mGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();
            setContentView(R.layout.share_layout_only_group_item);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this,e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews(){
        mGroups = getIntent().getParcelableExtra("extra_data");
        personFragment = ContactPersonFragment.Companion.instance(mGroups);
        showFragment(personFragment, false);
    }

    /**
     * With animation true the swap gets custom animations and a back-stack entry, so back returns
     * to the previous fragment; initViews passes false, so back closes the activity.
     */
    private void showFragment(Fragment frag,boolean animation){
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(animation)
        ft.setCustomAnimations(R.anim.start_activity_in,R.anim.start_activity_out);
        ft.replace(R.id.guidContent,frag);
        if(animation)
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * 当前group已经被删除。
     * 关闭。
     * 传递一个信号，以便更新外部数据
     */
    @Override
    public void onSubGroupNotExits(Groups data) {
        // The result is set before finish so that it reaches the calling activity.
        Intent intent = new Intent();
        intent.putExtra("extra_data",
                ContactGroupListActivity.EXECUTE_REFRESH_WHEN_DATA_NOT_FOUND);
        this.setResult(Activity.RESULT_OK,intent);
        this.finish();

        LogUtil.e("通讯录联系人列表错误","当前group数据不正确");
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED and does not
     * refresh.
     */
    @Override
    public void onPersonFragmentNavBackClick() {
        finish();
        LogUtil.e("通讯录联系人列表错误","当前group数据不正确");
    }
}
