/*
 * Shows the receivers of one info item, split into unread, read-but-unsigned, signed and SMS-sent
 * tabs, with a name search and a one-tap reminder. onCreate reads the group id and info id from
 * the intent, creates the presenter with this activity as its view, then initListView adds the
 * search and tab headers, attaches the adapter and asks the presenter for the members.
 * renderInfoRcv hands the returned list to the adapter, which sorts it into buckets, and then
 * refreshes the tab counts. The radio group and the search button switch which bucket the adapter
 * shows, and onAdapterTypeChanged keeps the reminder button visible only for the unread and
 * unsigned buckets.
 */
package ucux.app.info.rcv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import halo.common.android.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ms.view.alert.ActionSheet;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.arch.content.AlertBuilder;
import ucux.arch.exception.UxException;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.DialogUtil;
import ucux.lib.util.DateFormater;

/**
 * Acts as its own listener for the back button, the search button and the reminder button, and for
 * tab changes in the radio group.
 */
public class InfoSignActivity extends BaseActivityWithSkin
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, InfoRcvView {

    ListView mListView;
    InfoSignAdapter adapter;

    SearchView mSearchView;

    RadioButton rbUnread, rbSms, rbSign, rbRead;
    RadioGroup signGroup;

    private LinearLayout layoutTab;
    private View viewTab;

    Button alertBtn;

    /**
     * Both ids come from the intent; onCreate rejects the screen if either is -1.
     */
    long gid, infoId;
    InfoRcvPresenter mPresenter;

    /**
     * The extra keys must match the ones onCreate reads: "EXTRA_PRIMARY" carries gid and
     * "extra_data" carries infoId.
     */
    public static Intent newIntent(Context context, final long gid, long infoId) {
        Intent i = new Intent(context, InfoSignActivity.class);
        i.putExtra("EXTRA_PRIMARY", gid);
        i.putExtra("extra_data", infoId);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure here, including missing extras, goes to AppUtil.screenLoadError instead of
        // crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();
            gid = getIntent().getLongExtra("EXTRA_PRIMARY", -1);
            infoId = getIntent().getLongExtra("extra_data", -1);
            // -1 is the default returned when an extra is absent, so a missing id and an id that
            // really is -1 are both rejected.
            if (gid == -1 || infoId == -1) throw new UxException("数据extra初始化异常。");
            // The presenter must exist before initListView, because that method starts the member
            // request.
            mPresenter = new InfoRcvPresenter(this);
            findViews();
            initListView();
        }
        catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        View.OnClickListener clickListener = this;
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(clickListener);

        ((TextView)findViewById(ucux.bl.R.id.navTitle)).setText("签收");
    }

    private void initListView() {

        mListView = (ListView) findViewById(ucux.live.R.id.listView);

        // The SearchView is added first, so it sits above the tab header in the list.
        mSearchView =new SearchView(this);
        mListView.addHeaderView(mSearchView);
        mSearchView.setOnSearchClickListener(this);
        // The SearchView is detached as a text watcher of its own edit text; the list here changes
        // only through onSearchClick.
        mSearchView.getEditText().removeTextChangedListener(mSearchView);
        mSearchView.getButton().setEnabled(true);
        mSearchView.getButton().setTextColor(Color.WHITE);
        mSearchView.getButton().setBackgroundResource(R.drawable.selector_conner_deep_green);

        // The tabs are wrapped in a container that stays in the list, so onSearchClick can remove
        // viewTab and add it back without touching the list's headers.
        layoutTab = new LinearLayout(this);
        viewTab = this.getLayoutInflater().inflate(R.layout.layout_info_sign_header,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewTab.setLayoutParams(layoutParams);
        layoutTab.addView(viewTab);
        mListView.addHeaderView(layoutTab);

        signGroup = (RadioGroup) findViewById(R.id.sign_group);
        signGroup.setOnCheckedChangeListener(this);
        rbUnread = (RadioButton) findViewById(R.id.unread_radio);
        rbRead = (RadioButton) findViewById(R.id.read_unsigh_radio);
        rbSign = (RadioButton) findViewById(R.id.sighed_radio);
        rbSms= (RadioButton) findViewById(R.id.sms_radio);

        adapter = new InfoSignAdapter();

        // With the empty view on, an empty bucket is shown as a single message row instead of a
        // blank list.
        adapter.setEmptyView(true, "");
        mListView.setAdapter(adapter);

        // The member request is registered through addSubscription; the result comes back through
        // renderInfoRcv.
        addSubscription(mPresenter.requestRcvMembers(gid,infoId));

        initAlertButton();
    }

    /**
     * The button is appended under the list in layout_root and starts visible, which matches the
     * adapter's initial Unread type.
     */
    private void initAlertButton() {
        alertBtn = new Button(mActivity);
        alertBtn.setText("一键提醒");
        alertBtn.setTextColor(getResources().getColor(R.color.skin_primary_dark_to_bright_pressed));
        alertBtn.setBackgroundResource(R.drawable.selector_border_top_white_gray);
        // 12 dp is converted to pixels for the current screen density before being used as padding
        // on all four sides.
        final int padding = Util_dimenKt.dip(this,12);
        alertBtn.setPadding(padding, padding, padding, padding);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout_root);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(alertBtn, layoutParams);
        alertBtn.setOnClickListener(this);
    }

    @Override
    public void renderInfoRcv(List<? extends InfoReceiveMember> items) {
        adapter.setBeans(items);
        setTabValues();
    }

    /**
     * Each label shows its bucket size; for example, 3 unread members give "未阅(3)". The read tab
     * uses getReadCnt, which counts read-but-unsigned members.
     */
    protected void setTabValues() {
        rbUnread.setText(String.format("未阅(%d)", adapter.getUnreadCnt()));
        rbRead.setText(String.format("已阅未签(%d)", adapter.getReadCnt()));
        rbSign.setText(String.format("已签(%d)", adapter.getSignedCnt()));
        rbSms.setText(String.format("已发短信(%d)", adapter.getSmsCnt()));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            if (checkedId == R.id.unread_radio) {
                adapter.changeAdapterType(SignAdapterType.Unread);
            } else if (checkedId == R.id.read_unsigh_radio) {
                adapter.changeAdapterType(SignAdapterType.UnSigned);
            } else if (checkedId == R.id.sighed_radio) {
                adapter.changeAdapterType(SignAdapterType.Signed);
            } else if (checkedId == R.id.sms_radio) {
                adapter.changeAdapterType(SignAdapterType.Sms);
            }

            // Button visibility is recomputed from the adapter's actual type after the switch.
            onAdapterTypeChanged(adapter.adapterType);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Searched, Signed and Sms all hide the reminder button, since reminders are sent only to
     * unread or unsigned members.
     */
    public void onAdapterTypeChanged(SignAdapterType type) {
        if (type == SignAdapterType.Unread || type == SignAdapterType.UnSigned)
            alertBtn.setVisibility(View.VISIBLE);
        else alertBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == mSearchView.getSearchBtnId()) {
                onSearchClick();
            }
            else if (v == alertBtn){
                showAlertActionSheet();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    final static String ASM_SYSTEM = "系统消息", ASM_SMS = "短信提醒", ASM_VOICE = "语音提醒";
    /**
     * The target code comes from the checked tab: unread gives 1, read-but-unsigned gives 2, and
     * any other tab opens no sheet.
     */
    private void showAlertActionSheet() {
        int optType;
        if(signGroup.getCheckedRadioButtonId() == R.id.unread_radio)
            optType = 1;
        else if(signGroup.getCheckedRadioButtonId() == R.id.read_unsigh_radio)
            optType = 2;
        else return;

        final String[] menus = new String[]{ASM_SYSTEM, ASM_SMS, ASM_VOICE};
        // A final copy is needed so the anonymous callback can capture it.
        final int finalOptType = optType;

        AlertBuilder.buildActionSheet(this, menus,
                new Function2<ActionSheet, Integer, Unit>() {
                    @Override
                    public Unit invoke(final ActionSheet actionSheet, final Integer pos) {
                        // pos indexes menus, and the chosen label picks the channel code: 0
                        // system, 1 SMS, 2 voice. For example, choosing the second item while the
                        // unread tab is checked calls requestAlert(infoId, 1, 1).
                        final String txt = menus[pos];
                        if (ASM_SYSTEM.equals(txt)) {
                            mPresenter.requestAlert(infoId, 0, finalOptType);//系统提醒
                        } else if (ASM_SMS.equals(txt)) {
                            mPresenter.requestAlert(infoId, 1, finalOptType);//短信提醒
                        } else if (ASM_VOICE.equals(txt)) {
                            mPresenter.requestAlert(infoId, 2, finalOptType);//语音提醒
                        }

                        return Unit.INSTANCE;
                    }
                })
                .show();
    }

    /**
     * An empty query restores the bucket shown before searching and brings the tabs back. A
     * non-empty query hides the tabs and shows only the matches.
     */
    private void onSearchClick() {
        String txt = mSearchView.getText().toString().trim();
        if(TextUtils.isEmpty(txt)){
            adapter.changeDataType();
            // The child-count check stops viewTab from being added twice; adding a view that
            // already has a parent throws IllegalStateException.
            if(layoutTab.getChildCount() == 0)
                layoutTab.addView(viewTab);
        }
        else{
            layoutTab.removeView(viewTab);
            adapter.changeSearchType(txt);

        }
        onAdapterTypeChanged(adapter.adapterType);


    }

    /**
     * Keeps five member lists filled by setBeans, and adapterType decides which one getCount,
     * getItem, getItemId and getView read.
     */
    private class InfoSignAdapter extends BaseAdapter {

        SignAdapterType adapterType = SignAdapterType.Unread;

        private boolean isShowEmptyView = false;
        private String emptyString = "";
        private final static int TYPE_ITEM = 0;
        private final static int TYPE_EMPTY_VIEW = 1;

        /**
         * Reads adapterType at bind time, so the same row layout shows a different remark per
         * bucket. Unread and Sms rows show no remark.
         */
        private InfoRcvRemarkDecorator remarkDecorator = new InfoRcvRemarkDecorator() {
            @Override
            public void decorateRemark(InfoReceiveMember mem, TextView txtRemark) {
                if(adapterType == SignAdapterType.UnSigned){
                    txtRemark.setVisibility(View.VISIBLE);
                    // Unsigned rows show when the member received the item, and signed rows show
                    // when they signed.
                    txtRemark.setText(DateFormater.toFriendlyString(mem.getRvDate()));
                } else if(adapterType == SignAdapterType.Signed){
                    txtRemark.setVisibility(View.VISIBLE);
                    txtRemark.setText(DateFormater.toFriendlyString(mem.getSignDate()));
                } else if(adapterType == SignAdapterType.Sms){
                    txtRemark.setVisibility(View.GONE);
                } else if(adapterType == SignAdapterType.Searched){
                    txtRemark.setVisibility(View.VISIBLE);

                    String txt;
                    // Members that are not read fall through to the last text, even when they are
                    // signed.
                    if (mem.IsRead && mem.IsSign) txt = "已阅读/已签收";
                    else if (mem.IsRead && !mem.IsSign) txt = "已阅读/未签收";
                    else txt = "未阅读/未签收";
                    if(mem.IsSendSms)
                        txt += "/已发短信";
                    txtRemark.setText(txt);
                } else{
                    txtRemark.setVisibility(View.GONE);
                }
            }
        };

        private List<InfoReceiveMember> mUnreadBeans = new ArrayList<>();
        private List<InfoReceiveMember> mUnSignedBeans = new ArrayList<>();
        private List<InfoReceiveMember> mSignedBeans = new ArrayList<>();

        private  List<InfoReceiveMember> mSearchBeans = new ArrayList<>();

        private  List<InfoReceiveMember> mSmsBeans = new ArrayList<>();

        /**
         * Bucket shown before the current search began. It is null until the first search, so
         * changeDataType does nothing before then.
         */
        private SignAdapterType datatype;

        public InfoSignAdapter() {

        }

        public void setEmptyView(boolean isShowEmptyView, String msg) {
            this.isShowEmptyView = isShowEmptyView;
            this.emptyString = msg;
        }

        /**
         * A repeated selection of the same type skips the refresh.
         */
        public void changeAdapterType(SignAdapterType adapterType1) {
            if (adapterType != adapterType1) {
                adapterType = adapterType1;
                notifyDataSetChanged();
            }
        }

        /**
         * Matches if the name contains the query as typed, or if its upper-case or lower-case form
         * does. So "ab" matches "AB", but "Ab" does not match "ab". A null or empty name never
         * matches.
         */
        private boolean isSearchData(InfoReceiveMember mem, String val){
            return !TextUtils.isEmpty(mem.getRvName())  && (mem.getRvName().contains(val) || mem.getRvName().toUpperCase().contains(val)
                    || mem.getRvName().toLowerCase().contains(val));
        }

        public void changeSearchType(String val) {

            mSearchBeans.clear();
            // The pre-search bucket is saved only on entering search, so a second search in a row
            // still returns to the original tab.
            if(adapterType != SignAdapterType.Searched) {
                datatype = adapterType;
                adapterType = SignAdapterType.Searched;
            }


            // Removing before adding keeps a member that sits in several buckets, such as signed
            // and SMS, in the results only once, at its last matching bucket. Bucket order is
            // signed, unsigned, unread, SMS, and the removal relies on List.remove(Object) and the
            // member's equals.
            for (InfoReceiveMember mem : mSignedBeans) {
                if(isSearchData(mem,val)){
                    mSearchBeans.remove(mem);
                    mSearchBeans.add(mem);
                }

            }

            for (InfoReceiveMember mem : mUnSignedBeans) {
                if(isSearchData(mem,val)){
                    mSearchBeans.remove(mem);
                    mSearchBeans.add(mem);
                }

            }
            for (InfoReceiveMember mem : mUnreadBeans) {
                if(isSearchData(mem,val)){
                    mSearchBeans.remove(mem);
                    mSearchBeans.add(mem);
                }


            }
            for (InfoReceiveMember mem : mSmsBeans) {
                if(isSearchData(mem,val)){
                    mSearchBeans.remove(mem);
                    mSearchBeans.add(mem);
                }


            }

            notifyDataSetChanged();
        }

        /**
         * Leaves datatype set, so a later empty search still restores that same bucket.
         */
        public void changeDataType() {
            if(datatype == null) return;

            mSearchBeans.clear();
            adapterType = datatype;
            notifyDataSetChanged();
        }

        /**
         * Size of the bucket selected by adapterType; getCount and isEmptyView both build on it.
         */
        private int getDataCount() {
            int cnt = 0;
            switch (adapterType) {
                case Unread: {
                    cnt = mUnreadBeans.size();
                    break;
                }
                case UnSigned: {
                    cnt = mUnSignedBeans.size();
                    break;
                }
                case Signed: {
                    cnt = mSignedBeans.size();
                    break;
                }
                case Searched: {
                    cnt = mSearchBeans.size();
                    break;
                }
                case Sms: {
                    cnt = mSmsBeans.size();
                    break;
                }
            }
            return cnt;
        }

        @Override
        public int getCount() {
            // Returns one row for the empty message when the bucket is empty and the empty view is
            // on.
            if (getDataCount() == 0 && isShowEmptyView) {
                return 1;
            } else {
                return getDataCount();
            }
        }

        @Override
        public Object getItem(int position) {
            // The empty row has no member, so it returns the Integer 0.
            if (isEmptyView(position)) return 0;

            Object item = 0;
            switch (adapterType) {
                case Unread: {
                    item = mUnreadBeans.get(position);
                    break;
                }
                case UnSigned: {
                    item = mUnSignedBeans.get(position);
                    break;
                }
                case Signed: {
                    item = mSignedBeans.get(position);
                    break;
                }
                case Searched: {
                    item = mSearchBeans.get(position);
                    break;
                }
                case Sms: {
                    item = mSmsBeans.get(position);
                    break;
                }
            }

            return item;
        }

        @Override
        public long getItemId(int position) {

            // The empty row gets id 0; member rows use the receiver's RvID.
            if (isEmptyView(position)) return 0;

            long itemId = 0;
            switch (adapterType) {
                case Unread: {
                    itemId = mUnreadBeans.get(position).getRvID();
                    break;
                }
                case UnSigned: {
                    itemId = mUnSignedBeans.get(position).getRvID();
                    break;
                }
                case Signed: {
                    itemId = mSignedBeans.get(position).getRvID();
                    break;
                }
                case Searched: {
                    itemId = mSearchBeans.get(position).getRvID();
                    break;
                }
                case Sms: {
                    itemId = mSmsBeans.get(position).getRvID();
                    break;
                }
            }

            return itemId;
        }

        public int getUnreadCnt() {
            return mUnreadBeans.size();
        }

        public int getSignedCnt() {
            return mSignedBeans.size();
        }

        public int getSmsCnt(){return mSmsBeans.size();}

        /**
         * Counts members who read the item but did not sign it.
         */
        public int getReadCnt() {
            return mUnSignedBeans.size();
        }

        /**
         * A null list is ignored and the old buckets stay. For a non-null list, a member who has
         * not read and has no SMS goes to Unread, and a read member goes to Signed or UnSigned by
         * IsSign. Any member with IsSendSms also goes to Sms, so an unread member sent an SMS
         * appears only under Sms, while a read one appears twice.
         */
        public void setBeans(List<? extends InfoReceiveMember> beans) {
            if (beans == null) return;
            mUnreadBeans.clear();
            mUnSignedBeans.clear();
            mSignedBeans.clear();
            mSearchBeans.clear();
            mSmsBeans.clear();
            for (InfoReceiveMember mem : beans) {
                if (mem.IsRead == false && !mem.IsSendSms)
                    mUnreadBeans.add(mem);
                if (mem.IsRead == true) {
                    if (mem.IsSign == false)
                        mUnSignedBeans.add(mem);
                    else mSignedBeans.add(mem);
                }
                if(mem.IsSendSms)
                    mSmsBeans.add(mem);

            }
            notifyDataSetChanged();

        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (isEmptyView(position)) {
                return TYPE_EMPTY_VIEW;
            } else return TYPE_ITEM;
        }

        /**
         * Position is not checked: when the bucket is empty, getCount is 1, so position 0 is the
         * only row.
         */
        public boolean isEmptyView(int position) {
            return isShowEmptyView && getDataCount() == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == TYPE_EMPTY_VIEW) return getEmptyView(position, convertView, parent);
            return getContentView(position, convertView, parent);
        }

        /**
         * The root of the inflated layout is used as a TextView, and it always shows the same
         * fixed no-result text.
         */
        private View getEmptyView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity)
                        .inflate(R.layout.share_view_empty_view_text, null);
                convertView.setVisibility(View.VISIBLE);
            }
            ((TextView) convertView).setText("小优未搜索到相关内容");
            return convertView;
        }

        public View getContentView(int position, View view, ViewGroup parent) {
            InfoRcvVH vh;
            // The view holder is created once per inflated row and stored as the tag; recycled
            // rows reuse it.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.adapter_info_sign, null);
                vh = new InfoRcvWithRemarkVH(view, remarkDecorator);
                view.setTag(vh);
            } else {
                vh = (InfoRcvVH) view.getTag();
            }
            bindValue(vh, position);
            return view;
        }

        /**
         * Picks the member from the current bucket, with Unread as the fallback branch.
         */
        public void bindValue(InfoRcvVH vh, int pos) {
            InfoReceiveMember mem;
            if (adapterType == SignAdapterType.UnSigned) {
                mem = mUnSignedBeans.get(pos);
            } else if (adapterType == SignAdapterType.Signed) {
                mem = mSignedBeans.get(pos);
            }
            else if(adapterType == SignAdapterType.Sms){
                mem = mSmsBeans.get(pos);
            }
            else if (adapterType == SignAdapterType.Searched) {
                mem = mSearchBeans.get(pos);
            } else {
                mem = mUnreadBeans.get(pos);
            }
            vh.bindValue(mem);

        }
    }

    /**
     * Searched is not a tab; it marks that the list is showing search results.
     */
    private enum SignAdapterType {
        Unread, UnSigned, Signed,Sms,Searched
    }

    @Override
    public void alertMessage(String msg) {
        AlertBuilder.buildAlert(this, msg, "提醒成功",
                new Pair<>("确定", new Function1<SweetAlertDialog, Unit>() {
                    @Override
                    public Unit invoke(SweetAlertDialog sweetAlertDialog) {
                        DialogUtil.hideDialog(sweetAlertDialog);
                        return Unit.INSTANCE;
                    }
                }), null, true, true, true, 2);
    }
}
