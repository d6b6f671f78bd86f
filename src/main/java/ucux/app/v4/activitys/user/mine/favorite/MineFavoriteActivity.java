/*
 * Shows the current user's favorites in a pull-to-refresh list that loads in pages of 20. Pulling
 * down asks UserApi for the first page and replaces the adapter's contents. Pulling up asks for
 * the page after the adapter's smallest id and appends it. Both requests end in
 * MyFavorApiSubscriber, which stops the spinner, sets the empty-view text and allows pull-up only
 * after a full page. Tapping an item opens its content according to its content type.
 * Long-pressing an item offers to cancel the favorite through InfoApi, and the item is removed
 * locally once that succeeds.
 */
package ucux.app.v4.activitys.user.mine.favorite;

import quateria.core.util.AMDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import ms.view.alert.ActionSheet;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.UXApp;
import ucux.app.info.detail.InfoDetailActivity;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.Favorite;
import ucux.entity.content.BaseContent;
import ucux.entity.content.WebPageContent;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.InfoApi;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;

public class MineFavoriteActivity extends BaseActivityWithSkin
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "MineFavoriteActivity";

    /**
     * Alias for the activity, used inside anonymous listeners and subscribers, where `this` would
     * refer to the inner object.
     */
    MineFavoriteActivity mActivity = this;

    public static Intent newIntent(Context context) {
        return new Intent(context, MineFavoriteActivity.class);
    }

    PullToRefreshListView mRefreshView;
    TextView mEmptyView;
    MyFavoriteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_pulltorefresh_listview_more);
            applyThemeColorStatusBar();
            // findViews must run before initDataAsync, because it assigns mRefreshView and
            // registers this activity as the refresh listener that the initial refresh relies on.
            findViews();
            initDataAsync();
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, TAG + "->onCreate:", ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("我的收藏");
        findViewById(ucux.app.R.id.navMore).setVisibility(View.GONE);
        mRefreshView = (PullToRefreshListView) findViewById(ucux.app.R.id.list_view);
        mEmptyView = (TextView) findViewById(ucux.app.R.id.empty_view);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnItemClickListener(this);
        mRefreshView.getRefreshableView().setOnItemLongClickListener(this);
    }

    private void initDataAsync() {
        adapter = new MyFavoriteAdapter(this);
        mRefreshView.setAdapter(adapter);
        // Putting the list into its refreshing state starts the first load through the refresh
        // listener; no request is made directly here.
        mRefreshView.setRefreshing();
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The adapter position excludes list header views, so they are subtracted. For
            // example, with one header, position 1 maps to item 0. Taps on headers or past the end
            // are consumed without showing a sheet.
            int itemPos = position - mRefreshView.getHeaderViewsCount();
            if (itemPos < 0 || itemPos > adapter.getCount() - 1)
                return true;

            final Favorite fav = (Favorite) adapter.getItem(itemPos);
            // The action-sheet style is applied as the activity theme before the builder creates
            // the sheet.
            setTheme(ucux.app.R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("取消收藏")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet,
                                              boolean isCancel) {
                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Index 0 is the only extra button, the cancel-favorite entry.
                            if (index == 0)
                                cancelFavAsync(fav);
                        }
                    }).show();
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
        return true;
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread. The loading dialog is
     * created in onStart and shared with onError and onNext. On success only the local adapter
     * entry is removed, and no reload is made.
     */
    private void cancelFavAsync(final Favorite fav) {
        addSubscription(InfoApi.setInfoFavAsync(fav.getBID(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog,
                                "取消收藏失败，原因：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        adapter.remove(fav);
                        dialog.dismiss();
                        AppUtil.showTostMsg(mActivity, "已取消。");
                    }
                }));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The header offset is applied the same way as for long press, so out-of-range
            // positions are ignored.
            int itemPos = position - mRefreshView.getRefreshableView().getHeaderViewsCount();
            if (itemPos < 0 || itemPos > adapter.getCount() - 1)
                return;

            Favorite fav = (Favorite) adapter.getItem(itemPos);
            BaseContent content = fav.getContent();
            // A favorite whose content is null cannot be opened, so its raw content string is
            // shown in a toast instead.
            if (content == null) {
                AppUtil.showTostMsg(mActivity, "无法识别的内容类型:" + fav.getCont());
                return;
            }

            // Dispatch by content type: 101 opens InfoDetailActivity for the favorite's BID. 7
            // hands the URL to UriResolver, but only when the content really is a WebPageContent.
            // 2 is accepted and does nothing. Any other value shows the unrecognised-type toast.
            int type = fav.getContType();
            if (type == 101) {
                Intent intent = InfoDetailActivity.newIntent(0, fav.getBID());
                mActivity.startActivity(intent);
            } else if (type == 7) {
                if (content instanceof WebPageContent) {
                    UriResolver.INSTANCE.resolver(mActivity, ((WebPageContent) content).getUrl());
                } else {
                    AppUtil.showTostMsg(mActivity, "Content类别冲突");
                }
            } else if (type != 2) {
                AppUtil.showTostMsg(mActivity, "无法识别的内容类型:" + fav.getCont());
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            // When offline, no request is made. The no-network toast and the end of the refresh
            // are posted 800 ms later on the app's handler.
            if (!AMDevice.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 800);
            } else {
                // A fresh load always starts at 0 with a page size of 20. Passing false makes the
                // subscriber replace the adapter's beans instead of appending.
                addSubscription(UserApi.getUserFavoritesAsync(0, 20)
                        .compose(new ApiScheduler<List<Favorite>>())
                        .subscribe(new MyFavorApiSubscriber(false)));
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        try {
            if (!AMDevice.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 800);
            } else {
                // The adapter's smallest id is the cursor for the next page. Passing true makes
                // the subscriber append the result to the current list.
                addSubscription(UserApi.getUserFavoritesAsync(
                        adapter.getMinId(), 20)
                        .compose(new ApiScheduler<List<Favorite>>())
                        .subscribe(new MyFavorApiSubscriber(true)));
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Shared result handler for both refresh directions. isLoadMore decides whether a page
     * replaces or extends the adapter's data.
     */
    private class MyFavorApiSubscriber extends DefaultSubscriber<List<Favorite>> {
        boolean isLoadMore;

        public MyFavorApiSubscriber(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void onStart() {
            // The empty view is detached while a load runs, so no empty message appears under the
            // spinner.
            mRefreshView.setEmptyView(null);

        }

        @Override
        public void onError(Throwable e) {
            mRefreshView.onRefreshComplete();
            // On failure the empty view returns with a retry message. The existing adapter
            // contents are left untouched.
            mRefreshView.setEmptyView(mEmptyView);
            mEmptyView.setText("获取收藏信息失败，要不重新试试~");
        }

        @Override
        public void onNext(List<Favorite> o) {
            try {
                mRefreshView.onRefreshComplete();
                mRefreshView.setEmptyView(mEmptyView);
                mEmptyView.setText("还没有任何收藏，赶快去收藏吧~");

                // A short page means no more data. For example, 13 items set PULL_FROM_START and
                // disable pull-up, while exactly 20 keep BOTH, so one more pull-up is allowed and
                // may return fewer. A null result also counts as short.
                if (o == null || o.size() < 20)
                    mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                else
                    mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);

                if (isLoadMore)
                    adapter.addBeans(o);
                else
                    adapter.setBeans(o);
            } catch (Exception ex) {
                // Errors while applying the page are only printed, so the list may be left partly
                // updated.
                ex.printStackTrace();
            }
        }
    }
}
