package ucux.live.adapter.holder;

import android.widget.ImageView;

import ucux.core.integration.imageloader.ImageLoader;

/**
 * Base of the list cells of the course screens: keeps the item a cell shows and loads its
 * pictures with a placeholder.
 */
public abstract class BaseViewHolder {

    private Object mDataTag;

    public void setDataTag(Object data) {
        mDataTag = data;
    }

    public Object getDataTag() {
        return mDataTag;
    }

    protected void loadImage(ImageView imageView, String url, int placeholderResId) {
        ImageLoader.load(url, imageView, placeholderResId);
    }
}
