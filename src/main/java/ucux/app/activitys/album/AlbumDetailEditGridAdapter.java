/*
 * Shows album photos in edit mode as a grid of rows, each with up to three square cells, and keeps
 * the set of chosen photos in mChoiceData. getView reuses or creates a GridEditVHolder for each
 * row and binds that row's list of photos. A chosen photo's cell shows its overlay and an enabled
 * choice tag. Tapping a cell maps the row position and cell index to a data position, toggles that
 * photo in mChoiceData and redraws only that cell. deleteChoiceDataList then removes every chosen
 * photo from mDataSource and empties the choice set.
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

import java.util.ArrayList;
import java.util.List;

import pritaria.util.DatesKm;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.impl.IAlbumPhotoItem;

class AlbumDetailEditGridAdapter extends AlbumDetailAdapter {

    /**
     * Chosen photos, kept in the order they were picked. contains and remove on a List go by
     * equals. The list is shared by all row holders, so a cell's chosen state survives row
     * recycling and is read back on every bind.
     */
    protected List<IAlbumPhotoItem> mChoiceData = new ArrayList<>();

    public AlbumDetailEditGridAdapter(Context context) {
        super(0, context);
    }

    public AlbumDetailEditGridAdapter(List<IAlbumPhotoItem> dataSource, Context context) {
        super(0, dataSource, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GridEditVHolder holder;
        if (convertView == null) {
            holder = new GridEditVHolder(mContext);
            convertView = holder.mView;
        } else {
            // Each holder stores itself as its view's tag in the GridEditVHolder constructor, so a
            // recycled convertView gives its holder back through this cast.
            holder = (GridEditVHolder) convertView.getTag();
        }
        // Each row item is a list of photos. It is bound with the row position so that click
        // handlers can map a cell back to a data position.
        holder.bindValue(position, (List<IAlbumPhotoItem>) getItem(position), isShowTimeMark(position));
        return convertView;
    }

    public List<IAlbumPhotoItem> getChoiceDataList() {
        return mChoiceData;
    }

    public void deleteChoiceDataList() {
        // removeAll drops every entry in the data source that equals any chosen photo. The choice
        // list is cleared next, and refreshAllData runs last, so it sees both updated lists.
        mDataSource.removeAll(mChoiceData);
        mChoiceData.clear();
        refreshAllData();
    }

    public boolean containsChoiceItem(IAlbumPhotoItem item) {
        return mChoiceData.contains(item);
    }

    /**
     * There is no duplicate check, so callers should test containsChoiceItem first. List.remove
     * drops only the first match, so a photo added twice would stay chosen after one removal.
     */
    public void addChoiceItem(IAlbumPhotoItem item) {
        mChoiceData.add(item);
    }

    public void removeChoiceItem(IAlbumPhotoItem item) {
        mChoiceData.remove(item);
    }

    /**
     * Toggles the photo at a data position and returns its new state. For a chosen photo, remove
     * succeeds and the method returns false. Otherwise the photo is appended and it returns true.
     * A position outside mDataSource throws from get.
     */
    public boolean switchChoiceItem(int position) {
        IAlbumPhotoItem item = mDataSource.get(position);
        if (!mChoiceData.remove(item)) {
            mChoiceData.add(item);
            return true;
        }
        return false;
    }

    class GridEditVHolder implements View.OnClickListener {
        public View mView;
        public TextView tvDate;
        public FrameLayout grpCover1, grpCover2, grpCover3;
        public ImageView ivCover1, ivCover2, ivCover3;
        public View vOverlay1, vOverlay2, vOverlay3;
        public ImageView ivChoiceTag1, ivChoiceTag2, ivChoiceTag3;
        /**
         * Row position of the last bind. Click handlers read it because the holder is reused for
         * other rows.
         */
        public int mapPosition;

        public GridEditVHolder(Context context) {
            mView = LayoutInflater.from(context).inflate(R.layout.adapter_album_detail_griditem_edit, null);
            mView.setTag(this);
            initViews(context, mView);
        }

        protected void initViews(Context context, View view) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            grpCover1 = (FrameLayout) mView.findViewById(R.id.grp_cover1);
            grpCover2 = (FrameLayout) mView.findViewById(R.id.grp_cover2);
            grpCover3 = (FrameLayout) mView.findViewById(R.id.grp_cover3);
            ivCover1 = (ImageView) mView.findViewById(R.id.iv_cover1);
            ivCover2 = (ImageView) mView.findViewById(R.id.iv_cover2);
            ivCover3 = (ImageView) mView.findViewById(R.id.iv_cover3);
            vOverlay1 = mView.findViewById(R.id.v_overlay1);
            vOverlay2 = mView.findViewById(R.id.v_overlay2);
            vOverlay3 = mView.findViewById(R.id.v_overlay3);
            ivChoiceTag1 = (ImageView) mView.findViewById(R.id.iv_choice_tag1);
            ivChoiceTag2 = (ImageView) mView.findViewById(R.id.iv_choice_tag2);
            ivChoiceTag3 = (ImageView) mView.findViewById(R.id.iv_choice_tag3);

            // three square cells per row, separated by 4dp gaps
            int padding = Util_dimenKt.dip(context, 4) * 4;
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            // Worked example: if dip returns 12, padding is 48, and on a 1080px-wide screen each
            // cell is (1080 - 48) / 3 = 344px. Integer division drops any remainder.
            int size = (widthPixels - padding) / 3;

            // One LayoutParams object is sized once and set on all three containers, and the same
            // is then done for the three cover images.
            ViewGroup.LayoutParams lp = grpCover1.getLayoutParams();
            lp.width = size;
            lp.height = size;
            grpCover1.setLayoutParams(lp);
            grpCover2.setLayoutParams(lp);
            grpCover3.setLayoutParams(lp);

            lp = ivCover1.getLayoutParams();
            lp.height = size;
            lp.width = size;
            ivCover1.setLayoutParams(lp);
            ivCover2.setLayoutParams(lp);
            ivCover3.setLayoutParams(lp);

            grpCover1.setOnClickListener(this);
            grpCover2.setOnClickListener(this);
            grpCover3.setOnClickListener(this);
        }

        public void bindValue(int mapPosition, List<IAlbumPhotoItem> item, boolean showMarkTime) {
            this.mapPosition = mapPosition;
            // Every cell is first cancelled and hidden, so a recycled row never keeps photos from
            // the row it showed before. The branches below then fill only as many cells as the
            // list holds.
            setItemValue(null, grpCover1, ivCover1, false, false, vOverlay1, ivChoiceTag1);
            setItemValue(null, grpCover2, ivCover2, false, false, vOverlay2, ivChoiceTag2);
            setItemValue(null, grpCover3, ivCover3, false, false, vOverlay3, ivChoiceTag3);

            // Lists of 1, 2 or 3 photos fill the cells left to right. Any other size leaves all
            // three cells hidden.
            if (item.size() == 1) {
                IAlbumPhotoItem item1 = item.get(0);
                setItemValue(item1, grpCover1, ivCover1, true, containsChoiceItem(item1), vOverlay1, ivChoiceTag1);
            } else if (item.size() == 2) {
                IAlbumPhotoItem item1 = item.get(0);
                IAlbumPhotoItem item2 = item.get(1);
                setItemValue(item1, grpCover1, ivCover1, true, containsChoiceItem(item1), vOverlay1, ivChoiceTag1);
                setItemValue(item2, grpCover2, ivCover2, true, containsChoiceItem(item2), vOverlay2, ivChoiceTag2);
            } else if (item.size() == 3) {
                IAlbumPhotoItem item1 = item.get(0);
                IAlbumPhotoItem item2 = item.get(1);
                IAlbumPhotoItem item3 = item.get(2);
                setItemValue(item1, grpCover1, ivCover1, true, containsChoiceItem(item1), vOverlay1, ivChoiceTag1);
                setItemValue(item2, grpCover2, ivCover2, true, containsChoiceItem(item2), vOverlay2, ivChoiceTag2);
                setItemValue(item3, grpCover3, ivCover3, true, containsChoiceItem(item3), vOverlay3, ivChoiceTag3);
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

        private void setItemValue(IAlbumPhotoItem item, FrameLayout layout,
                                  ImageView ivCover, boolean isShowCover,
                                  boolean isContainsChoice, View vOverlay, ImageView ivChoiceTag) {
            // Cancelling first stops an earlier load for this recycled ImageView from landing over
            // the new thumbnail. item is read only when isShowCover is true, which is why the
            // reset calls in bindValue may pass null.
            ImageLoader.cancel(ivCover);
            if (isShowCover) {
                layout.setVisibility(View.VISIBLE);
                ImageLoader.load(item.getThumbImageUrl(), ivCover, R.drawable.ph_img_loading);
                if (isContainsChoice) {
                    vOverlay.setVisibility(View.VISIBLE);
                    ivChoiceTag.setEnabled(true);
                } else {
                    vOverlay.setVisibility(View.GONE);
                    ivChoiceTag.setEnabled(false);
                }
            } else {
                // INVISIBLE rather than GONE keeps the cell's space in the row.
                layout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Any exception from the toggle is printed and reported to the user through
            // AppUtil.showExceptionMsg, so it does not escape the click.
            try {
                if (v.getId() == R.id.grp_cover1) {
                    onImageCoverClick(0, vOverlay1, ivChoiceTag1);
                } else if (v.getId() == R.id.grp_cover2) {
                    onImageCoverClick(1, vOverlay2, ivChoiceTag2);
                } else if (v.getId() == R.id.grp_cover3) {
                    onImageCoverClick(2, vOverlay3, ivChoiceTag3);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }

        private void onImageCoverClick(int imagePositionInMap, View vOverlay, ImageView ivChoiceTag) {
            // Turns the row position and the 0-2 cell index into the data position that
            // switchChoiceItem expects.
            int realPosition = getRealPositionByMapPosition(mapPosition, imagePositionInMap);
            // Only this cell's overlay and tag are updated here. They match what setItemValue
            // draws on the next bind, so the row needs no rebinding.
            if (switchChoiceItem(realPosition)) {
                vOverlay.setVisibility(View.VISIBLE);
                ivChoiceTag.setEnabled(true);
            } else {
                vOverlay.setVisibility(View.GONE);
                ivChoiceTag.setEnabled(false);
            }
        }
    }
}
