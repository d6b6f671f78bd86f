package andme.integration.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

/**
 * 图片加载框架
 */
interface ImageLoader {
    /**
     * 加载资源 [url]
     *
     * @param imageView 目标ImageView
     * @param url 网络资源路径
     */
    fun load(imageView: ImageView, url: String)

    /**
     * 使用加载资源 [url]
     *
     * @param placeHolder 加载中图片资源
     */
    fun load(imageView: ImageView, url: String, placeHolder: Int)

    /**
     * 使用加载资源 [url]
     *
     * @param placeHolder 加载中图片资源
     */
    fun load(imageView: ImageView, url: String, placeHolder: Drawable)

    /**
     * 使用加载资源 [url]
     *
     * @param placeHolder 加载中图片资源
     * @param errorPlaceHolder 加载错误图片资源
     */
    fun load(imageView: ImageView, url: String, placeHolder: Int, errorPlaceHolder: Int)

    /**
     * 使用加载资源 [url]
     *
     * @param placeHolder 加载中图片资源
     * @param errorPlaceHolder 加载错误图片资源
     */
    fun load(imageView: ImageView, url: String, placeHolder: Int, errorPlaceHolder: Drawable)

    /**
     * 使用加载资源 [url]
     *
     * @param placeHolder 加载中图片资源
     * @param errorPlaceHolder 加载错误图片资源
     */
    fun load(imageView: ImageView, url: String, placeHolder: Drawable, errorPlaceHolder: Int)

    /**
     * 使用加载资源 [url]
     *
     * @param placeHolder 加载中图片资源
     * @param errorPlaceHolder 加载错误图片资源
     */
    fun load(imageView: ImageView, url: String, placeHolder: Drawable, errorPlaceHolder: Drawable)

    /**
     * 清除视图加载的资源
     */
    fun clear(view: View)

    /**
     * 清除磁盘缓存
     */
    fun clearDiskCache(context: Context)

    /**
     * 清除内存缓存
     */
    fun clearMemoryCache(context: Context)
}
