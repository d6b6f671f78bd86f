/*
 * Static facade over Glide and GlideSupport for loading images into ImageViews, bitmaps and
 * listener callbacks, clearing caches, and pausing loads while a list scrolls. Most load paths
 * first pass each URL through iconSetUrl, which delegates to the ImageUrlInterceptor singleton;
 * resetIconPlaceHolder resets that singleton's icon set, so it affects all later rewrites. The
 * ImageView overloads differ in disk-cache strategy, error image, animation and transformation.
 * The two loads that report to a DrawableListener share createBitmapTarget, which turns Glide
 * target events into listener calls.
 */
package ucux.core.integration.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import halo.android.integration.glide.GlideSupport;
import halo.android.integration.glide.PauseAllOnScrollListener;
import halo.android.integration.glide.PauseOnScrollListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import rx.Observable;
import rx.Subscriber;

import ucux.core.integration.imageloader.v2.ImageUrlInterceptor;
import ucux.core.util.ThreadPool;
import ucux.lib.configs.ResConfig;
import ucux.lib.util.SkinUtil;

public class ImageLoader {

    public static void resetIconPlaceHolder() {
        ImageUrlInterceptor.INSTANCE.resetIconSet();
    }

    /**
     * 同步加载图片
     *
     * @param ctx
     * @param url
     * @param width
     * @param height
     * @return rx.Observable<Bitmap>
     */
    public static Observable<Bitmap> loadBitmap(Context ctx, String url, int width, int height) {
        // The bitmap is fetched inside call, so the work runs on whichever thread subscribes;
        // unlike most loads here, the url is not passed through iconSetUrl.
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {

            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onStart();
                // Emits a single bitmap and then completes.
                subscriber.onNext(GlideSupport.loadBitmap(ctx, url, width, height));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Decodes imgPath to a width by height bitmap and hands it to the listener; no file is written
     * in this method, and the path is not passed through iconSetUrl.
     */
    public static void saveBitmapToFile(Context context, String imgPath, final int width, final int height, final ImageLoaderBitmapListener listener) {
        Glide.with(context)
                .asBitmap()
                .load(imgPath)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // listener is used without a null check, so it must not be null.
                        listener.onImageFileLoadSuccess(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // The failure reaches the listener as a generic exception carrying no
                        // cause.
                        listener.onImageFileLoadFailed(new Exception("图片加载失败"));
                    }
                });
    }

