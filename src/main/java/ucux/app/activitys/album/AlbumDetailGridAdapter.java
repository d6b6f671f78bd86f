/*
 * Shows album photos as a grid of rows, each with up to three square cells holding a thumbnail and
 * comment and praise counts. getView reuses or creates a GridVHolder for each row and binds that
 * row's list of photos. A tap maps the row position and the cell index to a data position. A photo
 * with a nonzero fid opens ShowVideoActivity for that fid. Any other tap calls runAlbumPhotoScan
 * with the data position.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import halo.common.android.Util_dimenKt;

import java.util.List;

import pritaria.util.DatesKm;

import ucux.app.R;
import ucux.app.activitys.ShowVideoActivity;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IAlbumPhotoItem;

class AlbumDetailGridAdapter extends AlbumDetailAdapter {

    public AlbumDetailGridAdapter(Context context) {
        super(0, context);
    }

    public AlbumDetailGridAdapter(List<IAlbumPhotoItem> dataSource, Context context) {
        super(0, dataSource, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridVHolder holder;
        if (convertView == null) {
            holder = new GridVHolder(mContext);
            convertView = holder.mView;
        } else {
            // The holder was stored as the view's tag in the GridVHolder constructor, so a
            // recycled row gives it back here.
            holder = (GridVHolder) convertView.getTag();
        }
        // The row item is a list of photos. The row position is kept so that clicks can be mapped
        // back to data positions.
        holder.bindValue(position, (List<IAlbumPhotoItem>) getItem(position), isShowTimeMark(position));
        return convertView;
    }

    class GridVHolder implements View.OnClickListener {
        public View mView;
        public ImageView ivCover1, ivCover2, ivCover3;
        public FrameLayout layout, layout2, layout3;
        public TextView tvDate, tvCountCmt, tvCountGood;
        public TextView tvCountCmt2, tvCountGood2;
        public TextView tvCountCmt3, tvCountGood3;
        /**
         * Row position of the last bind. The click handler reads it because the holder is reused
         * across rows.
         */
        public int mapPosition;

        public GridVHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.adapter_album_detail_griditem, null);
            mView.setTag(this);
            initViews(context, mView);
        }

        protected void initViews(Context context, View view) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            tvCountGood = (TextView) mView.findViewById(R.id.tv_count_good);
            tvCountGood2 = (TextView) mView.findViewById(R.id.tv_count_good2);
            tvCountGood3 = (TextView) mView.findViewById(R.id.tv_count_good3);
            tvCountCmt = (TextView) mView.findViewById(R.id.tv_count_cmt);
            tvCountCmt2 = (TextView) mView.findViewById(R.id.tv_count_cmt2);
            tvCountCmt3 = (TextView) mView.findViewById(R.id.tv_count_cmt3);
            ivCover1 = (ImageView) mView.findViewById(R.id.iv_cover1);
            ivCover2 = (ImageView) mView.findViewById(R.id.iv_cover2);
            ivCover3 = (ImageView) mView.findViewById(R.id.iv_cover3);
            layout = (FrameLayout) mView.findViewById(ucux.bl.R.id.layout);
            layout2 = (FrameLayout) mView.findViewById(R.id.layout2);
            layout3 = (FrameLayout) mView.findViewById(R.id.layout3);

            // three square cells per row, separated by 4dp gaps
            int padding = Util_dimenKt.dip(context, 4) * 4;
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            // Worked example: if dip returns 12, padding is 48, and a 1080px-wide screen gives
            // cells of (1080 - 48) / 3 = 344px.
            int size = (widthPixels - padding) / 3;

            // One LayoutParams object, sized to a square cell, is set on all three containers.
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            lp.width = size;
            lp.height = size;
            layout.setLayoutParams(lp);
            layout2.setLayoutParams(lp);
            layout3.setLayoutParams(lp);

            layout.setOnClickListener(this);
            layout2.setOnClickListener(this);
            layout3.setOnClickListener(this);
        }

        public void bindValue(int mapPosition, List<IAlbumPhotoItem> item, boolean showMarkTime) {
            this.mapPosition = mapPosition;
            // Pending loads are cancelled and all cells hidden before filling, so a recycled row
            // shows no leftover photos. Lists of 1 to 3 photos then fill the cells left to right,
            // and any other size leaves every cell hidden.
            ImageLoader.cancel(ivCover1);
            ImageLoader.cancel(ivCover2);
            ImageLoader.cancel(ivCover3);
            layout.setVisibility(View.INVISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            layout3.setVisibility(View.INVISIBLE);
            if (item.size() == 1) {
                ImageLoader.load(item.get(0).getThumbImageUrl(), ivCover1, R.drawable.ph_img_loading);
                setCount(tvCountCmt, item.get(0).getCommentCnt());
                setCount(tvCountGood, item.get(0).getPraiseCnt());
                layout.setVisibility(View.VISIBLE);
            } else if (item.size() == 2) {
                ImageLoader.load(item.get(0).getThumbImageUrl(), ivCover1, R.drawable.ph_img_loading);
                setCount(tvCountCmt, item.get(0).getCommentCnt());
                setCount(tvCountGood, item.get(0).getPraiseCnt());
                ImageLoader.load(item.get(1).getThumbImageUrl(), ivCover2, R.drawable.ph_img_loading);
                setCount(tvCountCmt2, item.get(1).getCommentCnt());
                setCount(tvCountGood2, item.get(1).getPraiseCnt());
                layout.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            } else if (item.size() == 3) {
                ImageLoader.load(item.get(0).getThumbImageUrl(), ivCover1, R.drawable.ph_img_loading);
                setCount(tvCountCmt, item.get(0).getCommentCnt());
                setCount(tvCountGood, item.get(0).getPraiseCnt());
                ImageLoader.load(item.get(1).getThumbImageUrl(), ivCover2, R.drawable.ph_img_loading);
                setCount(tvCountCmt2, item.get(1).getCommentCnt());
                setCount(tvCountGood2, item.get(1).getPraiseCnt());
                ImageLoader.load(item.get(2).getThumbImageUrl(), ivCover3, R.drawable.ph_img_loading);
                setCount(tvCountCmt3, item.get(2).getCommentCnt());
                setCount(tvCountGood3, item.get(2).getPraiseCnt());
                layout.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
            }
            if (showMarkTime) {
                tvDate.setVisibility(View.VISIBLE);
                // The date comes from the row's first photo. When showMarkTime is set, an empty
                // list throws here.
                tvDate.setText(DatesKm.format(item.get(0).getExifDate(), "yyyy-MM-dd"));
            } else {
                tvDate.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the count only when it is positive, so 3 shows "3" while 0 or a negative count
         * hides the view.
         */
        private void setCount(TextView tv, int count) {
            if (count > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(String.valueOf(count));
            } else
                tv.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            try {
                // A view id that matches none of the three layouts falls through to cell 0.
                int imagePositionInMap = 0;
                if (v.getId() == ucux.bl.R.id.layout) {
                    imagePositionInMap = 0;
                } else if (v.getId() == R.id.layout2) {
                    imagePositionInMap = 1;
                } else if (v.getId() == R.id.layout3) {
                    imagePositionInMap = 2;
                }
                onImageCoverClick(imagePositionInMap);
            } catch (Exception e) {
                // Failures are only printed, and the tap then does nothing further.
                e.printStackTrace();
            }
        }

        private void onImageCoverClick(int imagePositionInMap) {
            // Combines the row position and the 0-2 cell index into a position in mDataSource.
            int realPosition = getRealPositionByMapPosition(mapPosition, imagePositionInMap);
            // The fid check runs only when the position lies inside mDataSource. A null source, an
            // out-of-range position or a zero fid all lead to runAlbumPhotoScan.
            if (mDataSource != null && mDataSource.size() > realPosition
                    && mDataSource.get(realPosition).getFid() != 0) {
                mContext.startActivity(ShowVideoActivity.Companion.newIntent(mContext, mDataSource.get(realPosition).getFid()));
            } else {
                runAlbumPhotoScan(realPosition);
            }
        }
    }
}
