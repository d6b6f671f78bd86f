/*
 * Builds one course grid cell without a RecyclerView. The constructor inflates
 * holder_course_grid_item, binds its views, sizes the cover for two columns at 3:2, and tags the
 * root view with itself. bindValue fills the cell from an ICourseDisplay item, using base class
 * helpers for the data tag and the image, and asks CourseBiz whether the price is charged.
 */
package ucux.live.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import halo.common.android.Util_dimenKt;

import ucux.live.R;
import ucux.live.bean.impl.ICourseDisplay;
import ucux.live.biz.CourseBiz;

public class CourseViewHolder extends BaseViewHolder {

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

    public View rootView;

    public CourseViewHolder(Context context) {
        // With a null parent, the XML layout params of the item's root are not applied.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.holder_course_grid_item, null);
        ButterKnife.bind(this, rootView);


        //计算宽高
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int margin = Util_dimenKt.dip(context,8);
        screenWidth = screenWidth - margin * 3;

        int itemWidth = (int) (screenWidth / 2.0);
        // A 1080 px screen with a 24 px margin gives 1008 / 2 = 504 px wide and 504 / 3 * 2 = 336
        // px high.
        int itemHeight = (int) (itemWidth / 3.0d * 2.0d);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                itemWidth, itemHeight);
        ivCover.setLayoutParams(layoutParams);

        // Code that holds only rootView can get this holder back with getTag.
        rootView.setTag(this);
    }

    public void bindValue(ICourseDisplay courseInfo) {
        setDataTag(courseInfo);
        String url = courseInfo.getCoverUrl();
        int defImgRid = courseInfo.getConverDefault();
        loadImage(ivCover, url, defImgRid);
        tvState.setText(courseInfo.getStateText());
        tvState.setBackgroundColor(tvState.getResources().getColor(courseInfo.getStateBgColor()));
        tvTitle.setText(courseInfo.getTitleText());
        tvName.setText(courseInfo.getAutorNameText());
        tvTime.setText(courseInfo.getTimeText());
        //课程实际显示价格
        int price = courseInfo.getPrice();
        // A price that CourseBiz does not count as charged shows the fixed text 免费 (free) instead
        // of getPriceText.
        if(CourseBiz.isChargeCourseByPrice(price)){
            tvPrice.setText(courseInfo.getPriceText());
        }else {
            tvPrice.setText("免费");
        }

    }
}