    /**
     * 清除所有缓存
     *
     * @param context
     */
    public static void clearAllCache(final Context context) {
        // The application context is used so the background task does not keep the caller's
        // context alive.
        final Context appContext = context.getApplicationContext();
        GlideSupport.clearMemoryCache(appContext);
        // Memory is cleared on the calling thread while disk clearing is moved to ThreadPool, so a
        // caller on the main thread is not blocked by disk work.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    GlideSupport.clearDiskCache(appContext);
                } catch (Exception e) {
                    // Disk-clearing failures are only printed; the caller gets no signal.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消加载
     *
     * @param view
     */
    public static void cancel(View view) {
        GlideSupport.clear(view);
    }

    public static void setPauseOnScrollListener(AbsListView listView) {
        // setOnScrollListener replaces any scroll listener already set on the list.
        listView.setOnScrollListener(
                new PauseOnScrollListener(Glide.with(listView), false, true));
    }

    public static void setPauseAllOnScrollListener(AbsListView listView, boolean pauseOnScroll,
                                                   boolean pauseOnFling) {
        // Same as setPauseOnScrollListener, but the caller chooses both pause flags and a
        // PauseAllOnScrollListener is used.
        listView.setOnScrollListener(new PauseAllOnScrollListener(Glide.with(listView), pauseOnScroll, pauseOnFling));
    }

    /**
     * Caches both source and transformed data (ALL), shows drawable only while loading with no
     * error image, and dontAnimate makes the image appear without a crossfade.
     */
    private static void load(ImageView img, Drawable drawable, String url) {
        url = iconSetUrl(url);
        Glide.with(img.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(drawable)
                .dontAnimate()
                .into(img);
    }

    public static void load(ImageView img, int placeholder, String smallSrv) {
        // The placeholder id is resolved to a Drawable through SkinUtil rather than handed to
        // Glide as an id.
        load(img, SkinUtil.getDrawable(img.getContext(), placeholder), smallSrv);
    }

    public static void loadProfile(String url, ImageView imgView) {
        // Uses ResConfig.DEF_AVATAR as the placeholder.
        load(imgView, SkinUtil.getDrawable(imgView.getContext(), ResConfig.DEF_AVATAR), url);
    }

    /**
     * 通用方式加载图片
     *
     * @param url             图片地址
     * @param imageView       加载显示的 ImageView
     * @param placeHolderImgD 用于加载前和失败后的占位图
     */
    @Deprecated
    public static void load(String url, ImageView imageView, int placeHolderImgD) {
        url = iconSetUrl(url);
        // The same id fills both image slots, so the order of those two GlideSupport arguments
        // does not matter here.
        GlideSupport.load(imageView, url, placeHolderImgD, placeHolderImgD);
    }

    public static void load(String url, ImageView imageView, Drawable placeHolderImgD) {
        url = iconSetUrl(url);
        // Unlike the private load, this uses the AUTOMATIC cache strategy, shows the placeholder
        // on failure too, and keeps Glide's default animation.
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(placeHolderImgD)
                .error(placeHolderImgD)
                .into(imageView);
    }

    /**
     * 加载带滤镜的网络图片
     *
     * @param url             网络地址
     * @param imageView       ImageView
     * @param placeHolderImgD 占位图片
     * @param transformation  滤镜
     */
    public static void load(String url, ImageView imageView, int placeHolderImgD, BitmapTransformation transformation) {
        try {
            // The transformation is applied through RequestOptions on top of the options set in
            // the chain below.
            RequestOptions options = new RequestOptions().transform(transformation);
            url = iconSetUrl(url);
            Glide.with(imageView.getContext())
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeHolderImgD)
                    .error(placeHolderImgD)
                    .dontAnimate()
                    .apply(options)
                    .into(imageView);
        } catch (Exception e) {
            // Exceptions while building or starting the request are only printed, not rethrown.
            e.printStackTrace();
        }
    }

    public static void loadLocalNoAnim(final String url, final ImageView imageView, final int placeHolderImgD) {
        // Same call as the deprecated load(String, ImageView, int), with the url rewritten inline.
        GlideSupport.load(imageView, iconSetUrl(url), placeHolderImgD, placeHolderImgD);
    }

    /**
     * 图片加载，支持预览图与大图，加载完成回调
     *
     * @param thumbUrl
     * @param largeUrl
     * @param imageView
     * @param placeHolderId
     * @param listener      可以为null
     */
    public static void load(String thumbUrl, String largeUrl, ImageView imageView,
                            int placeHolderId, final ImageLoaderListener listener) {
        // Both urls are rewritten; the null check makes listener optional, and the callback
        // returns null instead of Unit.INSTANCE.
        GlideSupport.load(imageView, iconSetUrl(thumbUrl), iconSetUrl(largeUrl), placeHolderId, placeHolderId, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (null != listener)
                    listener.onMSImageLoadFinish();
                return null;
            }
        });
    }

    /**
     * 图片加载，支持预览图与大图，加载完成回调
     *
     * @param thumbUrl
     * @param largeUrl
     * @param imageView
     * @param placeHolderId
     * @param listener      可以为null
     */
    public static void load2(String thumbUrl, String largeUrl, ImageView imageView,
                             int placeHolderId, final ImageLoaderListener listener) {
        // Identical to load above except that it delegates to GlideSupport.load2.
        GlideSupport.load2(imageView, iconSetUrl(thumbUrl), iconSetUrl(largeUrl), placeHolderId, placeHolderId, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (null != listener)
                    listener.onMSImageLoadFinish();
                return null;
            }
        });
    }

    private static SimpleTarget<Bitmap> createBitmapTarget(final Context context, final DrawableListener listener) {


        // SimpleTarget without a size loads the bitmap at its original size.
        return new SimpleTarget<Bitmap>() {

            // Set once a bitmap arrives, so a later onStart on the same target does not report a
            // start again.
            private boolean isReady = false;

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                isReady = true;
                // The bitmap is wrapped with the context's Resources so the drawable is scaled for
                // that context's density.
                if (null != listener)
                    listener.onDrawableLoaded(new BitmapDrawable(context.getResources(), resource));
            }

            @Override
            public void onStart() {
                super.onStart();
                if (null != listener && !isReady)
                    listener.onStart();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The listener hears of the failure before the base class handles it.
                if (null != listener)
                    listener.onLoadFailed(new Exception("加载失败"));
                super.onLoadFailed(errorDrawable);
            }
        };
    }

    public static void load(Context context, String url, DrawableListener listener) {
        url = iconSetUrl(url);
        // The bitmap goes to the listener as a drawable rather than into a view.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(createBitmapTarget(context, listener));
    }

    public static void load(Context context, int placeholderId, String url, DrawableListener listener) {
        // Same as the overload above but with a placeholder resource id set on the request.
        url = iconSetUrl(url);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(placeholderId)
                .into(createBitmapTarget(context, listener));
    }

    /**
     * Public so other code can apply the same icon-set rewriting to a url before using it
     * elsewhere.
     */
    public static String iconSetUrl(String imageUrl) {
        return ImageUrlInterceptor.INSTANCE.replaceIconSet(imageUrl);
    }

    /**
     * Only onDrawableLoaded must be implemented; onStart and onLoadFailed default to doing
     * nothing.
     */
    public static abstract class DrawableListener {

        public void onStart() {

        }

        public abstract void onDrawableLoaded(Drawable drawable);

        public void onLoadFailed(Exception error) {
        }
    }

}
