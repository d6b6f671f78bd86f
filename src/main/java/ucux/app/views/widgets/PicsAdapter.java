/*
 * Adapts a list of ImageContent to an AbsListView, with one ImageView per entry. Each view loads
 * ContentSupportKt.getThumb320 of its entry through ImageLoader, and R.drawable.chat_default_image
 * is passed as the default.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.content.ContentSupportKt;
import ucux.entity.content.ImageContent;

/**
 * The pictures of a notice or comment, as square thumbnails of a grid.
 */
public class PicsAdapter extends BaseAdapter {

    private final Context context;
    private List<ImageContent> picurl = new ArrayList<>();

    public PicsAdapter(Context context) {
        this.context = context;
    }

    public void setPicurl(List<ImageContent> picurl) {
        // A null list becomes an empty one, so getCount never meets null. A given list is kept as
        // is, and later changes to it show only after notifyDataSetChanged.
        this.picurl = picurl == null ? new ArrayList<ImageContent>() : picurl;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return picurl.size();
    }

    @Override
    public Object getItem(int position) {
        return picurl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        if (convertView instanceof ImageView) {
            img = (ImageView) convertView;
        } else {
            img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The size is fixed when the view is first created. It is a third of the parent's
            // width (1080px gives 360px), or 90dp before the parent is laid out. Recycled views
            // keep their first size.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : (int) (context.getResources().getDisplayMetrics().density * 90);
            img.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageLoader.load(ContentSupportKt.getThumb320(picurl.get(position)), img, R.drawable.chat_default_image);
        return img;
    }
}
