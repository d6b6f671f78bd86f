/*
 * Shows album photos one per row, as a full-width cover image with an optional date and comment
 * and praise counts. getView reuses or creates a ListVHolder and binds the photo at that position.
 * A tap on the cover opens ShowVideoActivity when the photo has a nonzero fid. Otherwise it calls
 * runAlbumPhotoScan with the row position.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import pritaria.util.DatesKm;

import ucux.app.R;
import ucux.app.activitys.ShowVideoActivity;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IAlbumPhotoItem;

class AlbumDetailListAdapter extends AlbumDetailAdapter {

    public AlbumDetailListAdapter(Context context) {
        super(1, context);
    }

    public AlbumDetailListAdapter(List<IAlbumPhotoItem> dataSource, Context context) {
        super(0, dataSource, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AlbumDetailListAdapter.ListVHolder holder;
        if (convertView == null) {
            holder = new ListVHolder(mContext);
            convertView = holder.mView;
        } else {
            // The holder was stored as the view's tag in its constructor, so a recycled
            // convertView gives it back here.
            holder = (ListVHolder) convertView.getTag();
        }
        // Unlike in the grid adapters, each row item here is a single photo.
        holder.bindValue(position, (IAlbumPhotoItem) getItem(position), isShowTimeMark(position));
        return convertView;
    }

    private class ListVHolder implements View.OnClickListener {
        public View mView;
        public ImageView ivCover;
        public TextView tvDate, tvCountCmt, tvCountGood;
        /**
         * Row position of the last bind, read by onClick because holders are reused across rows.
         */
        public int position;

        public ListVHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.adapter_album_detail_listitem, null);
            mView.setTag(this);
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            tvCountCmt = (TextView) mView.findViewById(R.id.tv_count_cmt);
            tvCountGood = (TextView) mView.findViewById(R.id.tv_count_good);
            ivCover = (ImageView) mView.findViewById(R.id.iv_cover);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The cover takes the full screen width, and its height is three fifths of that width.
            // The division runs first, so a width of 1082px gives 1082 / 5 = 216, times 3 = 648px.
            lp.height = dm.widthPixels / 5 * 3;
            lp.width = dm.widthPixels;
            ivCover.setLayoutParams(lp);
            ivCover.setOnClickListener(this);
        }

        public void bindValue(int position, IAlbumPhotoItem item, boolean showMarkTime) {
            this.position = position;
            ImageLoader.load(item.getThumbImageUrl(), ivCover, R.drawable.ph_img_loading);
            if (showMarkTime) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(DatesKm.format(item.getExifDate(), "yyyy-MM-dd"));
            } else {
                tvDate.setVisibility(View.GONE);
            }
            // A count shows whenever it is nonzero, so unlike the grid's setCount a negative value
            // would be shown.
            if (item.getCommentCnt() != 0) {
                tvCountCmt.setVisibility(View.VISIBLE);
                tvCountCmt.setText(String.valueOf(item.getCommentCnt()));
            } else {
                tvCountCmt.setVisibility(View.GONE);
            }
            if (item.getPraiseCnt() != 0) {
                tvCountGood.setVisibility(View.VISIBLE);
                tvCountGood.setText(String.valueOf(item.getPraiseCnt()));
            } else {
                tvCountGood.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A null source, a position outside mDataSource or a zero fid all fall back to
            // runAlbumPhotoScan.
            if (mDataSource != null && mDataSource.size() > position
                    && mDataSource.get(position).getFid() != 0) {
                mContext.startActivity(ShowVideoActivity.Companion.newIntent(mContext, mDataSource.get(position).getFid()));
            } else {
                runAlbumPhotoScan(position);
            }
        }
    }
}
