/*
 * Loadable list adapter that installs its own empty-state layout as the empty view at
 * construction. Its text, image and image-visibility setters all forward to that layout, so
 * callers can restyle the empty state without supplying a view.
 */
package ucux.arch

import andme.integration.support.recycler.AMLoadableAdapter

import android.content.Context
import android.graphics.drawable.Drawable

import ucux.arch.widget.UXEmptyLayout

abstract class BaseAdapter<T, VH : BaseVH<T>> @JvmOverloads constructor(
        val ctx: Context, layoutResId: Int, data: MutableList<T>? = null)
    : AMLoadableAdapter<T, VH>(layoutResId, data) {

    /**
     * Created from ctx once per adapter, and the setters below always modify this instance, so if
     * emptyView is later replaced they change a layout that is no longer shown.
     */
    private val defaultEmptyView: UXEmptyLayout = UXEmptyLayout(ctx)

    init {
        emptyView = defaultEmptyView
    }

    /**
     * 设置空白文字提示
     */
    fun setEmptyText(text: CharSequence) {
        defaultEmptyView.setEmptyText(text)
    }

    /**
     * 设置空白文字提示
     */
    fun setEmptyText(resId: Int) {
        defaultEmptyView.setEmptyText(resId)
    }

    /**
     * 设置空白图片
     */
    fun setEmptyImage(resId: Int) {
        defaultEmptyView.setEmptyImage(resId)
    }

    /**
     * 设置空白图片
     */
    fun setEmptyImage(drawable: Drawable) {
        defaultEmptyView.setEmptyImage(drawable)
    }

    /**
     * 设置空白图片可见性
     */
    fun setEmptyImageVisibility(visibility: Int) {
        defaultEmptyView.setEmptyImageVisibility(visibility)
    }
}
