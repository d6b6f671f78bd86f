/*
 * Splits a list of sub-app entries into pages of a fixed size and shows each page as a four-column
 * GridView inside a ViewPager. initPageDatas builds dataArray from dataSource, and getCount and
 * instantiateItem read that page map. changeDatas sets dataChangeFlag to POSITION_NONE so that
 * getItemPosition makes the pager rebuild every page, and instantiateItem sets it back once the
 * last page is built. Tapping a cell opens the add-app screen, asks the user to update the client,
 * or resolves the entry's action URI, and then records a tracking event.
 */
package ucux.app.adapters;

import quateria.core.util.AMApk;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import easy.badge.view.BadgeImageView;

import halo.common.android.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.SubAppBiz;
import ucux.app.info.UXMenuPagerManager;
import ucux.app.managers.uri.UriHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.SubApp;
import ucux.frame.manager.mta.MtaManager;

public class UXViewPagerAdapter extends PagerAdapter {

    /**
     * The full ordered item list. When isShowAddBtn is set, initPageDatas appends the add entry to
     * this list itself, so a list passed in by the caller gains that entry.
     */
    List<SubApp> dataSource;
    /**
     * Maps a page index, counted from 0, to the items on that page.
     */
    SparseArray<List<SubApp>> dataArray;
    Context context;
    LayoutInflater inflater;
    int horizontalSpacing;
    long gid;
    int topPadding = 0;
    int pageIndex = 0;
    int pageSize = 4;
    /**
     * Returned by getItemPosition for every page. After changeDatas it is POSITION_NONE, which
     * makes the pager destroy and recreate its pages.
     */
    private int dataChangeFlag = POSITION_UNCHANGED;
    private boolean isShowAddBtn;

    public UXViewPagerAdapter(Context context, List<SubApp> data, long gid, int pageSize, boolean isShowAddBtn) {
        this.context = context;
        this.gid = gid;
        this.isShowAddBtn = isShowAddBtn;
        // Clamped to at least 1 so the page count division in initPageDatas never divides by zero.
        this.pageSize = Math.max(1, pageSize);
        this.inflater = LayoutInflater.from(context);
        this.dataSource = data == null ? new ArrayList<SubApp>() : data;
        dataArray = new SparseArray<>();
        initPageDatas(dataSource);
        // 8dp converted to pixels; it is used as the grid's top and bottom padding and as both its
        // horizontal and vertical spacing.
        this.topPadding = Util_dimenKt.dip(context, 8);
        this.horizontalSpacing = topPadding;
    }

    /**
     * Slices dataSource into consecutive chunks of pageSize. Example: 9 items, pageSize 4 and the
     * add button on give 10 items, so ceil(10/4) = 3 pages holding 4, 4 and 2 items.
     */
    private void initPageDatas(List<SubApp> data) {
        dataArray.clear();
        // Appended at the end, so the add entry lands on the last page; on an empty list it is the
        // only entry.
        if (isShowAddBtn)
            dataSource.add(UXMenuPagerManager.LocalSubApp.getAddItem(gid));
        // An empty list gives 0 pages, so getCount returns 0.
        int pageCount = (int) Math.ceil(dataSource.size() * 1.0 / pageSize);
        for (int i = 0; i < pageCount; i++) {
            int start = i;
            // Exclusive end index, capped at the list size so the last page can be shorter than
            // pageSize.
            int itemNum = Math.min((start + 1) * pageSize, dataSource.size());
            List<SubApp> pageData = new ArrayList<>();
            for (int j = start * pageSize; j < itemNum; j++) {
                pageData.add(dataSource.get(j));
            }
            dataArray.put(start, pageData);
        }
    }

