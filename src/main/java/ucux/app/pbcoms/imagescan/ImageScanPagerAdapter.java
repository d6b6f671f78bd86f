/*
 * Supplies the viewer's pages. Each page is a freshly inflated view holder that loads one model
 * item into a zoomable PhotoView, with the count and items read live from the IImageScanActivity.
 * Taps on a photo are sent back to the activity with the page's position. The holder of the page
 * the ViewPager marks as primary is kept for getCurrentItemView.
 */
package ucux.app.pbcoms.imagescan;

import andme.lang.StringsKm;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import halo.android.integration.glide.GlideSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ms.frame.imagescan.IImageScanActivity;
import ms.frame.imagescan.IImageScanItem;

import ucux.app.R;
import ucux.core.integration.imageloader.v2.ImageLoader;
import ucux.lib.configs.UiConfig;

public class ImageScanPagerAdapter extends PagerAdapter implements OnPhotoTapListener {
    IImageScanActivity mListener;
    private int currentPosition;
    /**
     * Holder of the primary page, updated by setPrimaryItem; null when the pager reports no
     * primary view.
     */
    private ImageScanViewHolder mCurrentHolder;

    public ImageScanPagerAdapter(IImageScanActivity listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mListener.getScanCount();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // A new holder is built for every page; views are not recycled.
        ImageScanViewHolder holder = new ImageScanViewHolder(container.getContext());
        holder.bindValue(position, mListener.getScanItem(position));
        holder.mPhotoView.setOnPhotoTapListener(this);
        // The position is stored on the photo view under tag_data, separate from the untagged slot
        // on the root view that holds the holder, so onPhotoTap can tell which page was tapped.
        holder.mPhotoView.setTag(R.id.tag_data, position);
        container.addView(holder.mView);
        return holder.mView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so after a deletion each page is rebound to the item now at its
        // position.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        try {
            super.setPrimaryItem(container, position, object);
            View view = (View) object;
            if (view == null) {
                mCurrentHolder = null;
            } else {
                // The root view's plain tag is the holder stored by its constructor.
                mCurrentHolder = (ImageScanViewHolder) view.getTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public PhotoView getCurrentItemView() {
        ImageScanViewHolder holder = this.mCurrentHolder;
        return holder.mPhotoView;
    }

    /**
     * 点击时回调
     *
     * @param view
     * @param x    区域百分比 视图的横坐标值
     * @param y    区域百分比 视图的纵坐标值
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        try {
            // Reads the position stored in instantiateItem; the activity's click handler then
            // closes the viewer.
            int position = (int) view.getTag(R.id.tag_data);
            mListener.onScanItemClick(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class ImageScanViewHolder {
        public PhotoView mPhotoView;
        public View mView;
        public View loadingView;
        /**
         * Stays at -1 until bindValue assigns a position.
         */
        public int mPosition = -1;
        Context mContext;

        public ImageScanViewHolder(Context context) {
            mContext = context;
            // Inflated without a parent; instantiateItem adds it to the pager container.
            mView = LayoutInflater.from(context).inflate(R.layout.adapter_image_scan_item, null);
            mPhotoView = (PhotoView) mView.findViewById(R.id.pv_content);
            loadingView = (FrameLayout) mView.findViewById(R.id.lot_loading);
            loadingView.setVisibility(View.GONE);
            // Lets setPrimaryItem recover the holder from the page's root view.
            mView.setTag(this);
        }

        public void bindValue(int position, IImageScanItem item) {
            mPosition = position;
            // Cancels any load still running on this photo view before a new one starts.
            ImageLoader.INSTANCE.cancel(mPhotoView);
            if (item == null) {
                // A missing item shows the placeholder image and loads nothing.
                mPhotoView.setImageResource(R.drawable.ph_square_img);
            } else {
                // Without a large URL only the thumbnail URL is loaded, and the loading overlay
                // stays hidden.
                if (TextUtils.isEmpty(item.getLargeImageUrl())) {
                    loadingView.setVisibility(View.GONE);
                    String url = item.getThumbImageUrl();
                    if (!TextUtils.isEmpty(url) && StringsKm.isUrl(url)) {
                        ImageLoader.load(mPhotoView, url, UiConfig.imagePlaceHolder, R.drawable.ph_square_img);
                    } else {
                        ImageLoader.load(mPhotoView, url, UiConfig.imagePlaceHolder, R.drawable.ph_square_img);
                    }
                } else {
                    String thumbUrl = item.getThumbImageUrl();
                    if (!TextUtils.isEmpty(thumbUrl) && StringsKm.isUrl(thumbUrl)) {
                        // With both URLs present, the overlay is shown while loading and is hidden
                        // by the completion callback passed to GlideSupport.load.
                        loadingView.setVisibility(View.VISIBLE);
                        GlideSupport.load(mPhotoView, thumbUrl, item.getLargeImageUrl(), UiConfig.imagePlaceHolder, R.drawable.ph_square_img, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                loadingView.setVisibility(View.GONE);
                                return null;
                            }
                        });
                    } else {
                        // Without a usable thumbnail URL, the large URL is loaded directly.
                        ImageLoader.load(mPhotoView, item.getLargeImageUrl(), UiConfig.imagePlaceHolder, R.drawable.ph_square_img);
                    }
                }
            }
        }
    }
}
