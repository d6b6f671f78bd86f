/*
 * Binds one album entry into a grid cell. The base class calls initViews to look up the cover,
 * title and description views. initCoverParams resizes the cover to dimensions the caller
 * supplies. bindValue loads the cover image, fills in the title and album description, and builds
 * a summary line from the item count and the last update date.
 */
package ucux.app.activitys.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pritaria.util.DatesKm;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IAlbum;

class MyVHolder extends AlbumGridViewHolder {

    public ImageView ivCover;
    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvAlbumDesc;

    public MyVHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        ivCover = (ImageView) mView.findViewById(R.id.iv_cover);
        tvTitle = (TextView) mView.findViewById(R.id.tv_name);
        tvDesc = (TextView) mView.findViewById(R.id.tv_desc);
        tvAlbumDesc = (TextView) mView.findViewById(R.id.tv_album_desc);
    }

    @Override
    protected void initCoverParams(int width, int height) {
        // The cast requires the cover's parent in the item layout to be a FrameLayout; any other
        // parent type throws ClassCastException here.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
        params.width = width;
        params.height = height;
        ivCover.setLayoutParams(params);
    }

    public void bindValue(IAlbum item) {
        ImageLoader.load(item.getAlbumCoverUrl(), ivCover, R.drawable.ph_img_loading);

        tvTitle.setText(item.getAlbumTitle());
        tvAlbumDesc.setText(item.getAlbumDesc());

        final StringBuilder desc = new StringBuilder();
        // album type 2 is a video album
        if (item.getAlbumType() == 2) {
            desc.append(item.getAlbumCount()).append("个视频");
        } else {
            // Every type other than 2, including unknown values, uses the image unit, so a count
            // of 12 reads "12张".
            desc.append(item.getAlbumCount()).append("张");
        }

        String sDate = DatesKm.format(item.getAlbumDate(), "yyyy-MM-dd");
        // When formatting gives null or empty text, the update suffix is left off and the line
        // shows only the count, such as "12张".
        if (!TextUtils.isEmpty(sDate)) {
            desc.append("  最近更新 ").append(sDate);
        }

        tvDesc.setText(desc.toString());
    }
}
