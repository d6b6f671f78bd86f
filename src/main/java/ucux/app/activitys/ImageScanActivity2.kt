/*
 * Shows a swipeable full-screen gallery of the images in a ScanEntity passed in the launching
 * Intent, with a page indicator, an optional delete button and an optional actions menu.
 * ScanPagerAdapter builds a fresh PageHolder for each page. Each holder has Glide download the
 * image to a file and hands it to a SubsamplingScaleImageView, and falls back to a plain ImageView
 * for placeholder and error drawables. Opening the actions menu shows a ListDialog and starts an
 * asynchronous QR-code check on the current thumbnail; a hit appends a recognize item to that
 * dialog if it is still showing. Deleting removes the item from the entity's list in place and
 * posts the removed thumbnail URL over EventBus.
 */
package ucux.app.activitys

import andme.core.AMCore

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import halo.android.permission.request.PermissionListener

import java.io.File

import kotlin.jvm.JvmStatic

import ms.frame.imagescan.HackyViewPager
import ms.view.alert.ActionSheet

import org.simple.eventbus.EventBus

import rx.functions.Action1

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.arch.content.createListDialog
import ucux.core.app.permission.CorePerm
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.mgr.FileManager
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.core.ui.qrcode.ImageScanQrCodeHelper
import ucux.core.widget.ListDialog
import ucux.frame.activity.base.BaseActivityWithSkin

class ImageScanActivity2 : BaseActivityWithSkin(), View.OnClickListener, ViewPager.OnPageChangeListener, ActionSheet.ActionSheetListener {

    internal lateinit var mPager: HackyViewPager
    internal lateinit var adapter: ScanPagerAdapter
    internal lateinit var indiText: TextView
    internal lateinit var entity: ScanEntity
    /**
     * Created lazily on first access; onDelClick uses it to post the delayed indicator refresh.
     */
    internal val mHandler: Handler by lazy { Handler() }

    /**
     * Built in the init block below with this activity, before onCreate runs.
     */
    private val mQrHelper:ImageScanQrCodeHelper

    /**
     * Reads the small URL of the page the pager currently shows; the QR check and the QR recognize
     * action both work on this URL.
     */
    private val currentImageThumbUrl:String
        get() {
            val curItem = mPager.currentItem
            return adapter.getItem(curItem).smallData
        }

    /**
     * Prefers the large URL and falls back to the small one when the large one is null or empty.
     * For example, an item with largeData "" and smallData "a.jpg" yields "a.jpg". saveImageToFile
     * uses this value.
     */
    private val currentImageLargeOrThumbUrl:String
        get() {
            val curItem = mPager.currentItem
            val item = adapter.getItem(curItem)
            val largeUrl = item.largeData
            return if (largeUrl.isNullOrEmpty()) {
                item.smallData
            } else {
                largeUrl
            }
        }

    init {
        mQrHelper = ImageScanQrCodeHelper(this)
    }

