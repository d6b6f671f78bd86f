/*
 * Shows the signed-in user's pending group requests and lets them accept or refuse each one.
 * onCreate loads the list once through SnsApi.getConfirmGroupRequest and gives every request the
 * myConfirmStyle, which draws an accept and a refuse button. Both buttons send their clicks to
 * this activity's onClick. onClick finds the row's request, sends the matching answer call, and on
 * success swaps the request's style for one that shows the outcome text. The adapter's list of
 * requests is the only state the load step and the click handlers share.
 */
package ucux.app.contact.addmanager;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.Util_dimenKt;

import java.util.List;

import rx.Observable;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.UXApp;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.GroupRequest;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBookAdapterStyle;

/**
 * 类名称：新群请求
 */
public class NewGroupRequestActivity extends BaseActivityWithSkin implements View.OnClickListener{
    NewGroupRequestActivity mActivity = this;
    TextView mEmptyView;
    ListView listView;

    /**
     * Holds the GroupRequest objects added in onNext; requestOf reads them back by row position.
     */
    ContactAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_listview);
            applyThemeColorStatusBar();
            initViews();
            // Runs after initViews because the response handler writes into listView, mAdapter and
            // mEmptyView.
            initDatas();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("群组请求");
        listView = (ListView)findViewById(ucux.live.R.id.listView);
        this.mAdapter = new ContactAdapter(mActivity);
        listView.setAdapter(mAdapter);
        this.mEmptyView = (TextView) findViewById(ucux.app.R.id.empty_view);

    }

    private void initDatas() {
        getConfirmGroupRequests();
    }
    /**
     * Shows a loading dialog while the request runs, then fills the adapter. The dialog is kept in
     * a field of the subscriber so that onError and onNext can close the same one.
     */
    protected void getConfirmGroupRequests() {
        SnsApi.getConfirmGroupRequest()
                .compose(new ApiScheduler<List<GroupRequest>>())
                .subscribe(new DefaultSubscriber<List<GroupRequest>>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在获取数据...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(List<GroupRequest> groupRequests) {
                        // The empty text is attached only once a response arrives, so no
                        // placeholder appears while loading.
                        mEmptyView.setText("暂未有相关数据。");
                        listView.setEmptyView(mEmptyView);
                        // A null or empty result leaves the adapter untouched, so the empty view
                        // set just above is what shows.
                        if (groupRequests != null && groupRequests.size() > 0) {
                            for(GroupRequest g : groupRequests){
                                // Each request carries its own style, which is why answer() can
                                // later restyle a single row.
                                g.setAdapterStyle(myConfirmStyle);
                            }

                            mAdapter.addDatas(groupRequests);
                        }
                        DialogUtil.hideDialog(dialog);
                    }
                });

    }

    /**
     * A field initializer, so it exists before onCreate even though it is declared below the code
     * that uses it.
     */
    private IContactBookAdapterStyle myConfirmStyle = new IContactBookAdapterStyle() {
        @Override
        public int getDefResId() {
            return ucux.app.R.drawable.placeholder_group;
        }

        @Override
        public String getMainName(Object obj) {
            return "";
        }

        @Override
        public String getRemarkName(Object obj) {
            return "";
        }

        @Override
        public boolean isShowArrow() {
            return false;
        }

        // Computed once, when the activity object is built, from the application context rather
        // than the activity.
        int leftPadding = Util_dimenKt.dip(UXApp.instance(), 8);
        int topPadding = Util_dimenKt.dip(UXApp.instance(), 5);

        // Turns the first extra view into the green accept button. Only a TextView is styled.
        @Override
        public void setOtherViewStyle(View otherView) {
            otherView.setVisibility(View.VISIBLE);
            if (otherView != null && otherView instanceof TextView) {
                TextView otherText = (TextView) otherView;
                otherText.setGravity(Gravity.CENTER);
                otherText.setText("同意");
                otherText.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                otherText.setBackgroundResource(ucux.app.R.drawable.selector_conner_deep_green);
                // Clicks are routed to the activity's onClick, which tells the buttons apart by
                // view id (tv_other).
                otherText.setOnClickListener(mActivity);
                otherText.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setOtherView2Style(TextView otherText2) {
            otherText2.setVisibility(View.VISIBLE);
            otherText2.setGravity(Gravity.CENTER);
            otherText2.setText("拒绝");
            otherText2.setPadding(leftPadding, topPadding, leftPadding, topPadding);
            otherText2.setBackgroundResource(ucux.app.R.drawable.selector_conner_deep_green);
            // Handled in onClick under the tv_other2 id.
            otherText2.setOnClickListener(mActivity);
            otherText2.setVisibility(View.VISIBLE);
        }

    };



    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Both buttons of every row share two ids, so the id picks the action and requestOf
            // picks the row.
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.tv_other) {//同意操作
                onAllowClick(v);
            } else if (id == ucux.app.R.id.tv_other2) {//拒绝操作
                onRefuseClick(v);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }
    private void onAllowClick(View v) {
        GroupRequest request = requestOf(v);
        answer(request, SnsApi.confirmUserGroupRequest(request.getRequestID()), "已同意");
    }
    /**
     * The reject call's result is cast to Observable<Object> before it is handed to the generic
     * answer().
     */
    @SuppressWarnings("unchecked")
    private void onRefuseClick(View v) {
        GroupRequest request = requestOf(v);
        answer(request, (Observable<Object>) SnsApi.rejectUserGroupRequest(request.getRequestID()), "已拒绝");
    }

    /** The request of the row whose button was tapped. */
    private GroupRequest requestOf(View v) {
        // getPositionForView walks up from the tapped button to its row. That position indexes the
        // adapter's own list.
        return (GroupRequest) mAdapter.getItem(listView.getPositionForView(v));
    }

    /** Sends the answer; once it is taken the row shows the outcome in place of its buttons. */
    private <T> void answer(final GroupRequest request, Observable<T> task, final String outcome) {
        // The dialog text is passed on to GroupRequestHelper. onDone receives the dialog and
        // closes it here before the row is restyled.
        GroupRequestHelper.run(mActivity, task, "正在处理,请稍后...", new GroupRequestHelper.Callback<T>() {
            @Override
            public void onDone(SweetAlertDialog dialog, T result) {
                DialogUtil.hideDialog(dialog);
                // Only the tapped request changes. notifyDataSetChanged then makes the ListView
                // redraw its rows with the new style.
                request.setAdapterStyle(answeredStyle(outcome));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /** The style of an answered row: the outcome as plain text, no buttons. */
    private IContactBookAdapterStyle answeredStyle(final String outcome) {
        return new IContactBookAdapterStyle() {
            @Override
            public String getMainName(Object obj) {
                return "";
            }

            @Override
            public String getRemarkName(Object obj) {
                return "";
            }

            @Override
            public int getDefResId() {
                return ucux.app.R.drawable.placeholder_group;
            }

            @Override
            public boolean isShowArrow() {
                return false;
            }

            // Clears the green background and the click listener. A recycled row view would
            // otherwise still look like a button and still answer taps.
            @Override
            public void setOtherViewStyle(View otherView) {
                otherView.setVisibility(View.VISIBLE);
                otherView.setBackground(null);
                otherView.setOnClickListener(null);
                ((TextView) otherView).setText(outcome);
            }

            @Override
            public void setOtherView2Style(TextView otherText2) {
                otherText2.setOnClickListener(null);
                // GONE rather than INVISIBLE, so the outcome text keeps the space the refuse
                // button took.
                otherText2.setVisibility(View.GONE);
            }
        };
    }

}