    /**
     * A null list becomes an empty one. The flag is set before notifyDataSetChanged so that the
     * following getItemPosition calls report POSITION_NONE.
     */
    public void changeDatas(List<SubApp> datas) {
        this.dataSource = datas == null ? new ArrayList<SubApp>() : datas;
        dataChangeFlag = POSITION_NONE;
        initPageDatas(this.dataSource);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataArray.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        GridView gv_modules = new GridView(context);
        container.addView(gv_modules, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The column count is fixed at 4 whatever pageSize is, so a pageSize of 8 fills two rows.
        gv_modules.setNumColumns(4);
        gv_modules.setFadingEdgeLength(0);
        gv_modules.setSelector(android.R.color.transparent);
        gv_modules.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gv_modules.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gv_modules.setPadding(0, topPadding, 0, topPadding);
        gv_modules.setHorizontalSpacing(horizontalSpacing);
        gv_modules.setVerticalSpacing(horizontalSpacing);
        // A page missing from the map comes back as null, which MenuGridAdapter turns into an
        // empty list.
        MenuGridAdapter mga = new MenuGridAdapter(dataArray.get(position), inflater);
        gv_modules.setAdapter(mga);
        // Once the last page has been built after a change, the flag returns to UNCHANGED so later
        // position queries keep the existing pages.
        if (position == getCount() - 1)
            dataChangeFlag = POSITION_UNCHANGED;

        return gv_modules;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the GridView returned by instantiateItem, which is also why isViewFromObject
        // can compare by identity.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return dataChangeFlag;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Adapter for the cells of one page; it is also the click listener for each cell's root and
     * icon.
     */
    private static class MenuGridAdapter extends BaseAdapter implements View.OnClickListener {

        LayoutInflater inflater;
        List<SubApp> subApps;

        public MenuGridAdapter(List<SubApp> subApps, LayoutInflater inflater) {
            this.inflater = inflater;
            this.subApps = subApps == null ? new ArrayList<SubApp>() : subApps;

        }

        @Override
        public int getCount() {
            return subApps.size();
        }

        @Override
        public Object getItem(int position) {
            return subApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            public RelativeLayout menuRoot;
            public BadgeImageView menuImg;
            public TextView menuName;
            public SubApp subApp;

            /**
             * Runs once per inflated cell. Both the root and the image send their clicks to the
             * enclosing adapter's onClick.
             */
            public void bindView(View view) {
                menuRoot = (RelativeLayout) view.findViewById(R.id.menu_root);
                menuImg = (BadgeImageView) view.findViewById(R.id.menu_img);
                menuImg.getBadgeConfigHelper().setBadgeHorizontalMarginDp(0);
                menuImg.getBadgeConfigHelper().setBadgeVerticalMarginDp(0);

                menuName = (TextView) view.findViewById(R.id.menu_name);
                menuRoot.setOnClickListener(MenuGridAdapter.this);
                menuImg.setOnClickListener(MenuGridAdapter.this);
            }

            /**
             * Stores the entry in the holder and as a tag on the image. It cancels any pending
             * image load first, so a recycled cell does not show the previous entry's icon.
             */
            public void bindValue(SubApp subItem) {
                subApp = subItem;
                menuImg.setTag(R.id.tag_data, subItem);
                ImageLoader.cancel(menuImg);
                menuName.setText(subItem.getName());
                SubAppBiz.loadAppIcon(subItem, menuImg);
                // The badge is changed only when its shown state differs from hasNotify.
                if (subItem.hasNotify) {
                    if (!menuImg.isBadgeShow())
                        menuImg.showCirclePointBadge();

                } else {
                    if (menuImg.isBadgeShow())
                        menuImg.hiddenBadge();
                }


            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent; the holder is kept as the view's tag for reuse.
                convertView = inflater.inflate(R.layout.adapter_menu_vertical, null);
                holder.bindView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SubApp subItem = (SubApp) getItem(position);
            holder.bindValue(subItem);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            try {
                // A tap on the root reads the entry from a holder taken from the root's tag; a tap
                // on the icon reads the entry stored under R.id.tag_data. Any exception is shown
                // as a message instead of propagating.
                if (v.getId() == R.id.menu_root) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    onMenuClick(v.getContext(), holder.subApp);
                } else if (v.getId() == R.id.menu_img) {
                    onMenuClick(v.getContext(), (SubApp) v.getTag(R.id.tag_data));
                }
            } catch (Exception e) {
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }

        /**
         * A local entry acts only when it is the add-app entry: a GID above 0 opens the add screen
         * in mode 2 for that group, otherwise mode 1 with 0. Other entries compare the installed
         * version with their required one and either prompt an update or resolve their action. The
         * tracking event is recorded after either path unless an exception was thrown first.
         */
        private void onMenuClick(Context context, SubApp subApp) {
            try {
                if (subApp instanceof UXMenuPagerManager.LocalSubApp) {
                    if (subApp.getSubAppID() == UXMenuPagerManager.LocalSubApp.ID_ADD_APP) {
                        if (subApp.getGID() > 0)
                            IntentUtil.runAddSubAppActy(context, 2, subApp.getGID());
                        else
                            IntentUtil.runAddSubAppActy(context, 1, 0L);
                    }
                } else {
                    String currVersion = AMApk.getVersionName(UXApp.instance());
                    // the sub app needs a newer client version than the installed one
                    if (!TextUtils.isEmpty(subApp.getAppVer())
                            && AMApk.compareVersion(currVersion, subApp.getAppVer()) < 0) {
                        UriHelper.alertToUpdateApp(context);
                    }else {
                        UriResolver.INSTANCE.resolver(context, subApp.getAction());
                    }
                }
                MtaManager.INSTANCE.trackSubAppEvent(context, subApp);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(context, e);
            }
        }
    }
}
