/*
 * Builds a paged grid of a group's sub-app menu entries, with a row of dot indicators beneath it.
 * `refreshDatas` loads the group's sub-apps and replaces `{gid}` in each action with the group id.
 * It then sizes the pager, creates or updates the shared UXViewPagerAdapter, and rebuilds one dot
 * per adapter page. The manager is also the pager's page-change listener, and it moves the focused
 * dot as pages are selected.
 */
package ucux.app.info;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import halo.common.android.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.adapters.UXViewPagerAdapter;
import ucux.app.biz.SubAppBiz;
import ucux.entity.common.SubApp;

public class UXGroupMenuPagerManager implements ViewPager.OnPageChangeListener {

    public final static int MENU_GRID_IMAGE_WIDTH = 40;//dp
    public final static int MENU_ITEM_MID_MARGIN = 4;//dp
    public final static int MENU_GRID_TOP_MARGIN = 8;//dp
    public final static int MENU_GRID_VERTICAL_SPACING = 8;//dp
    public final static int MENU_TEXT_SIZE = 12;

    ViewPager mViewPager;
    Context context;
    UXViewPagerAdapter mAdapter;
    List<SubApp> menus;
    LinearLayout indicatorLayout;
    List<ImageView> indicators;
    int oldPosition = 0;
    long gid;
    private boolean isAdmin;

    /**
     * `indicators` must exist before `refreshDatas` runs, because `refreshDatas` ends by
     * rebuilding the dots.
     */
    public UXGroupMenuPagerManager(Context context, ViewPager viewPager, LinearLayout indicatorLayout, long gid, boolean isAdmin) {
        this.mViewPager = viewPager;
        this.context = context;
        this.gid = gid;
        mViewPager.setOnPageChangeListener(this);
        this.indicatorLayout = indicatorLayout;
        indicators = new ArrayList<>();
        this.isAdmin = isAdmin;
        refreshDatas();
    }

    /**
     * The pager height is 76 dp when there are menus, and 0 when the list is null or empty.
     */
    private void resetViewPager() {
        int height = 0;
        if (menus != null && menus.size() > 0) {
            height = Util_dimenKt.dip(context, 76);
        }
        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = height;
    }

    /**
     * Replaces every `{gid}` in each action with the group id. For example, with gid 12,
     * "x?gid={gid}" becomes "x?gid=12". This changes the SubApp objects returned by SubAppBiz. The
     * loop needs a non-null list and non-null actions.
     */
    public void refreshDatas() {
        menus = SubAppBiz.getGroupSubApps(gid);
        for (SubApp subApp : menus) {
            String action = subApp.getAction();
            action = action.replace("{gid}", String.valueOf(gid));
            subApp.setAction(action);
        }
        resetViewPager();
        if (mAdapter == null) {
            // The adapter is built once with a page size of 4 and the admin flag. Later refreshes
            // only swap its data.
            mAdapter = new UXViewPagerAdapter(context, menus, gid, 4, isAdmin);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.changeDatas(menus);
        }
        resetInidicators();
    }


    /**
     * Clears the old dots and resets the focused position to 0. One dot is made per adapter page,
     * not per menu item.
     */
    private void resetInidicators() {
        indicators.clear();
        indicatorLayout.removeAllViews();
        oldPosition = 0;
        int count = mAdapter.getCount();
        // With one page or none, the dot row is hidden and `indicators` stays empty.
        if (count <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);

        // Each dot is 8×8 in pixel units, with margins of 2 left and right and 4 top and bottom.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(8, 8);
        layoutParams.setMargins(2, 4, 2, 4);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.page_indicator_blue);
            indicatorLayout.addView(imageView, layoutParams);
            indicators.add(imageView);

        }
        indicators.get(oldPosition).setImageResource(R.drawable.page_indicator_blue_focus);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Focuses the new dot before clearing the old one. Any exception is swallowed, for
            // example an out-of-range index when no dots were built.
            indicators.get(position).setImageResource(R.drawable.page_indicator_blue_focus);
            indicators.get(oldPosition).setImageResource(R.drawable.page_indicator_blue);
            oldPosition = position;
        } catch (Exception ex) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A menu entry made on the device, with its icon taken from a drawable resource instead of a
     * URL. The factories set the id, name and icon, and set SNO to -1.
     */
    public static class LocalSubApp extends SubApp {
        public static long ID_MORE = 10;
        public static long ID_CHAT = 3841;
        public static long ID_ADD_FRIEND = 3842;
        public static long ID_QRCODE = 3844;
        public static long ID_CIRCLE = 3843;
        public static long ID_INFO = 3845;
        public static long ID_HOME_WORK = 3846;
        public static long ID_DRAFT = 3847;
        public static long ID_ADD_APP = 9;

        private int iconResId;

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public static SubApp getMoreItem() {
            SubApp subApp = new LocalSubApp();
            subApp.setSubAppID(ID_MORE);
            subApp.setName("更多");
            ((LocalSubApp) subApp).setIconResId(R.drawable.home_more);
            subApp.setSNO(-1);
            return subApp;
        }

        public static SubApp getAddItem() {
            SubApp subApp = new LocalSubApp();
            subApp.setSubAppID(ID_ADD_APP);
            subApp.setName("添加应用");
            ((LocalSubApp) subApp).setIconResId(R.drawable.home_add);
            subApp.setSNO(-1);
            return subApp;
        }
    }
}
