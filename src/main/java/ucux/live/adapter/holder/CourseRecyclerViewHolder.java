/*
 * Holds the six views of one course card in a RecyclerView list and fills them from an
 * ICourseDisplay item. The constructor binds the views with ButterKnife, then sizes the cover for
 * a two-column grid at a 3:2 ratio. bindValue runs for each item afterwards and relies on that
 * binding.
 */
package ucux.live.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import halo.common.android.Util_dimenKt;

import ucux.core.integration.imageloader.ImageLoader;
import ucux.live.R;
import ucux.live.bean.impl.ICourseDisplay;

public class CourseRecyclerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_course_cover)
    public ImageView ivCover;

    @BindView(R.id.tv_course_state)
    public TextView tvState;

    @BindView(R.id.tv_course_time)
    public TextView tvTime;

    @BindView(R.id.tv_course_title)
    public TextView tvTitle;

    @BindView(R.id.tv_course_name)
    public TextView tvName;

    @BindView(R.id.tv_course_price)
    public TextView tvPrice;

    public CourseRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        //计算宽高
        Context context = itemView.getContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int margin = Util_dimenKt.dip(context,8);
        // Three gaps, left, middle and right: a 1080 px screen with a 24 px margin leaves 1008 px.
        screenWidth = screenWidth - margin * 3;

        // Half of 1008 is 504 px wide, and the next line gives 504 / 3 * 2 = 336 px high.
        int itemWidth = (int)(screenWidth / 2.0);
        int itemHeight = (int)(itemWidth / 3.0d * 2.0d);

        // These are FrameLayout params, so the cover's parent is expected to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth,
                itemHeight);
        ivCover.setLayoutParams(layoutParams);

    }

    public void bindValue(ICourseDisplay courseInfo){
        String url = courseInfo.getCoverUrl();
        int defImgRid = courseInfo.getConverDefault();
        ImageLoader.load(url,ivCover,defImgRid);
        tvState.setText(courseInfo.getStateText());
        // getStateBgColor gives a color resource id, which is resolved here to the color itself.
        tvState.setBackgroundColor(tvState.getResources().getColor(courseInfo.getStateBgColor()));
        tvTitle.setText(courseInfo.getTitleText());
        tvName.setText(courseInfo.getAutorNameText());
        tvTime.setText(courseInfo.getTimeText());
        tvPrice.setText(courseInfo.getPriceText());
    }

}
