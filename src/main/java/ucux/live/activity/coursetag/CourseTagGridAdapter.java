/*
 * Fills a grid of child course tags and pads the count up to a multiple of four so the last row is
 * full. getView recycles cells through the ViewHolder stored as the view's tag. Positions past the
 * data bind null, which hides the icon and empties the name. isDataPosition lets click handlers
 * skip those blank cells.
 */
package ucux.live.activity.coursetag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ms.view.QuickAdapter;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.live.R;
import ucux.live.R2;
import ucux.live.bean.impl.ICourseTag;

class CourseTagGridAdapter extends QuickAdapter<ICourseTag> {
    public CourseTagGridAdapter(Context context) {
        super(context);
    }

    public CourseTagGridAdapter(Context context, List<ICourseTag> list) {
        super(context, list);
    }

    /**
     * Used only by getCount here, to round the cell count up.
     */
    int columNum = 4;

    /**
     * Rounds up to a multiple of columNum: 6 tags give 6 % 4 = 2, so 6 + 4 - 2 = 8 cells, two of
     * them blank. 8 tags stay 8, and no tags give zero cells.
     */
    @Override
    public int getCount() {
        if (mDatas.size() % columNum != 0) {
            return mDatas.size() + columNum - mDatas.size() % columNum;
        } else {
            return mDatas.size();
        }
    }

    public boolean isDataPosition(int position) {
        return position < mDatas.size();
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
        // Blank padding cells still go through bindValue, so a recycled cell drops the icon and
        // name of its previous tag.
        if (position < mDatas.size()) {
            holder.bindValue((ICourseTag) getItem(position));
        } else {
            holder.bindValue(null);
        }
        return view;
    }

    static class ViewHolder {
        @BindView(R2.id.iv_course_tag_icon)
        ImageView ivIcon;
        @BindView(R2.id.tv_course_tag_name)
        TextView tvName;

        public View mView;

        /**
         * Inflates without a parent and stores itself as the view's tag, which getView reads back
         * when the view is recycled.
         */
        public ViewHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.holder_course_tag_grid_item, null);
            mView.setTag(this);
            ButterKnife.bind(this,mView);
        }

        public void bindValue(ICourseTag item) {
            String icon="";
            String name="";
            // A blank cell's icon is made INVISIBLE rather than GONE, so it keeps its space and
            // the cell stays the same size as real cells.
            if (item != null) {
                icon = item.getTagPic();
                name = item.getTagName();
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setVisibility(View.INVISIBLE);
            }
            ImageLoader.load(icon,ivIcon, R.drawable.ph_square_img);
            tvName.setText(name);
        }
    }

}
