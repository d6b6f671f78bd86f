package ucux.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.managers.ImageSelectManager;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.bean.ImageItem;

/**
 * Square cells of local pictures; a mark shows on the ones picked (when marks are shown).
 */
public class ImgGridAdapter extends BaseAdapter {

    public static class ViewHolder {
        public ImageView img;
        public ImageView imgMark;
    }

    private final Context context;
    private List<ImageItem> datas;
    private final int imageWidth;
    private final boolean showMark;

    public ImgGridAdapter(Context context, List<ImageItem> datas) {
        this(context, datas, context.getResources().getDisplayMetrics().widthPixels / 3, true);
    }

    /**
     * The list is kept, not copied, so that changes to it show after notifyDataSetChanged.
     */
    public ImgGridAdapter(Context context, List<ImageItem> datas, int imageWidth, boolean showMark) {
        this.context = context;
        this.datas = datas == null ? new ArrayList<ImageItem>() : datas;
        this.imageWidth = imageWidth;
        this.showMark = showMark;
    }

    public void changeDatas(List<ImageItem> datas) {
        this.datas = datas == null ? new ArrayList<ImageItem>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
            holder = new ViewHolder();
            holder.img = new ImageView(context);
            holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.img, new FrameLayout.LayoutParams(imageWidth, imageWidth));
            holder.imgMark = new ImageView(context);
            holder.imgMark.setImageResource(R.drawable.dot_selected);
            int markSize = imageWidth / 4;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(markSize, markSize);
            lp.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
            cell.addView(holder.imgMark, lp);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = datas.get(position);
        ImageLoader.loadLocalNoAnim(item.getLocalPath(), holder.img, R.drawable.ph_square_img);
        holder.imgMark.setVisibility(showMark && ImageSelectManager.instance().isContainImage(item) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
