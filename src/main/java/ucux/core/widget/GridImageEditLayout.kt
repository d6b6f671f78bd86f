/*
 * A horizontal strip of MediaFile images that works in one of two modes: editing, with an add tile
 * at the end and a delete button on each image, or display only. setupEdit builds the adapter, the
 * add footer and the click handlers. Adding goes through a multi-picture selector that is capped
 * at maxCount minus the current count. Deleting goes through a confirm dialog. Every insert,
 * removal or full data change is passed to the listener set with setOnImageChangedListener. One of
 * the two setup methods must run before anything reads imageAdapter, because it is lateinit.
 */
package ucux.core.widget

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import andme.core.support.ui.showAlertDialog
import andme.core.util.dip
import andme.core.widget.recycler.ItemDecorationLinearColor
import andme.integration.imageloader.GlideImageLoader
import andme.integration.media.MediaFile
import andme.integration.media.PictureSelector
import andme.integration.support.media.getValidPath
import andme.integration.support.recycler.AMAdapter
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import ucux.arch.BaseVH
import ucux.core.R
import ucux.core.app.CoreApp

class GridImageEditLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.recyclerview.R.attr.recyclerViewStyle) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        overScrollMode = View.OVER_SCROLL_NEVER
        // Items are laid out in a single row, and ItemDecorationLinearColor is given an 8dp value
        // converted to pixels.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        addItemDecoration(ItemDecorationLinearColor(dip(context, 8), 0, 0, false, false))
    }

    /**
     * setupEdit overwrites this value and rejects anything below 1. onAddClick uses it to work out
     * how many more images may be picked.
     */
    private var maxCount = 9
    /**
     * Only setupEdit and setupDisplay assign it, so reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageAdapter: ImageAdapter
        private set
    /**
     * Receives the adapter's data list after each reported change. While it is null, changes go
     * unreported.
     */
    protected var onImageChanged: ((List<MediaFile>) -> Unit)? = null
    //点击删除的时候，空数据是否可以接受
    private var canEmptyWhenOnClickDel = true

    /**
     * The radius is converted to pixels once, using the application instance rather than this
     * view's context.
     */
    private val roundedCornerRadius = dip(CoreApp.instance(), 6)

    /**
     * Throws for maxCount below 1. The images list is not checked against maxCount, so a list
     * already longer than the limit is shown in full.
     */
    fun setupEdit(maxCount: Int, images: MutableList<MediaFile> = ArrayList(), canEmptyWhenOnClickDel: Boolean = true) {
        if (maxCount < 1) {
            throw IllegalArgumentException("限制数量必须大于0")
        }
        this.maxCount=maxCount
        imageAdapter = ImageAdapter(true, images)
        // Full changes and item inserts or removals all reach onImageChanged.
        imageAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                println("图片数据发生了改变")
                // onItemRangeChanged is not overridden, so an item replaced in place does not
                // reach the listener.
                onImageChanged?.invoke(imageAdapter.data)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onChanged()
            }
        })

        // The footer reuses the item layout with the add icon and its delete button hidden, so a
        // delete click can never come from the footer.
        val footerView = LayoutInflater.from(context).inflate(R.layout.grid_image_edit_item, this, false)
        footerView.findViewById<ImageView>(R.id.iv).setImageResource(R.drawable.core_ic_add_image)
        footerView.findViewById<View>(R.id.iv_del).visibility = View.GONE
        footerView.setOnClickListener { onAddClick(it) }
        // Index -1 appends the footer, and HORIZONTAL makes it sit beside the images as the last
        // cell of the row.
        imageAdapter.addFooterView(footerView, -1, RecyclerView.HORIZONTAL)
        // Only iv_del clicks reach the child listener, and the position it passes is the one
        // onDelClick later removes.
        imageAdapter.addChildClickViewIds(R.id.iv_del)
        imageAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onDelClick(view, position)
            }
        })
        setAdapter(imageAdapter)
        this.canEmptyWhenOnClickDel=canEmptyWhenOnClickDel
    }

    fun setupDisplay(images: MutableList<MediaFile>) {
        // The new adapter has no footer, no delete buttons and no data observer, so changes made
        // in display mode never call onImageChanged.
        imageAdapter = ImageAdapter(false, images)
        adapter = imageAdapter
    }

    /**
     * The position is captured when the delete icon is tapped, and the item at that index is
     * removed only if the user confirms. Choosing cancel passes a null listener, so nothing
     * happens.
     */
    private fun onDelClick(v: View, position: Int) {
        try {
            showAlertDialog(
                    "确定移除该图片?",
                    "确定" to DialogInterface.OnClickListener { _, _ ->

                        if (!canEmptyWhenOnClickDel&&imageAdapter.dataCount==1){
                            ToastAM.toast(this@GridImageEditLayout,"至少要有一张照片哦！")
                            return@OnClickListener
                        }
                        // The removal fires onItemRangeRemoved on the registered observer, which
                        // in turn calls onImageChanged.
                        imageAdapter.removeAt(position)
                    },
                    "取消" to null)
        } catch (e: Throwable) {
            // Only failures while building or showing the dialog land here. The button callback
            // runs later, outside this try.
            AMCore.getExceptionHandlerAM().handleUIException(context,e)
        }

    }

    private fun onAddClick(v: View) {
        try {
            val currCount = imageAdapter.dataCount
            // For example, with maxCount 9 and 4 images, extCount is 5 and the selector may return
            // up to 5 files. With 9 or more images, extCount is 0 or negative and only the toast
            // is shown.
            val extCount = maxCount - currCount
            if (extCount <= 0) {
                ToastAM.toast(this@GridImageEditLayout, "最多只能上传${maxCount}张图片")
                return
            }
            val mediaStoreAM = AMCore.getMediaStoreAM()
            // The cast needs an Activity context. If the context is anything else, the
            // ClassCastException is caught below and sent to the UI exception handler.
            mediaStoreAM.multiPicSelector(context as Activity, 0, extCount)
                    .invoke(object : PictureSelector.Callback {
                        override fun onPictureSelectResult(result: List<MediaFile>?) {
                            // A null or empty result leaves the list unchanged, just as a cancel
                            // does. A non-empty result is appended and reported through
                            // onItemRangeInserted.
                            if (!result.isNullOrEmpty()) {
                                imageAdapter.addData(result)
                            }
                        }

                        override fun onPictureSelectCanceled() {
                        }
                    })
        } catch (e: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, e)
        }
    }

    fun setOnImageChangedListener(onChanged: (List<MediaFile>) -> Unit) {
        // Only one listener is held, so each call replaces the previous one.
        onImageChanged = onChanged
    }

    /**
     * showDel is applied once, when each holder is created, and rows are built by
     * onCreateCustomViewHolder instead of from a layout id.
     */
    inner class ImageAdapter(val showDel: Boolean = true, data: MutableList<MediaFile>? = null) :
        AMAdapter<MediaFile, ImageVH>(0, data) {
        override fun onCreateCustomViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ImageVH {
            val vh= ImageVH(inflater, parent)
            vh.getViewOrNull<View>(R.id.iv_del)?.visibility=if (showDel) View.VISIBLE else View.GONE
            return vh
        }

        /**
         * Counts only the images, not the footer. Both the limit in onAddClick and the last-image
         * check in onDelClick rely on this.
         */
        val dataCount:Int
            get() = data.size
    }

    inner class ImageVH(inflater: LayoutInflater, parent: ViewGroup) : BaseVH<MediaFile>(inflater, R.layout.grid_image_edit_item, parent) {
        override fun bindValue(value: MediaFile) {
            // The image path comes from getValidPath. It is loaded with a placeholder and corners
            // rounded by the radius computed at construction.
            val url = getValidPath(value)
            GlideImageLoader.loadRoundedImage(getView(R.id.iv) as ImageView, url, R.drawable.ph_square_img, roundedCornerRadius)
        }
    }

}
