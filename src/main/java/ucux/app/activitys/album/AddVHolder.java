/*
 * Holds the views of the grid's add cell: initViews finds the cover image and caption in mView,
 * initCoverParams sizes the cover to the width and height it is given, and bindValue sets the
 * caption.
 */
package ucux.app.activitys.album;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.app.R;

/**
 * The grid's first cell when the user may add albums: a plus and the caption ("新建相册").
 */
class AddVHolder extends AlbumGridViewHolder {

    public ImageView ivCover;
    public TextView tvTitle;

    public AddVHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        ivCover = (ImageView) mView.findViewById(R.id.iv_cover);
        tvTitle = (TextView) mView.findViewById(R.id.tv_name);
    }

    @Override
    protected void initCoverParams(int width, int height) {
        // The cover's layout params are cast to FrameLayout params, so the cover must sit directly
        // in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
        params.width = width;
        params.height = height;
        ivCover.setLayoutParams(params);
    }

    public void bindValue(String title) {
        tvTitle.setText(title);
    }
}
