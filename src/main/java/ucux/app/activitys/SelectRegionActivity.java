/*
 * Hosts a RegionListFragment for picking a region and keeps the navigation bar in step with it.
 * onCreate inflates the layout, registers for events, wires the bar views, then initViews reads
 * the intent extras and installs the fragment with those extras as its arguments. Events posted
 * under EVENT_BUS_TAG set the title and toggle the right-hand button, while directReturn keeps
 * that button hidden throughout. Back and right-button taps are handed to the fragment rather than
 * handled here.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.simple.eventbus.Subscriber;

import ucux.app.fragments.RegionListFragment;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class SelectRegionActivity extends BaseActivityWithSkin implements View.OnClickListener {
    /**
     * Tag that onPageChange listens on; posters must send an Object[] holding a String title and
     * then a boolean.
     */
    public static final String EVENT_BUS_TAG = "on_page_change";
    public static final String TAG = "SelectRegionActivity";
    public static final int REQUEST_CODE_REGION = 0xff01;

    protected View backRLot;
    protected TextView appTitle;
    protected TextView headRightTxt;
    protected boolean directReturn=false;

    RegionListFragment regionFrag;

    /**
     * The flag is stored under "extra_boolean", which initViews reads into directReturn, so true
     * keeps the right-hand button hidden for the whole session.
     */
    public static Intent newIntent(Context context, boolean returnDirect){
        Intent intent = new Intent(context, SelectRegionActivity.class);
        intent.putExtra("extra_boolean",returnDirect);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_select_region);
            applyThemeColorStatusBar();
            // Paired with the unregister call in onDestroy so the activity stops receiving
            // page-change events once destroyed.
            EventCenter.registerEventBus(this);
            findViews();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        try {
            // Wrapped so that a failure while unregistering still lets super.onDestroy run.
            AppUtil.unregistEventBus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscriber(tag = EVENT_BUS_TAG)
    private void onPageChange(Object[] params) {
        try {
            String title = (String) params[0];
            boolean isOk = (boolean) params[1];
            appTitle.setText(title);
            if (!isOk||directReturn)
                headRightTxt.setVisibility(View.GONE);
            else
                headRightTxt.setVisibility(View.VISIBLE);
        }
        catch (Exception ex){

        }
    }

    private void findViews() {
        //Go Back
        backRLot = findViewById(ucux.bl.R.id.navBack);
        backRLot.setOnClickListener(this);
        //MainTitle
        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        //More
        headRightTxt = (TextView) findViewById(ucux.app.R.id.navMore);
        headRightTxt.setOnClickListener(this);
    }

    private void initViews() {
        // Read before the visibility check below, because that check depends on it.
        directReturn=getIntent().getBooleanExtra("extra_boolean",false);
        appTitle.setText("所在地");
        headRightTxt.setText("其他区域");
        // The button is hidden when "extra_type" is absent or zero, or when directReturn is set;
        // otherwise it keeps the visibility given by the layout.
        if (this.getIntent().getByteExtra("extra_type", (byte) 0x00) == 0x00 || directReturn) {
            headRightTxt.setVisibility(View.GONE);
        }
        // The caller's own extras bundle becomes the fragment's arguments, so the fragment sees
        // every extra sent here; a fresh bundle is used only when there are none. A non-empty
        // "extra_string" overrides the default title.
        Bundle b = this.getIntent().getExtras();
        if (null == b) {
            b = new Bundle();
        } else {
            String title = b.getString("extra_string");
            if (!TextUtils.isEmpty(title))
                appTitle.setText(title);
        }
        // Always written, overwriting any "extra_title" the caller supplied.
        b.putString("extra_title", "所在地");
        regionFrag = (RegionListFragment) Fragment.instantiate(this, RegionListFragment.class.getName(), b);
        FragmentTransaction xFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace leaves this fragment as the only one in the content container.
        xFragmentTransaction.replace(ucux.app.R.id.content, regionFrag);
        xFragmentTransaction.commit();
    }


    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == ucux.bl.R.id.navBack)
                regionFrag.onBackClick();
            else if (id == ucux.app.R.id.navMore)
                regionFrag.onRightClick();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
