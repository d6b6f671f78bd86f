/*
 * Base holder for the album grid that sizes each cover as a square. Its width is the screen width
 * less 16dp padding on each side and one 16dp gap, halved. Subclasses create their views in
 * initViews, which runs before initCoverParams.
 */
package ucux.app.activitys.album;

import android.view.View;

import halo.common.android.Util_dimenKt;

import ms.widget.QuickAdapter;

abstract class AlbumGridViewHolder extends QuickAdapter.ViewHolder {
    public AlbumGridViewHolder(View itemView) {
        super(itemView);

        initViews();

        //计算item宽度
        int Horizontal_Padding = Util_dimenKt.dip(itemView.getContext(), 16);
        int Horizontal_Space = Util_dimenKt.dip(itemView.getContext(), 16);

        // Example: at 1080px width with 16dp equal to 48px, the result is (1080 − 96 − 48) / 2 =
        // 468px.
        int itemWidth = (itemView.getResources().getDisplayMetrics().widthPixels
                - Horizontal_Padding * 2
                - Horizontal_Space) / 2;

        initCoverParams(itemWidth, itemWidth);
    }

    protected abstract void initViews();
    protected abstract void initCoverParams(int width, int height);
}