    /**
     * Any failure during setup, including a missing or mistyped "extra_data" extra, goes to the
     * shared UI exception handler instead of propagating.
     */
    protected override  fun onCreate(savedInstanceState: Bundle?) {
        val ctx=this@ImageScanActivity2
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_image_scaner)
            initViews()
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(ctx, e)
        }
    }

    private fun initViews() {
        mPager = findViewById<View>(R.id.view_pager) as HackyViewPager
        mPager.addOnPageChangeListener(this@ImageScanActivity2)
        indiText = findViewById<View>(R.id.indic_text) as TextView

        // Reads the key that newIntent writes, so both must stay the same.
        entity = intent.getParcelableExtra<ScanEntity>("extra_data")
        if (entity.isCanDel) {
            val btnDel = findViewById<View>(R.id.del_btn) as ImageButton
            btnDel.setOnClickListener(this@ImageScanActivity2)
            btnDel.visibility = View.VISIBLE
        }

        if (entity.enableActions()) {
            val btnMore = findViewById<View>(R.id.more_btn) as ImageButton
            btnMore.setOnClickListener(this@ImageScanActivity2)
            btnMore.visibility = View.VISIBLE
        }

        // Long-press on a page opens the same menu as the more button; returning false when
        // opening fails lets the press fall through unconsumed.
        if (entity.enableActions()) {
            val mItemLongClickListener = View.OnLongClickListener { v ->
                try {
                    onMoreClick()
                    true
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    false
                }
            }
            adapter = ScanPagerAdapter(entity, mItemLongClickListener)
        } else {
            adapter = ScanPagerAdapter(entity)
        }

        mPager.adapter = adapter
        // Setting a non-zero item fires onPageSelected, which fills the indicator. Position 0 is
        // already current, so no callback fires and the text is set by hand: with 5 items it shows
        // "1/5".
        mPager.currentItem = entity.firstPosition
        if (entity.firstPosition == 0) {
            setIndicatorText(entity.firstPosition)
        }
    }

    internal fun setIndicatorText(position: Int) {
        // Shows a 1-based position over the live count, so after deletes the total shrinks.
        indiText.text = String.format("%d/%d", position + 1, adapter.count)
    }

    override fun onClick(v: View) {
        try {
            val id = v.id
            if (id == R.id.del_btn) {
                onDelClick()
            } else if (id == R.id.more_btn) {
                onMoreClick()
            }
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this@ImageScanActivity2, e)
        }

    }

    /**
     * Runs the QR check on the background scheduler and adds the recognize menu item only when the
     * result string is non-empty; errors are printed and otherwise ignored.
     */
    private fun preResolveQrCode(){
        apiScheduler(mQrHelper.requestCheckIsQrCodeImage(this@ImageScanActivity2, currentImageThumbUrl, Integer.MIN_VALUE, Integer.MIN_VALUE))
               .subscribe(Action1<String?> {
                   if(!it.isNullOrEmpty()){
                       addResolveQrCodeMenu()
                   }
               }, Action1<Throwable> { it.printStackTrace() })
    }

    /**
     * Dismisses any ListDialog already showing under the tag before showing a new one, so only one
     * menu is up. The QR check starts after show() so that its result can find the new dialog.
     */
    private fun onMoreClick() {
        val items = entity.actions.toTypedArray()
        val frag_tag = "MoreListDialog"
        val fm = supportFragmentManager
        val frag = fm.findFragmentByTag(frag_tag)
        if (frag is ListDialog) {
            frag.dismiss()
        }

        createListDialog(*items) { item ->
            onItemClickImpl(item)
        }.show(fm, frag_tag)

        preResolveQrCode()
    }

    /**
     * The dialog may have been closed before the async QR result arrives, so the item is added
     * only while the fragment is still attached and not being removed.
     */
    private fun addResolveQrCodeMenu(){
        val frag = supportFragmentManager.findFragmentByTag(LIST_DIALOG_TAG)
            if (frag is ListDialog) {
                if (frag.isAdded && !frag.isRemoving) {
                    frag.addItemDynamic("识别图中二维码")
                }
            }
    }

    /**
     * Menu entries are matched by their displayed text: the save label saves the image and the QR
     * label decodes the current thumbnail.
     */
    private fun onItemClickImpl(item: String) {
        try {
            if (item == "保存图片到本地") {
                saveImageToFile()
            } else if (item == "识别图中二维码") {
                mQrHelper.tryResolveQrCodeImmediately(mActivity,currentImageThumbUrl,Integer.MIN_VALUE, Integer.MIN_VALUE)
            }
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this@ImageScanActivity2, e)
        }

    }


    /**
     * After confirmation the current item is removed. The activity finishes when nothing is left;
     * otherwise the indicator refreshes after 100 ms, once the pager has settled on its new
     * current item. For example, deleting the last of 3 pages leaves 2 pages and shows "2/2".
     */
    private fun onDelClick() {
        SweetAlertDialog(this@ImageScanActivity2, SweetAlertDialog.WARNING_TYPE)
                .setContentText("确定移除当前图片？")
                .setConfirmClickListener {
                    dialog ->
                    try {
                        val curItem = mPager.currentItem
                        adapter.delItem(curItem)
                        if (adapter.count <= 0) {
                            finish()
                        } else {
                            mHandler.postDelayed({
                                //刷新下数量
                                setIndicatorText(mPager.currentItem)
                            }, 100)
                        }
                    } catch (ex: Exception) {
                        AppUtil.showExceptionMsg(this@ImageScanActivity2, ex)
                    } finally {
                        // Runs on success and on failure, so the confirm dialog always closes.
                        dialog.dismiss()
                    }
                }.show()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        setIndicatorText(position)
    }

    /**
     * Wraps the entity's own mutable item list, so removals change the ScanEntity object itself.
     */
    class ScanPagerAdapter @JvmOverloads constructor(private val scanEntity: ScanEntity, var mItemLongClickListener: View.OnLongClickListener? = null) : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == (obj)
        }

        override fun getCount(): Int {
            return scanEntity.items.size
        }

        /**
         * Out-of-range positions are ignored. The event is posted before removal because it
         * carries the removed item's small URL under the "IMAGE_DELETE" tag.
         */
        fun delItem(position: Int) {
            if (position < 0 || position > scanEntity.items.size - 1) {
                return
            }
            //post EventBus event , update UI
            EventBus.getDefault().post(scanEntity.items[position].smallData, "IMAGE_DELETE")
            scanEntity.items.removeAt(position)

            notifyDataSetChanged()

        }

        fun getItem(position: Int): ScanItem {
            return scanEntity.items[position]
        }

        /**
         * Reporting every page as gone makes the pager rebuild all pages after
         * notifyDataSetChanged, so pages after a deleted one bind their new items.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * Each call inflates and binds a new holder; no views are reused between positions.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val holder = PageHolder(container.context,
                    scanEntity.enableActions(),
                    mItemLongClickListener)
            val data = scanEntity.items[position]
            holder.bindData(data)
            container.addView(holder.view)
            return holder.view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }


    }

    /**
     * Owns one page's views and its Glide target. Tapping either image view finishes the hosting
     * activity, and long-press goes to the supplied listener only when actions are enabled.
     */
    class PageHolder(
            val ctx:Context,
            val enableActions: Boolean,
            val itemLongClickListener: View.OnLongClickListener?) : View.OnClickListener {

        val view: View
        private val loadingView: View
        private val contentView: SubsamplingScaleImageView
        private val thumbView: ImageView
        private val target: CustomViewTarget<SubsamplingScaleImageView, File>


        init {
            // Inflated with a null parent; the adapter attaches it to the pager in
            // instantiateItem.
            view = (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.image_scan_item, null)
            loadingView=view.findViewById(R.id.lot_loading)
            contentView = view.findViewById<SubsamplingScaleImageView>(R.id.pv_content)
            thumbView = view.findViewById<ImageView>(R.id.thumbImage)


            contentView.setOnClickListener(this)
            thumbView.setOnClickListener(this)

            if (enableActions && itemLongClickListener != null) {
                contentView.setOnLongClickListener(itemLongClickListener)
                thumbView.setOnLongClickListener(itemLongClickListener)
            }


            // Inside this object, view is the target's own SubsamplingScaleImageView, not the
            // holder's root view. The loading indicator shows while a request runs and hides on
            // stop, destroy, clear or success.
            target = object :CustomViewTarget<SubsamplingScaleImageView, File>(contentView){
                override fun onStop() {
                    super.onStop()
                    loadingView.visibility=View.GONE
                }
                override fun onDestroy() {
                    super.onDestroy()
                    loadingView.visibility=View.GONE
                }
                override fun onStart() {
                    super.onStart()
                    loadingView.visibility=View.VISIBLE
                }

                // On failure the error drawable appears in the thumbnail view and the tiling view
                // is emptied and hidden.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    thumbView.setImageDrawable(errorDrawable)
                    thumbView.visibility = View.VISIBLE

                    view.recycle()
                    view.visibility=View.GONE
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    thumbView.setImageDrawable(placeholder)
                    thumbView.visibility = View.VISIBLE

                    view.recycle()
                    view.visibility=View.GONE
                    loadingView.visibility=View.GONE
                }

                // Glide delivers a downloaded file, which the tiling view opens by file URI, while
                // the thumbnail view is cleared and hidden.
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    thumbView.setImageDrawable(null)
                    thumbView.visibility = View.GONE

                    view.recycle()
                    view.setImage(ImageSource.uri(Uri.fromFile(resource)))
                    view.visibility=View.VISIBLE
                    loadingView.visibility=View.GONE
                }

            }
        }

        /**
         * Clears any earlier request on the shared target first so that a late result cannot land
         * on this page. With no large URL only the small image is downloaded; otherwise the small
         * download acts as a thumbnail request for the large one. Memory caching is skipped and
         * RGB_565 decoding is preferred.
         */
        fun bindData(data: ScanItem) {
            Glide.with(ctx).clear(target)
            val  sUrl = ImageLoader.iconSetUrl(data.smallData)
            val lUrl = ImageLoader.iconSetUrl(data.largeData)

            val opt= RequestOptions()
                    .placeholder(R.drawable.ph_img_loading).dontAnimate().dontTransform()
                    .skipMemoryCache(true).format(DecodeFormat.PREFER_RGB_565)
            if(lUrl.isNullOrEmpty()){
                Glide.with(ctx).downloadOnly().load(sUrl).apply(opt).into(target)
            }else {
                Glide.with(ctx).downloadOnly().thumbnail(Glide.with(ctx).downloadOnly().load(sUrl)).load(lUrl).apply(opt).into(target)
            }

        }

        override fun onClick(v: View) {
            val context=v.context
            try {
                // Only an Activity context can be finished; any error goes to the UI exception
                // handler.
                if (v.context is Activity) {
                    (v.context as Activity).finish()
                }
            } catch (e: Throwable) {
                AMCore.exceptionHandlerAM.handleUIException(context, e)
            }

        }
    }

    /**
     * Same thumbnail and tiling view switching as the holder's inline target, but without a
     * loading indicator, and it does not recycle the view before setting a new image.
     */
    class HugeViewTarget(val thumbView: ImageView,
                              view: SubsamplingScaleImageView): CustomViewTarget<SubsamplingScaleImageView, File>(view)  {


        override fun onLoadFailed(errorDrawable: Drawable?) {
            thumbView.setImageDrawable(errorDrawable)
            thumbView.visibility=View.VISIBLE

            view.recycle()
            view.visibility=View.GONE
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            thumbView.setImageDrawable(placeholder)
            thumbView.visibility=View.VISIBLE

            view.recycle()
            view.visibility=View.GONE

        }

        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            thumbView.setImageDrawable(null)
            thumbView.visibility=View.GONE

            view.setImage(ImageSource.uri(Uri.fromFile(resource)))
            view.visibility=View.VISIBLE
        }

    }


    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

    }

    /**
     * ActionSheet callback: the index is looked up in entity.actions, and only the save label has
     * an effect.
     */
    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
        val ctx=this@ImageScanActivity2
        try {
            if (entity.actions[index] == "保存图片到本地") {
                saveImageToFile()
            }
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(ctx, e)
        }

    }

    /**
     * A name starting with "http" is downloaded after external storage permission is granted, and
     * nothing happens on denial. Any other value is taken as a local path and only reported to the
     * user in a toast.
     */
    private fun  saveImageToFile(){
        val ctx=this@ImageScanActivity2

        val name=currentImageLargeOrThumbUrl
        if(name.startsWith("http")){
            CorePerm.requestExternalStorage(ctx,
                    object : PermissionListener {
                        override fun onPermissionDenied(list: MutableList<String>) {
                        }

                        override fun onPermissionGrand(list: MutableList<String>) {
                            FileManager.downloadImage(ctx,ctx.mActivity,name)
                        }
                    })

        }else {
            AppUtil.showTostMsg(ctx,"图片保存在${name}路径下")
        }

    }




    companion object {
        /**
         * Same tag string as the one onMoreClick shows the dialog under; addResolveQrCodeMenu
         * finds the dialog through it.
         */
        private const val LIST_DIALOG_TAG = "MoreListDialog"

        /**
         * Puts the entity under the "extra_data" key that initViews reads back.
         */
        @JvmStatic
        fun newIntent(ctx: Context, data: ScanEntity): Intent {
            return Intent(ctx, ImageScanActivity2::class.java)
                    .putExtra("extra_data", data)
        }

    }
}//end class
