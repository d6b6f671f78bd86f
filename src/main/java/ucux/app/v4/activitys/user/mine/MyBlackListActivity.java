/*
 * Lists the blacklisted users and lets the user remove them with a swipe menu. findViews attaches
 * an adapter with no data and starts a network load. onResume reads the list from the local
 * database, and each source replaces the adapter's data when it arrives. The swipe item opens a
 * confirmation dialog, and confirming turns that same dialog into a progress view while the server
 * call runs. On success the user is removed from the local database and from the adapter list.
 * Tapping a row opens that user's detail screen.
 */
package ucux.app.v4.activitys.user.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import halo.common.android.Util_dimenKt;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.adapters.MenuImg2TxtAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.biz.UserBiz;
import ucux.frame.mvp.DefaultSubscriber;

/**
 * 黑名单
 */

public class MyBlackListActivity extends BaseActivityWithSkin
        implements View.OnClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    /**
     * Swipe list that shows the blacklist; taps and menu clicks both come back to this activity.
     */
    SwipeMenuListView mListView;
    /**
     * Holds the User rows that onItemClick and onMenuItemClick cast back from getItem.
     */
    MenuImg2TxtAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_swiplistview_morebtn);
            applyThemeColorStatusBar();
            findViews();
            // Registers this activity with the app's event bus after the views are set up.
            AppUtil.registEventBus(this);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        findViewById(ucux.app.R.id.navMore).setVisibility(View.GONE);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("黑名单");
        mListView = (SwipeMenuListView) findViewById(ucux.live.R.id.listView);
        mListView.setOnItemClickListener(this);
        // Created with a null list; initDataAsync and onResume fill it later.
        mAdapter = new MenuImg2TxtAdapter(this, null);
        mListView.setAdapter(mAdapter, this);
        mListView.setMenuCreator(this);
        mListView.setOnMenuItemClickListener(this);
        // The load starts from findViews, so it begins during onCreate, before the first onResume.
        initDataAsync();
    }

    private void initDataAsync() {
        // Errors are passed only to the base subscriber, so a failed load leaves the current list
        // in place.
        addSubscription(
                UserBiz.INSTANCE.getBlackListAsync()
                        .compose(new ApiScheduler<List<User>>())
                        .subscribe(new DefaultSubscriber<List<User>>() {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                            @Override
                            public void onNext(List<User> data) {
                                super.onNext(data);
                                mAdapter.setDatas(data);
                            }
                        }));
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Rereads the database on every return to the screen. A failure only prints a stack
            // trace and leaves the list unchanged.
            List<User> users = UserBiz.INSTANCE.queryBlackListDB();
            mAdapter.setDatas(users);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any click here closes the
        // screen.
        finish();
    }

    /**
     * Built once and returned for every row.
     */
    SwipeMenu deleteMenu;

    @Override
    public SwipeMenu getSwipeMenu(Context context, int pos) {
        if (deleteMenu == null) {
            deleteMenu = new SwipeMenu(context);
            deleteMenu.setShowMenu(true);
            deleteMenu.setShowTopDivider(false);
            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            // Red background for the single "remove" item.
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            deleteItem.setWidth(Util_dimenKt.dip(this, 90));
            deleteItem.setTitle("移出黑名单");
            // onMenuItemClick ignores the item index, so the id is not read there.
            deleteItem.setId(1);
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);
            deleteMenu.addMenuItem(deleteItem);
        }
        return deleteMenu;
    }

    @Override
    public int getMenuViewTypeCount() {
        // One menu layout for all rows, matching the constant type returned below.
        return 1;
    }

    @Override
    public int getMenuItemViewType(int position) {
        return 1;
    }

    @Override
    public boolean onMenuItemClick(int pos, SwipeMenu menu, int index) {
        try {
            // The swipe position is used directly as the adapter index.
            User sr = (User) mAdapter.getItem(pos);
            delBlackList(sr);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
        // Returning true reports the click as handled.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            // Converts a list position to an adapter index. Example: with one header, a tap at
            // position 3 gives index 2. Header taps go negative and positions past the last row
            // are ignored.
            pos -= mListView.getHeaderViewsCount();
            if (pos < 0 || pos > mAdapter.getCount() - 1) return;
            User rqInfo = (User) mAdapter.getItem(pos);
            ContactDetailMgr.runUserDetailActy(this, rqInfo);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void delBlackList(final User u) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        // Confirmation text includes the user's name; delBlackListAsync reuses this dialog after
        // the confirm tap.
        dialog.setContentText(String.format("确定将'%s'移出黑名单？", u.getName()));
        dialog.
                setConfirmText("确定").
                setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Passes the same dialog so it becomes the progress and result view
                        // instead of opening a second one.
                        delBlackListAsync(u, dialog);
                    }
                }).
                setCancelText("取消").
                show();
    }

    private void delBlackListAsync(final User u, final SweetAlertDialog dialog) {
        // Switches the confirmation dialog to progress in place before the request starts.
        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        dialog.setContentText("正在处理请稍后...");
        addSubscription(UserApi.deleteBlackListAsync(u.getUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the dialog shows the error and the user stays in the list.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Order on success: remove from the database, remove the row from the
                        // adapter's list, refresh the list, then toast and close the dialog.
                        UserBiz.INSTANCE.removeBlackListDB(u.getUID());
                        // List.remove(Object) removes the first element equal to u, which is the
                        // object taken from this list.
                        mAdapter.getDatas().remove(u);
                        mAdapter.notifyDataSetChanged();
                        AppUtil.showTostMsg(MyBlackListActivity.this, "已移出");
                        dialog.dismiss();
                    }
                })
        );
    }

}
