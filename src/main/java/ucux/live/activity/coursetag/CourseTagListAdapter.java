/*
 * Renders each grouped course tag as a row: the parent's name above an ExpandedGridView of its
 * children. Rows are recycled through the ViewHolder kept in the view's tag. Each holder owns one
 * CourseTagGridAdapter, created on its first bind and refilled on later binds. The holder also
 * handles grid taps, ignores blank padding cells and passes real tags to
 * CourseTagBiz.handleCourseTagClick.
 */
package ucux.live.activity.coursetag;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import ms.view.ExpandedGridView;
import ms.view.QuickAdapter;

import ucux.frame.util.AppUtil;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;

class CourseTagListAdapter extends QuickAdapter<CourseTagItemData> {

    public CourseTagListAdapter(Context context) {
        super(context);
    }

    public CourseTagListAdapter(Context context, List<CourseTagItemData> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder(mContext);
            view = holder.mView;
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bindValue((CourseTagItemData) getItem(position));
        return view;
    }

    static class ViewHolder implements AdapterView.OnItemClickListener {
        @BindView(R2.id.tv_course_tag_parent_name)
        public TextView tvName;
        @BindView(R2.id.gv_course_tag)
        public ExpandedGridView gvTag;

        public View mView;

        public CourseTagGridAdapter gvAdapter;

        public ViewHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.holder_course_tag_list_item, null);
            mView.setTag(this);
            ButterKnife.bind(this,mView);
            // The listener is set once per holder, so a recycled row keeps it, and it reads
            // whatever gvAdapter holds at tap time.
            gvTag.setOnItemClickListener(this);
        }

        public void bindValue(CourseTagItemData item) {
            tvName.setText(item.parent.getTagName());
            // A new list is built on each bind, so the grid adapter never holds the item's own
            // children list. Null or empty children give an empty grid.
            List<ICourseTag> children = new ArrayList<>();
            if (!CollectionsKm.isNullOrEmptyJava(item.children)){
                children.addAll(item.children);
            }
            // The first bind creates the grid adapter. Later binds of a recycled row reuse it
            // through replaceAll instead of creating a new adapter on every scroll.
            if (gvAdapter == null){
                gvAdapter = new CourseTagGridAdapter(tvName.getContext(), children);
                gvTag.setAdapter(gvAdapter);
            }else{
                gvAdapter.replaceAll(children);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Taps on blank cells added by the rounded-up count are ignored, for example
                // positions 6 and 7 of an 8-cell grid that holds 6 tags.
                if (!gvAdapter.isDataPosition(position)){
                    return;
                }
                CourseTag tag = (CourseTag) gvAdapter.getItem(position);
                // mView was inflated with the context passed to the list adapter, which is the
                // activity here, so that context is cast to Activity.
                CourseTagBiz.handleCourseTagClick((Activity) mView.getContext(),tag);
            }catch (Exception ex){
                ex.printStackTrace();
                AppUtil.showExceptionMsg(mView.getContext(),ex);
            }
        }
    }
}
