/*
 * Base screen for picking people to invite. It inflates the shared invite layout, binds the
 * navigation bar, search bar, three source buttons and list, and routes their clicks to abstract
 * hooks that a subclass implements. onCreate runs findViews before the subclass's initViews, so
 * the protected view fields are already set when initViews runs. Errors during setup go to a
 * load-error screen, and errors in click handling are shown as a message.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.lib.configs.StringCnst;

public abstract class InviteBaseActivity extends BaseActivityWithSkin implements View.OnClickListener{


    /**
     * Assigned in findViews, and null until onCreate has run it.
     */
    protected TextView titleText;
    protected LinearLayout mSearchLayout;
    protected ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_invite);
            applyThemeColorStatusBar();
            findViews();
            initViews();
        }
        catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    protected void onBackClick() {
        finish();
    }

    /**
     * Registers this activity as the click listener on each control that onClick routes. The list
     * view is only looked up here; what it shows is left to the subclass.
     */
    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        titleText = (TextView) findViewById(ucux.bl.R.id.navTitle);

        mSearchLayout = (LinearLayout) findViewById(ucux.app.R.id.lot_search);
        mSearchLayout.setOnClickListener(this);

        TextView tv_ux = (TextView) findViewById(ucux.app.R.id.btn_uc_com);
        tv_ux.setOnClickListener(this);
        tv_ux.setText(StringCnst.getUxContackBookMenuString());

        findViewById(ucux.app.R.id.btn_tel_com).setOnClickListener(this);
        findViewById(ucux.app.R.id.btn_self_com).setOnClickListener(this);
        mListView = (ListView) findViewById(ucux.live.R.id.listView);
    }
    /**
     * Called once from onCreate after findViews, so titleText, mSearchLayout and mListView are
     * already assigned.
     */
    protected abstract void  initViews();

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();

            if (id == ucux.bl.R.id.navBack) {
                onBackClick();
            }else if (id==ucux.app.R.id.btn_uc_com)
            {
                onUxContactClick();
            }else if (id==ucux.app.R.id.btn_tel_com)
            {
                onTelContactClick();
            }else if (id==ucux.app.R.id.btn_self_com)
            {
                onSelfClick();
            }else if (id==ucux.app.R.id.lot_search)
            {
                onSearchClick();
            }else {
                // Any other id, such as a view a subclass registered itself, goes to
                // onOtherViewClick, which does nothing unless overridden.
                onOtherViewClick(v);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    protected void onOtherViewClick(View v){

    }

    protected abstract void onUxContactClick();

    protected  abstract void onTelContactClick();

    protected abstract void onSelfClick();

    protected abstract void onSearchClick();

}
