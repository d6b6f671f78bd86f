/*
 * Shows the message sessions (AppSD rows) in a RecyclerView tab. The list is loaded from SDBiz in
 * the background when the views are set up. Event-bus subscriber methods then add, replace, remove
 * or reload rows, so the fragment is registered in onCreate and unregistered in onDestroy. Taps
 * open a screen chosen by session type. Long presses and swipe menus offer pin, unpin, delete and
 * clear actions, all matched by title in excuteActionSheetItem, which saves the change and
 * refreshes the adapter.
 */
package ucux.app.v4.activitys.home.index;

import andme.core.widget.recycler.ItemDecorationLinearColor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;

import halo.common.android.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscription;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.InfoBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SDBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.contact.addmanager.NewFriendRequestActivity;
import ucux.app.dns.display.DnsMainTopicListActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.v2.InfoListActivityV2;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.home.OnTabDoubleClickListener;
import ucux.app.v4.activitys.session.CloudSdMessageActivity;
import ucux.app.v4.activitys.session.SystemMessageActivity;
import ucux.app.v4.content.MSessionBuilder;
import ucux.app.v4.content.MSessionRecyclerAdapter;
import ucux.arch.exception.UxException;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.MPFollowStatus;
import ucux.enums.SDType;
import ucux.frame.activity.base.impl.UxFragment;
import ucux.frame.api.InfoApi;
import ucux.frame.biz.AppSdBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ISessionAdapter;
import ucux.lib.util.SkinUx;

