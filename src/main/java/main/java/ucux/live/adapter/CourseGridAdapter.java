package ucux.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ms.view.QuickAdapter;
import ucux.live.adapter.holder.CourseViewHolder;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.impl.ICourseDisplay;

/**
 * The two-column grid of course cards.
 */
public class CourseGridAdapter extends QuickAdapter<CourseDisplay> {

    public CourseGridAdapter(Context context) {
        super(context);
    }

    /** The items are the courses the server lists, which are CourseDisplay. */
    @SuppressWarnings("unchecked")
    public CourseGridAdapter(Context context, List<? extends ICourseDisplay> list) {
        super(context, (List<CourseDisplay>) (List<?>) list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder holder;
        if (convertView == null) {
            holder = new CourseViewHolder(mContext);
            convertView = holder.rootView;
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }
        holder.bindValue(getItem(position));
        return convertView;
    }
}
