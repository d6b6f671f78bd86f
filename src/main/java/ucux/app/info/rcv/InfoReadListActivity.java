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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.biz.InfoBiz;
import ucux.app.components.HeadHolder;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.app.views.widgets.SearchView;
import ucux.arch.exception.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.base.ApiSubscriber;
import ucux.lib.util.DateFormater;

public class InfoReadListActivity extends BaseActivityWithSkin implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    SearchView mSearchView;
    ListView mListView;
    RadioGroup signGroup;
    RadioButton rbUnread, rbRead, rbSign, rbSms;
    InfoSignAdapter adapter;

    long gid;
    long infoId;

    private static enum SignAdapterType {
        Unread, Read,
        /**
         * 搜索结果。
         */
        Searched,
        /**
         * 短信。
         */
        Sms
    }

    private LinearLayout layoutTab;
    private View viewTab;

    public static Intent newIntent(Context context, long gid, long infoId) {
        Intent intent = new Intent(context, InfoReadListActivity.class);
        intent.putExtra("EXTRA_PRIMARY", gid);
        intent.putExtra("extra_data", infoId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_listview);
            applyThemeColorStatusBar();
            gid = getIntent().getLongExtra("EXTRA_PRIMARY", -1);
            infoId = getIntent().getLongExtra("extra_data", -1);
            if (gid == -1 || infoId == -1)
                throw new UxException("数据extra初始化异常。");
            findViews();
            initListView();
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
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("阅读情况");
    }

    private void initListView() {
        mListView = findViewById(ucux.live.R.id.listView);
        mSearchView = new SearchView(this);
        mListView.addHeaderView(mSearchView);
        mSearchView.setOnSearchClickListener(this);
        mSearchView.getEditText().removeTextChangedListener(mSearchView);
        mSearchView.getButton().setEnabled(true);
        mSearchView.getButton().setTextColor(Color.WHITE);
        mSearchView.getButton().setBackgroundResource(ucux.app.R.drawable.selector_conner_deep_green);
        layoutTab = new LinearLayout(this);
        viewTab = getLayoutInflater().inflate(ucux.app.R.layout.layout_info_sign_header, null);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewTab.setLayoutParams(tabParams);
        layoutTab.addView(viewTab);
        mListView.addHeaderView(layoutTab);
        signGroup = findViewById(ucux.app.R.id.sign_group);
        signGroup.setOnCheckedChangeListener(this);
        rbUnread = findViewById(ucux.app.R.id.unread_radio);
        rbUnread.setText("未阅读");
        rbRead = findViewById(ucux.app.R.id.read_unsigh_radio);
        rbRead.setText("已阅读");
        rbSign = findViewById(ucux.app.R.id.sighed_radio);
        rbSign.setVisibility(View.GONE);
        rbSms = findViewById(ucux.app.R.id.sms_radio);
        rbSms.setText("已发送短信");
        adapter = new InfoSignAdapter();
        adapter.setEmptyView(true, "");
        mListView.setAdapter(adapter);

        intDataAsync();
    }

    private void intDataAsync() {
        InfoBiz.getInfoRecMbrs(gid, infoId)
                .compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<List<InfoReceiveMember>>() {
                    @Override
                    public void onError(Throwable t) {
                        showRequestError(t);
                    }

                    @Override
                    public void onNext(List<InfoReceiveMember> entities) {
                        adapter.setBeans(entities);
                        setTabValues();
                        hideRequestLoading();
                    }

                    @Override
                    public void onStart() {
                        showRequestLoading("正在获取数据，请稍后...");
                    }
                });

    }

    protected void setTabValues() {
        rbUnread.setText(String.format("未阅(%d)", adapter.getUnreadCnt()));
        rbRead.setText(String.format("已阅(%d)", adapter.getReadCnt()));
        rbSms.setText(String.format("已发短信(%d)", adapter.getSmsCnt()));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            if (checkedId == ucux.app.R.id.unread_radio) {
                adapter.changeAdapterType(SignAdapterType.Unread);
            } else if (checkedId == ucux.app.R.id.read_unsigh_radio) {
                adapter.changeAdapterType(SignAdapterType.Read);
            } else if (checkedId == ucux.app.R.id.sms_radio) {
                adapter.changeAdapterType(SignAdapterType.Sms);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (view.getId() == mSearchView.getSearchBtnId()) {
                onSearchClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onSearchClick() {
        String key = mSearchView.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            adapter.changeDataType();
            if (layoutTab.getChildCount() == 0)
                layoutTab.addView(viewTab);
        } else {
            layoutTab.removeView(viewTab);
            adapter.changeSearchType(key);
        }
    }

    private class InfoSignAdapter extends BaseAdapter {

        private final static int TYPE_EMPTY_VIEW = 1;
        private final static int TYPE_ITEM = 0;

        SignAdapterType adapterType = SignAdapterType.Unread;

        private boolean isShowEmptyView = false;
        private String emptyString = "";

        private List<InfoReceiveMember> mUnreadBeans;
        private List<InfoReceiveMember> mReadBeans;
        private List<InfoReceiveMember> mSearchBeans;
        private List<InfoReceiveMember> mSmsBeans;

        public InfoSignAdapter() {
            mUnreadBeans = new ArrayList<>();
            mReadBeans = new ArrayList<>();
            mSearchBeans = new ArrayList<>();
            mSmsBeans = new ArrayList<>();
        }

        public void setEmptyView(boolean isEmptyView, String content) {
            this.isShowEmptyView = isEmptyView;
            this.emptyString = content;
        }

        public void changeAdapterType(SignAdapterType type) {
            if (adapterType != type) {
                adapterType = type;
                notifyDataSetChanged();
            }
        }

        private boolean isSearchData(InfoReceiveMember bean, String changeToSearchStr) {
            return !TextUtils.isEmpty(bean.getRvName()) && (bean.getRvName().contains(changeToSearchStr) ||
                    bean.getRvName().toUpperCase().contains(changeToSearchStr) ||
                    bean.getRvName().toLowerCase().contains(changeToSearchStr));
        }

        public void changeSearchType(String changeToSearchStr) {
            mSearchBeans.clear();
            if (adapterType != SignAdapterType.Searched) {
                datatype = adapterType;
                adapterType = SignAdapterType.Searched;
            }
            for (InfoReceiveMember readInfo : mReadBeans) {
                if (isSearchData(readInfo, changeToSearchStr)) {
                    mSearchBeans.remove(readInfo);
                    mSearchBeans.add(readInfo);
                }
            }

            for (InfoReceiveMember unReadInfo : mUnreadBeans) {
                if (isSearchData(unReadInfo, changeToSearchStr)) {
                    mSearchBeans.remove(unReadInfo);
                    mSearchBeans.add(unReadInfo);
                }
            }

            for (InfoReceiveMember readSmsInfo : mSmsBeans) {
                if (isSearchData(readSmsInfo, changeToSearchStr)) {
                    mSearchBeans.remove(readSmsInfo);
                    mSearchBeans.add(readSmsInfo);
                }
            }
            notifyDataSetChanged();
        }

        private SignAdapterType datatype;

        public void changeDataType() {
            if (datatype == null)
                return;
            mSearchBeans.clear();
            adapterType = datatype;
            notifyDataSetChanged();
        }

        private int getDataCount() {
            switch (adapterType) {
                case Unread:
                    return mUnreadBeans.size();
                case Read:
                    return mReadBeans.size();
                case Searched:
                    return mSearchBeans.size();
                case Sms:
                    return mSmsBeans.size();
                default:
                    return 0;
            }
        }

        @Override
        public int getCount() {
            if (getDataCount() == 0 && isShowEmptyView)
                return 1;
            return getDataCount();
        }

        @Override
        public Object getItem(int i) {
            if (isEmptyView(i))
                return 0;

            switch (adapterType) {
                case Unread:
                    return mUnreadBeans.get(i);
                case Read:
                    return mReadBeans.get(i);
                case Searched:
                    return mSearchBeans.get(i);
                case Sms:
                    return mSmsBeans.get(i);
            }
            return 0;
        }

        @Override
        public long getItemId(int i) {
            if (isEmptyView(i))
                return 0;

            switch (adapterType) {
                case Unread:
                    return mUnreadBeans.get(i).getRvID();
                case Read:
                    return mReadBeans.get(i).getRvID();
                case Searched:
                    return mSearchBeans.get(i).getRvID();
                case Sms:
                    return mSmsBeans.get(i).getRvID();
            }
            return 0;
        }

        public int getUnreadCnt(){
            return mUnreadBeans.size();
        }
        public int getReadCnt(){
            return mReadBeans.size();
        }

        public int getSmsCnt(){
            return mSmsBeans.size();
        }
        public void setBeans(List<InfoReceiveMember> objs) {
            if (objs == null)
                return;
            mUnreadBeans.clear();
            mReadBeans.clear();
            mSearchBeans.clear();
            mSmsBeans.clear();
            for (InfoReceiveMember bean : objs) {
                if (!bean.IsRead && !bean.IsSendSms) {
                    mUnreadBeans.add(bean);
                }
                if (bean.IsRead) {
                    mReadBeans.add(bean);
                }
                if (bean.IsSendSms) {
                    mSmsBeans.add(bean);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (isEmptyView(position))
                return TYPE_EMPTY_VIEW;
            return TYPE_ITEM;
        }

        public boolean isEmptyView(int position) {
            return isShowEmptyView && getDataCount() == 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (getItemViewType(i) == TYPE_EMPTY_VIEW)
                return getEmptyView(i, convertView, viewGroup);
            return getContentView(i, convertView, viewGroup);
        }

        private View getEmptyView(int i, View convertView, ViewGroup viewGroup) {
            TextView emptyView;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(ucux.app.R.layout.share_view_empty_view_text, null);
                convertView.setVisibility(View.VISIBLE);
            }
            emptyView = (TextView) convertView;
            switch (adapterType) {
                case Unread:
                    emptyView.setText("全部人员都阅读啦！");
                    break;
                case Read:
                    emptyView.setText("还没有人阅读呢。");
                    break;
                case Searched:
                    emptyView.setText("小优未搜索到相关内容");
                    break;
            }
            return convertView;
        }

        public View getContentView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(ucux.app.R.layout.adapter_info_sign, null);
                holder.bindView(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            bindValue(holder, i);
            return view;
        }

        public void bindValue(ViewHolder holder, int position) {
            InfoReceiveMember bean;
            if (adapterType == SignAdapterType.Read) {
                bean = mReadBeans.get(position);
                holder.tvRemark.setVisibility(View.VISIBLE);
                holder.tvRemark.setText(DateFormater.toFriendlyString(bean.getRvDate()));
            } else if (adapterType == SignAdapterType.Sms) {
                bean = mSmsBeans.get(position);
                holder.tvRemark.setVisibility(View.GONE);
            } else if (adapterType == SignAdapterType.Searched) {
                bean = mSearchBeans.get(position);
                holder.tvRemark.setVisibility(View.VISIBLE);
                String typeStr;
                if (bean.IsRead && bean.IsSign)
                    typeStr = "已阅读/已签收";
                else if (bean.IsRead && !bean.IsSign)
                    typeStr = "已阅读";
                else
                    typeStr = "未阅读";
                typeStr += bean.IsSendSms ? "/已发短信" : "";
                holder.tvRemark.setText(typeStr);
            } else {
                bean = mUnreadBeans.get(position);
                holder.tvRemark.setVisibility(View.GONE);
            }
            ImageLoader.loadProfile(bean.getUPic(), holder.headImage);
            holder.setUID(bean.getRvUID());
            holder.setGID(bean.getGID());
            holder.headName.setText(bean.getRvName());
            if (bean.IsApp)
                holder.ivMark.setImageResource(ucux.app.R.drawable.type_app_icon);
            else
                holder.ivMark.setImageResource(ucux.app.R.drawable.type_msg_icon);
        }

        private class ViewHolder extends HeadHolder {
            public TextView tvRemark;
            public ImageView ivMark;

            public void bindView(View view) {
                headImage = view.findViewById(com.ucuxin.ucuxin.R.id.head_img);
                headName = view.findViewById(ucux.app.R.id.tv_name);
                prepareHeadClickListener();
                setDetailScanType(DetailType.Info);
                tvRemark = view.findViewById(ucux.app.R.id.tv_remark);
                ivMark = view.findViewById(ucux.app.R.id.iv_mark);
            }
        }
    }


}
