/*
 * Shows course tags as an expandable list of categories with every group kept open, and lets the
 * user tick any number of child tags. The tag list is fetched once in initViews and passed through
 * CourseTagBiz.groupAndSortCourseTagListForCategory. initData then marks the tags whose IDs
 * arrived in the "extra_data" long array as already chosen. CCAdapter keeps the chosen tags in
 * mSelected, child clicks add or remove entries and redraw the list, and the OK button returns
 * mSelected as JSON under "extra_data" with RESULT_OK.
 */
package ucux.live.activity.livepush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.lib.convert.FastJsonKt;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.activity.coursetag.CourseTagItemData;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseTag;
import ucux.live.biz.CourseTagBiz;

/**
 * 选择直播目录
 */
public class SelectCourseCategoryActivity extends BaseActivityWithSkin
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    Activity mActivity=this;
    CCAdapter mAdapter;

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_show_more)
    TextView tvMore;
    @BindView(R2.id.list_select)
    ExpandableListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_course_category);
            applyThemeColorStatusBar();
            ButterKnife.bind(this);
            initViews();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.onActivityLoadError(this,ex);
        }
    }


    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews(){
        tvTitle.setText("选择分类");
        tvMore.setText(getString(R.string.ok));
        mListView.setGroupIndicator(null);//去掉默认的箭头
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
        // The loading dialog opens in onStart, before the request runs, and closes in onCompleted.
        // On error the same dialog turns into an error message whose button closes the activity.
        addSubscription(LiveApi.getCourseTagsAsync()
                .map(new Func1<List<CourseTag>,List<CourseTagItemData>>(){
                    @Override
                    public List<CourseTagItemData> call(List<CourseTag> courseTypes) {
                        return CourseTagBiz.groupAndSortCourseTagListForCategory(courseTypes);
                    }
                })
                .compose(new ApiScheduler<List<CourseTagItemData>>())
                .subscribe(new Subscriber<List<CourseTagItemData>>() {
                    // dialog is shared by the callbacks of this single subscriber.
                    SweetAlertDialog dialog=null;
                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog= AppUtil.showLoading(mActivity,"正在加载,请稍后...");
                    }

                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorText= ContentsKt.getFriendlyMessage(e);
                        AppUtil.toError(dialog, errorText, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mActivity.finish();
                            }
                        },"退出",false);
                    }

                    @Override
                    public void onNext(List<CourseTagItemData> courseTypes) {
                        initData(courseTypes);
                    }
                }));

    }


    /**
     * Each requested ID is searched for in every group. The break only leaves the inner child
     * loop, so an ID found in two groups adds both matching tags, and an ID that matches nothing
     * is skipped. With no array, details stays null and the adapter starts with an empty
     * selection.
     */
    void initData(List<CourseTagItemData> tags){
        List<CourseTag> details=null;
        //已选数据
        long[] dataTemp=getIntent().getLongArrayExtra("extra_data");
        if(dataTemp!=null&&dataTemp.length>0){
            details=new ArrayList<>(dataTemp.length);
            for (long tid:dataTemp){
                for (CourseTagItemData t:tags){
                    for(CourseTag child:t.children){
                        if(child.TagID==tid){
                            details.add(child);
                            break;
                        }
                    }
                }
            }
        }
        mAdapter=new CCAdapter(this,tags,details);
        mListView.setAdapter(mAdapter);
        // Every group is expanded here, and onGroupClick stops the user from collapsing them.
        if(tags!=null&&tags.size()>0) {
            for (int i = 0; i < tags.size(); i++) {
                mListView.expandGroup(i);
            }
        }
    }

    /**
     * Closes without setting a result, so the caller receives RESULT_CANCELED.
     */
    @OnClick(R2.id.tv_close)
    void onBackClick(View view){
        try{
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    @OnClick(R2.id.tv_show_more)
    void onOkClick(View view){
        try{
            Intent intent = new Intent();
            // Before the tag list has loaded, mAdapter is null; the resulting exception is caught
            // and shown, and no result is returned.
            intent.putExtra("extra_data", FastJsonKt.toJson(mAdapter.getSelectList()));
            this.setResult(RESULT_OK, intent);
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this,ex);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The holder comes from the tag set in ChildHolder's constructor. The row's current
        // checked state decides whether the tag is removed or added, and the adapter then redraws
        // the row from mSelected.
        CCAdapter.ChildHolder holder=(CCAdapter.ChildHolder) v.getTag();
        if(holder.rb.isChecked()){
            mAdapter.removeSelectItem(groupPosition,childPosition);
        }else{
            mAdapter.addSelectItem(groupPosition,childPosition);
        }
        return true;//默认true表明事件被处理，false未处理
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;//表明事件被处理，点击父节点不再闭合
    }


    class CCAdapter extends BaseExpandableListAdapter {
        List<CourseTagItemData> mTags;
        List<CourseTag> mSelected;
        Context mContext;

        /**
         * With no preselection a fresh list is used; otherwise the list built in initData is kept
         * and changed in place.
         */
        public CCAdapter(Context mContext, List<CourseTagItemData> mTags, List<CourseTag> details) {
            this.mContext=mContext;
            this.mTags=mTags;
            this.mSelected=details==null?new ArrayList<CourseTag>():details;
        }

        /**
         * The tag is appended with no duplicate check; onChildClick calls this only for a row that
         * is shown unchecked.
         */
        public void addSelectItem(int groupPosition,int childPosition){
            mSelected.add(mTags.get(groupPosition).children.get(childPosition));
            notifyDataSetChanged();
        }

        /**
         * List.remove drops the first element equal to the tag, so the selection follows CourseTag
         * equality, as does the contains check in getChildView.
         */
        public void removeSelectItem(int groupPosition,int childPosition){
            mSelected.remove(mTags.get(groupPosition).children.get(childPosition));
            notifyDataSetChanged();
        }

        public List<CourseTag> getSelectList(){
            return mSelected;
        }

        @Override
        public int getGroupCount() {
            return mTags.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mTags.get(groupPosition).children.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mTags.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mTags.get(groupPosition).children.get(childPosition);
        }

        /**
         * These ids come from the tags, but hasStableIds returns false, so the list does not rely
         * on them.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return mTags.get(groupPosition).parent.getTagID();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return mTags.get(groupPosition).children.get(childPosition).getTagID();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * A new header is built only when no view is recycled; a recycled view carries its holder
         * as its tag.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ParentHolder holder=null;
            if(convertView==null){
                holder=new ParentHolder(mContext);
                convertView=holder.tvHeader;
            }else{
                holder=(ParentHolder) convertView.getTag();
            }
            holder.bindValue(mTags.get(groupPosition).parent.getTagName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder=null;
            if(convertView==null){
                holder=new ChildHolder(mContext);
                convertView=holder.mView;
            }else{
                holder=(ChildHolder)convertView.getTag();
            }
            CourseTag type=mTags.get(groupPosition).children.get(childPosition);
            // The checked state is worked out from mSelected on every bind, so a recycled row
            // never keeps a stale check.
            holder.bindValue(type,mSelected.contains(type));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;//为了每个子项能点击，需要返回true
        }

        /**
         * The row is inflated without a parent. Its tag is set to the holder before binding, so
         * onChildClick and getChildView can get the holder back from the row view.
         */
        class ChildHolder{
            public View mView;
            @BindView(R2.id.iv_avatar)
            public ImageView ivCover;
            @BindView(R2.id.rb)
            public RadioButton rb;
            public ChildHolder(Context context){
                mView= LayoutInflater.from(context).inflate(R.layout.holder_course_category_child_item,null);
                mView.setTag(this);
                ButterKnife.bind(this,mView);
            }

            public void bindValue(CourseTag type,boolean isChecked){
                rb.setText(type.getTagName());
                rb.setChecked(isChecked);
                ImageLoader.load(type.getTagPic(), ivCover, R.drawable.ph_square_img);
            }
        }

        class ParentHolder{
            public TextView tvHeader;
            public ParentHolder(Context context){
                // The layout root is cast to TextView, so that header layout's root must be a
                // TextView.
                tvHeader=(TextView) LayoutInflater.from(context).inflate(R.layout.view_sticky_header_text_gray,null);
                tvHeader.setTag(this);
            }
            public void bindValue(String name){
                tvHeader.setText(name);
            }
        }
    }


}
