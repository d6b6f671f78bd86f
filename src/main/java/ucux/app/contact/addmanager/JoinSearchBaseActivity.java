/*
 * Base screen for searching groups to join, shown in a sticky-header contact list. onCreate
 * inflates the layout, findViews wires the navigation, search view and ContactAdapter and builds
 * the three row styles, and only then does the subclass's initViews run. The search button calls
 * the subclass's onSearchClick. onSearch runs a keyword query with a loading dialog and hands the
 * list to the subclass's handleSearchResult, which can use showFoundGroups. getRecommendListAsync
 * appends recommended groups under their own header. The join buttons on recommended and result
 * rows share one listener that calls onTJGroupClick.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import halo.common.android.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.ui.sticklistview.StickyListHeadersListView;

import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.GroupRequest;
import ucux.entity.relation.contact.Groups;
import ucux.enums.SearchGroupScene;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBook;
import ucux.impl.IContactBookAdapterStyle;
import ucux.impl.IStickHeader;

public abstract class JoinSearchBaseActivity extends BaseActivityWithSkin implements View.OnClickListener {

    protected TextView rightView;
    protected TextView titleView;
    protected SearchView searchView;

    protected StickyListHeadersListView listView;
    protected TextView emptyView;

    /**
     * Each group row carries one of these styles. It sets the row's header and whether a join
     * button is shown.
     */
    protected ContactAdapter adapter;
    protected ContactAdapterStyle tjStyle;
    protected ContactAdapterStyle waitStyle;
    protected ContactAdapterStyle resultStyle;
    protected List<Groups> tjGroups;
    protected List<GroupRequest> requestBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ucux.app.R.layout.activity_refresh_sticklist);
        applyThemeColorStatusBar();
        findViews();
        initViews();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        rightView = (TextView) findViewById(ucux.app.R.id.navMore);
        titleView = (TextView) findViewById(ucux.bl.R.id.navTitle);
        listView = (StickyListHeadersListView) findViewById(ucux.app.R.id.list_view);
        emptyView = (TextView) findViewById(ucux.app.R.id.empty_view);
        searchView = (SearchView) findViewById(ucux.app.R.id.search_view);
        searchView.setOnSearchClickListener(this);
        adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        // Built here, before the subclass's initViews, so the styles exist before any data is
        // loaded.
        initialStyle();

    }

    protected abstract void initViews();

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ucux.bl.R.id.navBack)
                onBackClick();
            else if (view.getId() == ucux.app.R.id.navMore)
                onHeadRightClick();
            else if (view.getId() == searchView.getSearchBtnId()) {
                onSearchClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * No-op by default. Subclasses override it to handle the right-hand navigation button.
     */
    protected void onHeadRightClick() {

    }

    protected abstract void onSearchClick() throws Exception;

    /**
     * Errors are only printed. A null or empty answer leaves the list as it was. Otherwise each
     * group is tagged with tjStyle as both row style and header, and the groups are appended to
     * whatever the adapter already holds.
     */
    protected void getRecommendListAsync() {
        SnsApi.getRecommendGroups().compose(new ApiScheduler<List<Groups>>())
                .subscribe(new DefaultSubscriber<List<Groups>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<Groups> groupses) {
                        if (groupses != null && groupses.size() != 0) {
                            for (Groups groups : groupses) {
                                groups.setAdapterStyle(tjStyle);
                                groups.setStickHeaderStyle(tjStyle);
                            }
                            JoinSearchBaseActivity.this.tjGroups = groupses;
                            adapter.addDatas(tjGroups);
                        }
                    }
                });
    }

    public void onBackClick() {
        this.finish();
    }

    /**
     * A null or empty list clears the adapter. Any other list goes to setDatas.
     */
    protected void setAdapterData(List<IContactBook> data) {
        if (data != null && data.size() > 0) {
            adapter.setDatas(data, true);
        } else {
            adapter.clear();
        }
    }

    /**
     * Prevents overlapping searches. onStart sets it, and onNext or onError clears it, so a tap
     * while a query is running returns early.
     */
    boolean isSearching = false;

    protected void onSearch(SearchGroupScene searchGroupScene, String keyWord) throws Exception {

        // Cleared first so an earlier "not found" text does not show while the new search runs.
        emptyView.setText("");
        if (isSearching) return;
        addSubscription(SnsApi.getGroupByKeyWord(searchGroupScene, keyWord, 0L).compose(new ApiScheduler<List<Groups>>())
                .subscribe(new DefaultSubscriber<List<Groups>>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        isSearching = false;
                        // The failure text is shown through the loading dialog opened in onStart.
                        AppUtil.toError(dialog, ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<Groups> groupses) {
                        isSearching = false;
                        // The empty view was detached in onStart and is reattached only once
                        // results arrive, so the empty text never shows during loading.
                        listView.setEmptyView(emptyView);
                        handleSearchResult(groupses);
                        DialogUtil.hideDialog(dialog);
                    }

                    @Override
                    public void onStart() {
                        isSearching = true;
                        listView.setEmptyView(null);
                        dialog = AppUtil.showLoading(mActivity, "正在搜索，请稍候...");
                    }
                }));

    }

    protected abstract void handleSearchResult(List<Groups> groupses);

    /**
     * Lists the groups found under the search-result header; emptyText shows when none was found.
     */
    protected void showFoundGroups(List<Groups> groupses, String emptyText) {
        List<IContactBook> data = new ArrayList<>();
        if (groupses != null) {
            for (Groups groups : groupses) {
                groups.setAdapterStyle(resultStyle);
                groups.setStickHeaderStyle(resultStyle);
                data.add(groups);
            }
        }
        // For example, a null or empty result leaves data empty, so emptyText is shown and
        // setAdapterData clears the list.
        if (data.isEmpty()) {
            emptyView.setText(emptyText);
        }
        setAdapterData(data);
    }

    /**
     * A single instance serves as both the row style and the sticky header. The adapter reads the
     * header text, pinyin code and first character from it.
     */
    private static class ContactAdapterStyle implements IContactBookAdapterStyle, IStickHeader {

        String pyCode;
        String headerString;
        String firstChar;
        View.OnClickListener onClickListener;
        private boolean showArrow = false;
        private boolean showOtherView = true;

        /**
         * With a listener the join button is shown. The boolean constructor below leaves the
         * listener null.
         */
        public ContactAdapterStyle(String pyCode, String headerString, String firstChar, View.OnClickListener onClickListener) {
            this(pyCode, headerString, firstChar, onClickListener, true);

        }
        public ContactAdapterStyle(String pyCode, String headerString, String firstChar, boolean showOtherView) {
            this(pyCode, headerString, firstChar, null, showOtherView);
        }

        public ContactAdapterStyle(String pyCode, String headerString, String firstChar, View.OnClickListener onClickListener, boolean showOtherView) {
            this.pyCode = pyCode;
            this.headerString = headerString;
            this.firstChar = firstChar;
            this.onClickListener = onClickListener;
            this.showOtherView = showOtherView;
        }

        @Override
        public String getMainName(Object data) {
            // Only Groups rows get a name. Any other item shows an empty string.
            if (data instanceof Groups) {
                return ((Groups) data).getName();
            } else {
                return "";
            }
        }

        @Override
        public String getRemarkName(Object data) {
            return "";
        }

        @Override
        public int getDefResId() {
            return ucux.app.R.drawable.skin_ph_home_company;
        }

        @Override
        public boolean isShowArrow() {
            return showArrow;
        }

        @Override
        public String getPYCode() {
            return pyCode;
        }

        @Override
        public String getFirstChar() {
            return firstChar;
        }

        @Override
        public void setOtherViewStyle(View view) {
            try {
                // When showOtherView is false the view is hidden. Otherwise a TextView is styled
                // as a centred green "加入" button with 8dp by 5dp padding and given the shared
                // listener.
                if (!showOtherView) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    if (view != null && view instanceof TextView) {
                        int dip8 = Util_dimenKt.dip(view.getContext(), 8);
                        int dip5 = Util_dimenKt.dip(view.getContext(), 5);
                        TextView textView = (TextView) view;
                        textView.setGravity(Gravity.CENTER);
                        textView.setText("加入");
                        textView.setPadding(dip8, dip5, dip8, dip5);
                        textView.setBackgroundResource(ucux.app.R.drawable.selector_conner_deep_green);
                        view.setOnClickListener(onClickListener);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void setOtherView2Style(TextView textView) {

        }

        @Override
        public String getHeaderString() {
            return headerString;
        }

    }

    /**
     * No-op by default. Subclasses override it to act on the group whose join button was tapped.
     */
    protected void onTJGroupClick(Groups tjGroup) {

    }

    private void initialStyle() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Expects the clicked view's tag to hold the row position, which is then
                    // looked up in the adapter.
                    int position = (int) v.getTag();
                    Groups selectedGroup = (Groups) adapter.getItem(position);
                    onTJGroupClick(selectedGroup);

                } catch (Exception e) {

                }
            }
        };

        // The recommended and result styles share the listener, so the join button works in both
        // sections. waitStyle is built with showOtherView false, so its rows show no button.
        tjStyle = new ContactAdapterStyle("zz", "推荐", "z", listener);
        waitStyle = new ContactAdapterStyle("yy", "等待对方验证", "y", false);
        resultStyle = new ContactAdapterStyle("aa", "搜索结果", "a", listener);

    }
}
