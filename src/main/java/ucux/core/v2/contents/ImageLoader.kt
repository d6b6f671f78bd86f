/*
 * Defines how images are loaded into ImageViews. Implementations must supply only cancel and the
 * three-argument load. Every other method is a default that fills in placeholders from
 * Core.imageOptions and funnels into that load. The list variants first resize the ImageView's
 * layout params so the image's aspect ratio fits inside the SingleImageOption bounds. They then
 * start the load, so the view already has its final size when the request begins.
 */
package ucux.core.v2.contents

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import ucux.core.v2.Core
import ucux.core.v2.options.ImageOptions
import ucux.core.v2.options.ImageOptions.SingleImageOption
import ucux.core.v2.options.thumbUrlDefault
import ucux.entity.content.ImageContent

interface ImageLoader {

    /***
     * 取消任务
     */
    fun cancel(view: View)

    /**
     * 加载图片 （默认占位图）
     */
    fun load(imageView: ImageView, url: String?) {
        // The placeholder is read at call time, so a replaced Core.imageOptions takes effect on
        // the next load.
        load(imageView, url, Core.imageOptions.imagePlaceHolder)
    }

    /**
     * 加载图片 （自定义占位图）
     */
    fun load(imageView: ImageView, url: String?, placeHolder: Int)


    /**
     * 加载头像
     */
    fun loadAvatar(imageView: ImageView, url: String?) {
        loadAvatar(imageView, url, Core.imageOptions.avatarPlaceHolder)
    }

    /**
     * 加载头像
     */
    fun loadAvatar(imageView: ImageView, url: String?, placeHolder: Int) {
        // Avatars share the ordinary load path, and only the default placeholder differs.
        load(imageView, url, placeHolder)
    }


    /**
     * 按列表中的最大宽度加载单张图片
     *
     * @param imageView: 显示图片的控件
     * @param url: 图片地址
     * @param imageWidth: 图片宽度
     * @param imageHeight: 图片高度
     */
    fun loadSingleImageInList(
        imageView: ImageView,
        url: String?,
        imageWidth: Int,
        imageHeight: Int
    ) {
        loadSingleImageInList(imageView, url, imageWidth, imageHeight, Core.imageOptions)
    }

    /**
     * 按列表中的最大宽度加载单张图片
     *
     * @param imageView: 显示图片的控件
     * @param url: 图片地址
     * @param imageWidth: 图片宽度
     * @param imageHeight: 图片高度
     * @param options: 针对列表单个图片显示相关的配置
     */
    fun loadSingleImageInList(
        imageView: ImageView,
        url: String?, imageWidth: Int, imageHeight: Int,
        options: ImageOptions
    ) {
        // Sizing runs before loading so the request sees the adjusted view dimensions.
        updateImageViewLayoutParams(imageView, imageWidth, imageHeight, options.singleImageOption)
        load(imageView, url, options.imagePlaceHolder)
    }

    /**
     * 按列表中的最大宽度加载单张图片
     *
     * @param imageView: 显示图片的控件
     * @param content: 图片信息
     */
    fun loadSingleImageInList(imageView: ImageView, content: ImageContent) {
        loadSingleImageInList(imageView, content, Core.imageOptions)
    }

    /**
     * 按列表中的最大宽度加载单张图片
     *
     * @param imageView: 显示图片的控件
     * @param content: 图片信息
     * @param options: 针对列表单个图片显示相关的配置
     */
    fun loadSingleImageInList(
        imageView: ImageView,
        content: ImageContent, options: ImageOptions
    ) {
        // Both sides are raised to at least 1 so the ratio never divides by zero. For example, an
        // image reported as 0x0 is sized as 1x1, a square.
        updateImageViewLayoutParams(
            imageView = imageView,
            imageWidth = content.width.coerceAtLeast(1),
            imageHeight = content.height.coerceAtLeast(1),
            options = options.singleImageOption
        )
        // Loads the thumbUrlDefault extension value of the content rather than a URL given by the
        // caller.
        load(imageView, content.thumbUrlDefault, options.imagePlaceHolder)
    }

    /**
     * 实现基础逻辑： 更新ImageView的布局参数以控制图片的尺寸
     *
     * @param imageView: 显示图片的控件
     * @param imageWidth: 图片宽度
     * @param imageHeight: 图片高度
     */
    fun updateImageViewLayoutParams(
        imageView: ImageView,
        imageWidth: Int,
        imageHeight: Int,
        options: SingleImageOption
    ) {
        Log.d(
            "ImageLoader",
            "准备修正图片布局参数 imageWidth=$imageWidth imageHeight=$imageHeight options=$options"
        )

        // Doubles keep the fraction: integer division would turn 3/2 into 1. Example: maxWidth 600
        // and maxHeight 400 give a view ratio of 1.5, and a 1200x400 image gives 3.0, so it takes
        // the wide branch.
        val imageAspectRatio = imageWidth * 1.0 / imageHeight
        val imageViewAspectRatio = options.maxWidth * 1.0 / options.maxHeight

        // 如果 图片宽高比 > 显示控件宽高比，说明 是宽图
        if (imageAspectRatio > imageViewAspectRatio) {
            // The wide image above gets min(1200, 600) = 600, and the height becomes 600 / 3.0 =
            // 200. The lower bound is applied last, so minWidth wins if it exceeds maxWidth.
            val viewWidth = imageWidth.coerceAtMost(options.maxWidth).coerceAtLeast(options.minWidth)
            val viewHeight = viewWidth / imageAspectRatio

            // Existing params are mutated in place, keeping any subclass fields. A WRAP_CONTENT
            // instance is created only when the view has none yet.
            val layoutParams = (imageView.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))

            layoutParams.width = viewWidth
            // toInt truncates, so a computed height of 200.7 becomes 200.
            layoutParams.height = viewHeight.toInt()
            // Reassigning layoutParams makes the view request a new layout, which mutating the
            // object alone does not do.
            imageView.layoutParams = layoutParams
            Log.d("ImageLoader", "宽图修正 resultWidth=$viewWidth resultHeight=$viewHeight")
        } else { // 否则          说明 是长图 或 原图
            // With the bounds above, a 300x900 image gets min(900, 400) = 400, and its width
            // becomes 400 × 0.333, about 133.
            val viewHeight = imageHeight.coerceAtMost(options.maxHeight).coerceAtLeast(options.minHeight)
            val viewWidth = viewHeight * imageAspectRatio

            val layoutParams = (imageView.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            layoutParams.width = viewWidth.toInt()
            layoutParams.height = viewHeight
            imageView.layoutParams = layoutParams
            Log.d("ImageLoader", "长图修正或原图 resultWidth=$viewWidth resultHeight=$viewHeight")
        }
    }

}
