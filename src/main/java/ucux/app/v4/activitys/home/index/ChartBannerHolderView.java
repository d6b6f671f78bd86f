/*
 * Banner holder for SubAppDetail items: createView creates and stores one ChartContentView, and
 * UpdateUI binds the item's chart content into that stored view, so createView must run first.
 */
package ucux.app.v4.activitys.home.index;

import android.content.Context;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;

import ucux.core.widget.contentview.chart.ChartContentView;
import ucux.entity.common.SubAppDetail;

class ChartBannerHolderView implements Holder<SubAppDetail> {

    private ChartContentView mChartContentView;

    @Override
    public View createView(Context context) {
        mChartContentView = new ChartContentView(context);
        return mChartContentView;
    }

    @Override
    public void UpdateUI(Context context, int position, SubAppDetail data) {


        mChartContentView.bindValue(data.getChartContent());

    }
}