public class MessageFragment extends UxFragment
        implements SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, OnTabDoubleClickListener,
        View.OnClickListener, View.OnLongClickListener {
    /**
     * The titles also act as action keys, because excuteActionSheetItem compares the clicked title
     * to these constants; changing a text changes both the label and what it matches.
     */
    private static final String ACTION_SHEET_DELETE = "删除";
    private static final String ACTION_SHEET_TOP = "置顶";
    private static final String ACTION_SHEET_CANCEL_TOP = "取消置顶";
    private static final String ACTION_SHEET_CLEAR_MSG = "清除消息";
    /**
     * Swipe menu view types returned by getMenuItemViewType; they are also the swipe item ids and
     * the keys of the swipMenus cache.
     */
    private static final int ACTION_SHEET_TOP_ID = 1;
    private static final int ACTION_SHEET_CANCEL_TOP_ID = 2;
    private static final int ACTION_SHEET_DELETE_ID = 3;
    private static final int ACTION_SHEET_CLEAR_MSG_ID = 4;

    @Override
    public int getMenuViewTypeCount() {
        // Matches the four view types, 1 to 4, that getMenuItemViewType can return.
        return 4;
    }

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so the tagged subscriber methods get
        // events for the fragment's whole life, not only while its view exists.
        AppUtil.registEventBus(this);
    }

    RecyclerView mRecyclerView;
    MSessionRecyclerAdapter adapter;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_index_msg, container, false);
        return contentView;
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        findViews(contentView);
        // The views must be found first, since the load's onNext writes into the adapter created
        // there.
        loadUxAppSd();
    }

    private void loadUxAppSd() {
        // SDBiz.getUxAppSDs runs when the observable is subscribed, with threading set by
        // ApiScheduler; a null result becomes an empty list, so changeItems always receives a
        // list.
        Subscription subscription = Observable.create((Observable.OnSubscribe<List<AppSD>>) subscriber -> {
            List<AppSD> data = SDBiz.getUxAppSDs();
            subscriber.onNext(data == null ? new ArrayList<>() : data);
            subscriber.onCompleted();
        }).compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<AppSD>>() {
                    @Override
                    public void onNext(List<AppSD> appSDs) {
                        adapter.changeItems(appSDs);
                    }
                });
        // The subscription is handed to the fragment's subscription delegate together with its
        // other subscriptions.
        getSubsDelegate().addSubscription(subscription);
    }

    private void findViews(View contentView) {
        // The RecyclerView id is read from ucux.live.R, not from this module's R class.
        mRecyclerView = contentView.findViewById(ucux.live.R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = MSessionBuilder.INSTANCE.createRecyclerAdapter(getActivity());
        // The fragment handles both clicks and long clicks itself; onClick and onLongClick map the
        // clicked row view back to an adapter position.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new ItemDecorationLinearColor(LinearLayout.VERTICAL,
                ContextCompat.getColor(requireContext(),
                        R.color.color_divider), 1, true, false));

        // On a skin change the whole list is rebound so the rows pick up the new skin values.
        registerSkinChangeListener(contentView, () -> {
            adapter.notifyDataSetChanged();
            return true;
        });
    }

    private void registerSkinChangeListener(View contentView, SkinUx.OnSkinChangedListener changedListener) {
        List<SkinAttr> attrs = new ArrayList<>(1);
        attrs.add(new SkinUx.SkinObservable(changedListener));
        // addSkinView may return null; when it returns a view, apply() runs once right away.
        SkinView skinView = getSkinDelegate().addSkinView(contentView, attrs);
        if (skinView != null) skinView.apply();
    }

    @Override
    public void onTabDoubleClick() {
        showNextUnreadPosition();
    }

    SparseArray<SwipeMenu> swipMenus = new SparseArray<>();

    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {
        // Menus are cached by type, so all rows of one type share a single SwipeMenu. Example: an
        // unpinned non-Info session has type 1 and gets a menu with the pin and delete items.
        int key = getMenuItemViewType(position);
        SwipeMenu menu = swipMenus.get(key);
        if (menu == null) {
            menu = new SwipeMenu(context);
            // Types 2 and 4 are pinned sessions (SNO above 0) and get the unpin item; types 1 and
            // 3 are unpinned and get the pin item.
            if (key == ACTION_SHEET_CANCEL_TOP_ID || key == ACTION_SHEET_CLEAR_MSG_ID) {
                SwipeMenuItem topItem = createMenuItem(ACTION_SHEET_CANCEL_TOP, ACTION_SHEET_CANCEL_TOP_ID, context.getResources().getColor(R.color.gray_dark));
                menu.addMenuItem(topItem);
            } else if (key == ACTION_SHEET_TOP_ID || key == ACTION_SHEET_DELETE_ID) {
                SwipeMenuItem topItem = createMenuItem(ACTION_SHEET_TOP, ACTION_SHEET_TOP_ID, Color.rgb(199, 199, 205));
                menu.addMenuItem(topItem);
            }
            // Only the non-Info types 1 and 2 get a delete item. Info sessions (3 and 4) can only
            // pin or unpin by swiping; clearing their messages is offered only in the long-press
            // sheet.
            if (key < ACTION_SHEET_DELETE_ID) {
                SwipeMenuItem deleteItem = createMenuItem(ACTION_SHEET_DELETE, ACTION_SHEET_DELETE_ID, context.getResources().getColor(R.color.button_red));
                menu.addMenuItem(deleteItem);
            }
            swipMenus.put(key, menu);
        }
        return menu;
    }

    /**
     * 创建菜单项
     */
    private SwipeMenuItem createMenuItem(String text, int id, int color) {
        SwipeMenuItem menuItem = new SwipeMenuItem(getActivity());
        menuItem.setBackground(new ColorDrawable(color));
        // Each item is 90dp wide, converted to pixels for the screen density.
        menuItem.setWidth(Util_dimenKt.dip(getActivity(), 90));
        menuItem.setTitle(text);
        menuItem.setId(id);
        menuItem.setTitleSize(14);
        menuItem.setTitleColor(Color.WHITE);
        return menuItem;
    }

    @Override
    public int getMenuItemViewType(int position) {
        // The default of 3 stays if the item lookup or the cast throws, so such a row gets the
        // pin-only menu.
        int result = ACTION_SHEET_DELETE_ID;
        try {
            AppSD data = (AppSD) adapter.getItem(position);
            // Mapping: Info pinned gives 4, Info unpinned 3, any other type pinned 2 and unpinned
            // 1, where pinned means SNO is above 0.
            if (data.getSessionType() == SDType.Info) {
                if (data.getSNO() > 0)
                    result = ACTION_SHEET_CLEAR_MSG_ID;
                else
                    result = ACTION_SHEET_DELETE_ID;
            } else {
                if (data.getSNO() > 0)
                    result = ACTION_SHEET_CANCEL_TOP_ID;
                else
                    result = ACTION_SHEET_TOP_ID;
            }
        } catch (Exception ex) {

        }
        return result;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            AppSD data = (AppSD) adapter.getItem(position);
            // The action is chosen by the tapped item's title, not its id, so swipe menus and the
            // long-press sheet share excuteActionSheetItem.
            String title = menu.getMenuItem(index).getTitle();
            excuteActionSheetItem(title, data);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ContentsKt.getFriendlyMessage(ex));
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private boolean isFocusAppSD(AppSD data) {
        // Every non-MP session passes; an MP account passes only when its follow status is
        // FollowBySelf.
        return (data.getSDType() != SDType.MP.getValue()
                || data.getFollowST() == MPFollowStatus.FollowBySelf.getValue());
    }

    @org.simple.eventbus.Subscriber(tag = "EVENT_ADD_SESSION")
    public void addSessionEvent(AppSD data) {
        try {
            if (!isFocusAppSD(data)) return;
            // Errors here are only logged; nothing is shown to the user.
            adapter.addOrReplace(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("更新会话异常", ex.getMessage());
        }
    }

    @org.simple.eventbus.Subscriber(tag = "EVENT_UPDATE_SESSION")
    public void updateSessionEvent(AppSD data) {
        try {
            if (!isFocusAppSD(data)) return;
            // An update can remove the row when AppSdBiz reports that the session no longer
            // belongs in this tab.
            if (AppSdBiz.INSTANCE.isShowInUxTab(data))
                adapter.addOrReplace(data);
            else
                adapter.delete(data);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("更新会话异常", ex.getMessage());
        }
    }


    @org.simple.eventbus.Subscriber(tag = "EVENT_UPDATE_SESSIONS")
    public void updateSessionsEvent(int sdType) {
        try {
            // Reloads the full list from SDBiz and replaces all adapter items inside this call,
            // not through the background pipeline used by loadUxAppSd.
            List<AppSD> sds = SDBiz.getUxAppSDs();
            adapter.changeItems(sds);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void showNextUnreadPosition() {
        // With zero or one row there is nothing to jump to.
        if (adapter.getItemCount() <= 1) return;
        int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Reached by double-tapping the tab: the search starts at the first visible row, and the
        // adapter picks the next unread position from there.
        mRecyclerView.scrollToPosition(adapter.getNextUnreadPosition(position));
    }

    private void onCustomSessionClick(ISessionAdapter data) throws UxException {

        // The session's command runs first; if it throws UxException, the unread count is not
        // reset and onClick shows the error.
        SDBiz.handleSdCmd(getActivity(), data.getCmdType(), data.getCmd());
        AppSD appSD = (AppSD) data;
        // Unread is cleared, saved to the database, then posted so unread counts elsewhere update.
        appSD.setUnReadCnt(0);
        DaoMaster.INSTANCE.getAppSdDao().insertOrReplace(appSD);
        UnreadHelper.instance().postUpdateAppSd(appSD);
    }

    @Override
    public void onClick(View v) {
        try {
            int pos = mRecyclerView.getChildAdapterPosition(v);
            // getChildAdapterPosition gives -1 (NO_POSITION) for a view without a position;
            // positions past the last item are also ignored.
            if (pos < 0 || pos > adapter.getItemCount() - 1) return;
            ISessionAdapter data = (ISessionAdapter) adapter.getItem(pos);
            switch (data.getSessionType()) {
                case Info:
                    startActivity(InfoListActivityV2.newIntent(((AppSD) data).getBID()));
                    break;
                case PM:
                    IntentUtil.startChat(getActivity(), ChatScene.createChatScene_other(((AppSD) data).getBID(), ChatScene.ChatSceneIdType.TYPE_PMSID), false);
                    break;
                case MP:
                    IntentUtil.startChat(getActivity(), ChatScene.createChatScene_other(((AppSD) data).getBID(), ChatScene.ChatSceneIdType.TYPE_MP_ACC_ID), false);
                    break;
                case ScienceGroup:
                    startActivity(DnsMainTopicListActivity.newIntent(((AppSD) data).getBID()));
                    break;
                case Custom:
                    onCustomSessionClick(data);
                    break;
                case CloudCustom:
                    startActivity(CloudSdMessageActivity.Companion.newIntent(getActivity(), (AppSD) data));
                    break;
                // Local sessions are routed by fixed SDID values; any other SDID opens nothing.
                case Local: {
                    if (((AppSD) data).getSDID() == 100) {
                        startActivity(NewFriendRequestActivity.newIntent());
                    } else if (((AppSD) data).getSDID() == 200) {
                        IntentUtil.runGroupNotifyActy(getActivity());
                    } else if (((AppSD) data).getSDID() == 99) {
                        startActivity(SystemMessageActivity.Companion.newIntent(getActivity()));
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        try {
            int pos = mRecyclerView.getChildAdapterPosition(v);
            if (pos < 0 || pos > adapter.getItemCount() - 1) return false;
            AppSD data = (AppSD) adapter.getItem(pos);
            // The sheet's items follow the session. Example: a pinned Info session gets the unpin
            // and clear items, and an unpinned PM session gets the pin and delete items. This
            // check uses getSDType, while the swipe menu uses getSessionType.
            List<String> itemList = new ArrayList<>(2);
            if (data.getSNO() > 0)
                itemList.add(ACTION_SHEET_CANCEL_TOP);
            else
                itemList.add(ACTION_SHEET_TOP);
            if (data.getSDType() != SDType.Info.getValue())
                itemList.add(ACTION_SHEET_DELETE);
            else
                itemList.add(ACTION_SHEET_CLEAR_MSG);
            showLongActionSheet(itemList, data);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
        // True is returned even after an error, so the long press is always consumed and no click
        // follows it.
        return true;
    }

    private void showLongActionSheet(List<String> listItems, AppSD data) {
        String[] buttons = new String[listItems.size()];
        listItems.toArray(buttons);
        // The theme is set on the activity before the sheet is built, so the sheet picks up the
        // iOS7 style attributes.
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(buttons)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index maps straight into listItems because the buttons array was
                        // copied from it in the same order; the cancel button is not part of it.
                        String buttonName = listItems.get(index);
                        excuteActionSheetItem(buttonName, data);
                    }
                }).show();
    }

    private void excuteActionSheetItem(String buttonName, AppSD data) {
        try {
            if (ACTION_SHEET_TOP.equals(buttonName)) {
                // Pinning sets SNO one above the adapter's highest valid SNO; example: a highest
                // of 3 gives 4. The row is then saved and the list re-sorted.
                data.setSNO((short) (adapter.getValidMaxSNO() + 1));
                SessionBiz.insertSD(data);
                adapter.updateBySort();
            } else if (ACTION_SHEET_CANCEL_TOP.equals(buttonName)) {
                // SNO 0 marks an unpinned session, matching the checks for a value above 0.
                data.setSNO(0);
                SessionBiz.insertSD(data);
                adapter.updateBySort();
            } else if (ACTION_SHEET_DELETE.equals(buttonName)) {
                // The session's BID is looked up as a PM session id. If that PM session is saved,
                // the stored row is kept but emptied; otherwise the AppSD record is deleted from
                // the database. In both cases the row leaves the adapter.
                PMSessionResult pmSession = PMBiz.getPMSessionResultByPMSID(data.getBID());
                if (null != pmSession && pmSession.getIsSave()) {
                    data.setDesc("");
                    data.setUnReadCnt(0);
                    SessionBiz.insertOrReplaceSD(data);
                } else {
                    AppSdBiz.INSTANCE.deleteAppSdDB(data);
                }
                adapter.delete(data);
                // Unread totals are recomputed because the deleted row may have held unread
                // messages.
                UnreadHelper.instance().postUpdateAllAppSD();
            } else if (ACTION_SHEET_CLEAR_MSG.equals(buttonName)) {
                // Clearing first asks for confirmation; clearInfoSdMsg runs only from the dialog's
                // callback and reuses that dialog.
                InfoBiz.showInfoRemoveAlert(getActivity(), dialog -> clearInfoSdMsg(dialog, data));
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    private void clearInfoSdMsg(final SweetAlertDialog dialog, final AppSD data) {
        // The server clears first; local unread and description are cleared only in onNext, after
        // the request succeeds.
        InfoApi.clearAllSelfInfoRecMbrsAsync(data.getBID())
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart turns the confirmation dialog into a progress dialog that can't
                        // be cancelled and has no buttons, so it can't be closed while the request
                        // runs.
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.showCancelButton(false);
                        dialog.showConfirmButton(false);
                        dialog.setContentText("正在清除，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the same dialog shows the error through AppUtil.toError.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object s) {
                        InfoBiz.clearInfoSessionUnreadAndDesc(data);
                        AppUtil.showTostMsg(getContext(), "已清除。");
                        // The dialog is dismissed only after local data is cleared and the toast
                        // is shown.
                        dialog.dismiss();
                    }
                });
    }
}
