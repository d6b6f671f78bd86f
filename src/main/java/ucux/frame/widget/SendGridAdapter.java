/*
 * addImage, changeDatas and delItemByData all end in notifyChanged, which redraws the grid and
 * tells the listener whether any images remain. The add cell is the last position and exists only
 * while isCanAddImage holds; getItem returns null for it. getImageDatas hands out the adapter's
 * own list, not a copy.
 */
package ucux.frame.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.bean.ImageItem;

/**
 * The images of a message being written, plus an "add" cell while fewer than the maximum are
 * chosen. The listener hears when the grid gets its first image or loses its last.
 */
public class SendGridAdapter extends BaseAdapter {

    public interface GridVisibilityListener {
        void OnVisibile();

        void OnInvisibility();
    }

    private final Context mContext;
    private final List<ImageItem> mImageDatas;
    private final int mMaxCount;
    private GridVisibilityListener mListener;

    public SendGridAdapter(Context context, List<ImageItem> datas, int maxCount) {
        mContext = context;
        // Copied, so later changes to the caller's list do not reach the grid; null gives an empty
        // grid.
        mImageDatas = datas == null ? new ArrayList<ImageItem>() : new ArrayList<>(datas);
        mMaxCount = maxCount;
    }

    public void setGridVisibilityListener(GridVisibilityListener listener) {
        mListener = listener;
    }

    public List<ImageItem> getImageDatas() {
        return mImageDatas;
    }

    public boolean isCanAddImage() {
        return mImageDatas.size() < mMaxCount;
    }

    public void addImage(ImageItem item) {
        // A full grid ignores further adds without notifying.
        if (!isCanAddImage()) return;
        mImageDatas.add(item);
        notifyChanged();
    }

    public void changeDatas(List<ImageItem> datas) {
        mImageDatas.clear();
        // Not capped: with more than mMaxCount items the add cell disappears and all items show.
        if (datas != null) mImageDatas.addAll(datas);
        notifyChanged();
    }

    /**
     * Removes the image whose schema or local path is data.
     */
    public void delItemByData(String data) {
        // Walks backwards so removals don't skip entries, removes every item matching either path,
        // and notifies even when nothing matched.
        for (int i = mImageDatas.size() - 1; i >= 0; i--) {
            ImageItem item = mImageDatas.get(i);
            if (TextUtils.equals(item.getSchemaPath(), data) || TextUtils.equals(item.getLocalPath(), data)) {
                mImageDatas.remove(i);
            }
        }
        notifyChanged();
    }

    private void notifyChanged() {
        notifyDataSetChanged();
        if (mListener == null) return;
        // Runs after every change, not only when emptiness flips; adding a second image calls
        // OnVisibile again.
        if (mImageDatas.isEmpty()) mListener.OnInvisibility();
        else mListener.OnVisibile();
    }

    @Override
    public int getCount() {
        // Example: with a maximum of 9, three images give 4 cells, the last being the add cell;
        // nine images give 9 cells and no add cell.
        return isCanAddImage() ? mImageDatas.size() + 1 : mImageDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mImageDatas.size() ? mImageDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A fixed 72 dp square, for example 216 px at density 3.
            int size = (int) (72 * mContext.getResources().getDisplayMetrics().density);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        if (position < mImageDatas.size()) {
            ImageItem item = mImageDatas.get(position);
            // Prefers the local file, turned into a file URI; otherwise the schema path is parsed
            // as it is, and null clears the image.
            String path = TextUtils.isEmpty(item.getLocalPath()) ? item.getSchemaPath() : "file://" + item.getLocalPath();
            iv.setImageURI(path == null ? null : Uri.parse(path));
        } else {
            // The add cell shows the platform's add icon.
            iv.setImageResource(android.R.drawable.ic_input_add);
        }
        return iv;
    }
}
