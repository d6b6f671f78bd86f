package ucux.app.activitys.album;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pritaria.util.DatesKm;

import ucux.entity.common.album.AlbumPhoto;
import ucux.impl.IAlbumPhotoItem;

/**
 * Photos of one album. Type 0 shows rows of up to three photos taken on the same day (an item is
 * the row's list of photos); type 1 shows one photo per row (an item is the photo). The date is
 * shown on the first row of each day.
 */
abstract class AlbumDetailAdapter extends BaseAdapter {

    protected final int mType;
    protected Context mContext;
    protected List<IAlbumPhotoItem> mDataSource;
    /**
     * Type 0: for each row, the data-source indexes of its photos.
     */
    private final List<List<Integer>> mRows = new ArrayList<>();

    public AlbumDetailAdapter(int type, Context context) {
        this(type, new ArrayList<IAlbumPhotoItem>(), context);
    }

    public AlbumDetailAdapter(int type, List<IAlbumPhotoItem> dataSource, Context context) {
        mType = type;
        mContext = context;
        mDataSource = dataSource == null ? new ArrayList<IAlbumPhotoItem>() : dataSource;
        buildRows();
    }

    public List<IAlbumPhotoItem> getDataSource() {
        return mDataSource;
    }

    public void replaceAll(Collection<? extends IAlbumPhotoItem> items) {
        mDataSource.clear();
        addAll(items);
    }

    public void addAll(Collection<? extends IAlbumPhotoItem> items) {
        if (items != null) {
            mDataSource.addAll(items);
        }
        refreshAllData();
    }

    public void refreshAllData() {
        buildRows();
        notifyDataSetChanged();
    }

    private static String dayOf(IAlbumPhotoItem item) {
        return item.getExifDate() == null ? "" : DatesKm.format(item.getExifDate(), "yyyy-MM-dd");
    }

    private void buildRows() {
        mRows.clear();
        String day = null;
        List<Integer> row = null;
        for (int i = 0; i < mDataSource.size(); i++) {
            String d = dayOf(mDataSource.get(i));
            if (row == null || row.size() == 3 || !d.equals(day)) {
                row = new ArrayList<>();
                mRows.add(row);
            }
            row.add(i);
            day = d;
        }
    }

    @Override
    public int getCount() {
        return mType == 0 ? mRows.size() : mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        if (mType != 0) {
            return mDataSource.get(position);
        }
        List<IAlbumPhotoItem> items = new ArrayList<>();
        for (Integer index : mRows.get(position)) {
            items.add(mDataSource.get(index));
        }
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * True for the first row (or photo) of a day.
     */
    protected boolean isShowTimeMark(int position) {
        if (position == 0) {
            return true;
        }
        int current = mType == 0 ? mRows.get(position).get(0) : position;
        int previous = mType == 0 ? mRows.get(position - 1).get(0) : position - 1;
        return !dayOf(mDataSource.get(current)).equals(dayOf(mDataSource.get(previous)));
    }

    /**
     * The data-source index of the photo in cell imagePositionInMap of row mapPosition.
     */
    protected int getRealPositionByMapPosition(int mapPosition, int imagePositionInMap) {
        return mRows.get(mapPosition).get(imagePositionInMap);
    }

    /**
     * Opens the album's photos for viewing and commenting, at the photo of this data-source index.
     */
    protected void runAlbumPhotoScan(int position) {
        ArrayList<AlbumPhoto> photos = new ArrayList<>();
        int scanPosition = 0;
        for (int i = 0; i < mDataSource.size(); i++) {
            IAlbumPhotoItem item = mDataSource.get(i);
            if (item instanceof AlbumPhoto) {
                if (i == position) {
                    scanPosition = photos.size();
                }
                photos.add((AlbumPhoto) item);
            }
        }
        if (!photos.isEmpty()) {
            mContext.startActivity(AlbumScanActivity.Companion.newIntent(mContext, photos, scanPosition));
        }
    }
}
