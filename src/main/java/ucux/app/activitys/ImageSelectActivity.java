/*
 * Lets the user pick images up to a cap. A folder list fragment is shown first, and a folder-click
 * event swaps in a grid fragment for that folder, kept on the back stack so back returns to the
 * list. The selection lives in the ImageSelectManager singleton, set up from the intent's cap and
 * any images already chosen, and a bottom grid mirrors it and removes an image when tapped.
 * Confirm returns the selection as extra_data with RESULT_OK; cancel finishes with no result.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.adapters.ImgGridAdapter;
import ucux.app.fragments.ImageSelectGridFragment;
import ucux.app.fragments.ImageSelectListFragment;
import ucux.app.managers.ImageSelectManager;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.frame.activity.base.BaseActivityWithSkin;

public class ImageSelectActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {

    public final static int MAX_CNT_9 = 9;
    public final static int MAX_CNT_4 = 4;

    private TextView appTitle;
    private TextView navBack;

    private GridView bottomGrid;
    private Button okBtn;

    /**
     * Selection cap, read from extra_integer with MAX_CNT_4 as the default; it is also the bottom
     * grid's column count.
     */
    int maxImgCnt = 0;
    ImgGridAdapter bottomAdapter;

    /**
     * Created on the first folder click and reused after that.
     */
    ImageSelectGridFragment gridFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Registered first so the subscriber methods receive events; unregistered in
            // onDestroy.
            EventCenter.registerEventBus(this);
            setContentView(R.layout.activity_img_select);
            applyThemeColorStatusBar();
            // Must be read before initViews, because the bottom grid is sized from it.
            maxImgCnt = getIntent().getIntExtra("extra_integer", MAX_CNT_4);
            findViews();
            initViews();
            initExtras();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        //是否已经含有图片：
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("extra_data")) {
            ArrayList data = getIntent().getParcelableArrayListExtra("extra_data");
            ImageSelectManager.instance().init(maxImgCnt, data);
        } else {
            ImageSelectManager.instance().init(maxImgCnt);
        }
    }

    @Override
    protected void onDestroy() {
        AppUtil.unregistEventBus(this);
        super.onDestroy();
    }

    private void findViews() {
        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);

        appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        appTitle.setText("相册");

        TextView more = (TextView) findViewById(R.id.navMore);
        more.setText("取消");
        more.setOnClickListener(this);
    }

    private void initViews() {
        initBottomGrid();

        okBtn = (Button) findViewById(com.ucuxin.ucuxin.R.id.okBtn);
        okBtn.setOnClickListener(this);

        showContentFragment(new ImageSelectListFragment(), false);
    }

    private void initBottomGrid() {
        bottomGrid = (GridView) findViewById(R.id.bottomGrid);
        // Each cell is one sixth of the screen width, with 8 px gaps. On a 1080 px wide screen
        // with a cap of 4, cells are 180 px and the grid is 180*4 + 3*8 = 744 px wide and 188 px
        // tall.
        int imageWidth = getResources().getDisplayMetrics().widthPixels / 6;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                imageWidth * maxImgCnt + (maxImgCnt - 1) * 8,
                imageWidth + 8);

        bottomGrid.setLayoutParams(params);
        bottomGrid.setNumColumns(maxImgCnt);
        bottomGrid.setColumnWidth(imageWidth);
        bottomGrid.setVerticalSpacing(8);
        bottomGrid.setHorizontalSpacing(8);
        bottomGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on empty cells past the selected count are ignored.
        if (position >= ImageSelectManager.instance().getSelectedDatas().size()) return;

        ImageSelectManager.instance().getSelectedDatas().remove(position);
        // The visible folder grid is refreshed so its marks match the shortened selection.
        ImageSelectManager.instance().onSelectedCntChange();

        if (gridFrag != null && gridFrag.isVisible())
            gridFrag.refresh();
    }

    @Subscriber(tag = "EVENT_TAG_BOTTOM_CHANGE")
    private void onOkBtnStrChange(String okBtnStr) {
        okBtn.setText(okBtnStr);
        // Created on the first event over the manager's selected list; later events only notify
        // it.
        if (bottomAdapter == null) {
            int imageWidth = getResources().getDisplayMetrics().widthPixels / 6;
            bottomAdapter = new ImgGridAdapter(this, ImageSelectManager.instance().getSelectedDatas(), imageWidth, false);
            bottomGrid.setAdapter(bottomAdapter);
        } else {
            bottomAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "EVENT_TAG_FOLDER_CLICK")
    private void onFolderClick(int position) {
        try {
            appTitle.setText(ImageSelectManager.instance().getFolders().get(position).getName());
            navBack.setText("相册");

            // The folder index is passed as extra_integer on first creation; later clicks reuse
            // the fragment through updateData.
            if (gridFrag == null) {
                Bundle data = new Bundle();
                data.putInt("extra_integer", position);
                Fragment frag = Fragment.instantiate(mActivity,
                        ImageSelectGridFragment.class.getName(),
                        data);

                gridFrag = (ImageSelectGridFragment) frag;
            } else {
                gridFrag.updateData(position);
            }
            showContentFragment(gridFrag, true);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void showContentFragment(Fragment fragment, boolean isAddBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.contentLot, fragment);
        // Only the grid is put on the back stack, so back pops to the folder list instead of
        // leaving the screen.
        if (isAddBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        try {
            // A successful pop means the grid was showing, so the list's labels are restored; with
            // nothing to pop, the default back handling runs.
            if (getSupportFragmentManager().popBackStackImmediate()) {
                navBack.setText("返回");
                appTitle.setText("相册");
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                onBackPressed();
            } else if (v.getId() == com.ucuxin.ucuxin.R.id.okBtn) {
                // Sends the manager's current selection back to the caller.
                Intent backData = new Intent();
                backData.putParcelableArrayListExtra("extra_data",
                        (ArrayList) ImageSelectManager.instance().getSelectedDatas());

                setResult(RESULT_OK, backData);
                finish();
            } else if (v.getId() == R.id.navMore) {
                finish();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
