/*
 * Turns Comment items into rows of an InnerAdapterParent list and re-sorts them with the date
 * comparator whenever the data sequence changes. getView reuses a CommentHolder stored in the view
 * tag and rebinds it for each position. The holder shows the avatar, name, friendly date,
 * emoji-converted text and an image grid. Tapping a grid image opens an image scan built from the
 * holder's adapter data. Clicks on the leave icon go to the supplied listener, with the row's
 * comment stored in the icon's tag.
 */
package ucux.app.info.detail

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import java.util.Collections
import ms.view.ExpandedGridView
import ms.view.RoundImageView
import ucux.app.R
import ucux.app.components.HeadHolder
import ucux.app.info.InfoHolder
import ucux.app.managers.ComparatorManager
import ucux.app.utils.AppUtil
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.core.view.UxLinkFixedTextView
import ucux.entity.session.Comment
import ucux.frame.emojiutil.EmojiUtil
import ucux.lib.util.DateFormater

/**
 * 评论
 *
 */
class InnerAdapterComment(val parent: InnerAdapterParent, val onLeaveClickListener: View.OnClickListener) : InnerAdapterData<Comment>() {

    /**
     * Reads the commID of the last element in the current order, and 0 when the list is empty.
     * Because onDataSequenceChanged sorts with dateComparator, which comment ends up last depends
     * on that comparator.
     */
    val minCommentId: Long
        get() = datas.lastOrNull()?.commID ?: 0L

    override fun onDataSequenceChanged() {
        // Lists of zero or one item need no sorting.
        if (getItemCount() >= 2)
            Collections.sort(datas, ComparatorManager.dateComparator)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        val holder: CommentHolder
        if (convertView == null) {
            view = this.parent.inflater.inflate(R.layout.adapter_info_comment, parent, false)
            holder = CommentHolder(view)
            // The listener is attached only once, at inflate time. It finds the right comment
            // through ivLeave.tag, which bindValue refreshes on every bind.
            holder.ivLeave.setOnClickListener(onLeaveClickListener)
            view.tag = holder
        } else {
            view = convertView
            // A recycled row always carries its CommentHolder in the tag, because the tag is set
            // whenever a row is inflated.
            holder = view.tag as CommentHolder
        }
        holder.bindValue(getItem(position))

        return view
    }

    override fun getItemViewType(position: Int): Int {
        return ITEM_VIEW_TYPE_COMMENT
    }

    private inner class CommentHolder : HeadHolder, AdapterView.OnItemClickListener {
        val tvDate: TextView
        val lftvContent: UxLinkFixedTextView
        val igvGrid: ExpandedGridView

        val ivLeave: ImageView

        internal var adapter: InfoHolder.InfoImageAdapter? = null
        internal var itemWidth: Int = 0

        constructor(view: View) {

            headImage = view.findViewById<View>(R.id.riv_head) as RoundImageView
            headName = view.findViewById<View>(R.id.tv_name) as TextView
            prepareHeadClickListener()
            setDetailScanType(DetailType.Info)

            tvDate = view.findViewById<View>(R.id.tv_date) as TextView
            lftvContent = view.findViewById<View>(R.id.lftv_content) as UxLinkFixedTextView
            igvGrid = view.findViewById<View>(R.id.igv_grid) as ExpandedGridView

            // Screens at or above DENSITY_HIGH get 4 columns, others 3, and the grid spans two
            // thirds of the screen width. For example, a 1080px-wide screen gives itemTotalWidth =
            // 720.
            val itemNum = if (view.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_HIGH) 4 else 3
            val itemTotalWidth = view.resources.displayMetrics.widthPixels * 2 / 3
            val layparams = igvGrid.layoutParams as RelativeLayout.LayoutParams
            layparams.width = itemTotalWidth
            igvGrid.layoutParams = layparams
            igvGrid.numColumns = itemNum
            igvGrid.onItemClickListener = this
            // GridView spacing is set in pixels here, not dp.
            igvGrid.horizontalSpacing = 8
            igvGrid.verticalSpacing = 8
            // Continuing the example, 4 columns give itemWidth = (720 - 48) / 4 = 168 pixels,
            // which is passed to every image adapter this holder creates.
            itemWidth = (itemTotalWidth - 48) / itemNum

            ivLeave = view.findViewById<View>(R.id.iv_leave) as ImageView
        }

        override fun isCheckAuth(): Boolean = true

        fun bindValue(comment: Comment) {
            setUID(comment.uid)
            setGID(comment.gid)
            ImageLoader.loadProfile(comment.uPic, headImage)
            // Stores the comment so onLeaveClickListener can tell which row was clicked.
            ivLeave.tag = comment
            headName.text = comment.uName
            tvDate.text = DateFormater.toFriendlyString(comment.date)

            lftvContent.text = EmojiUtil.instances().transferEmoji(lftvContent.context, comment.infoCmtContent!!.desc)

            val imgList = comment.infoCmtContent!!.imageList
            if (imgList != null && imgList.size > 0) {
                // The adapter is created lazily, the first time this holder binds a comment with
                // images. Later binds of the recycled row reuse it through setDatas.
                if (adapter == null) {
                    adapter = InfoHolder.InfoImageAdapter(igvGrid.context, imgList, itemWidth)
                    igvGrid.adapter = adapter
                } else {
                    adapter!!.setDatas(imgList)
                }
            } else {
                // With no images, the existing adapter is cleared so images from the comment this
                // row showed earlier do not stay visible; if no adapter exists yet, nothing
                // happens.
                adapter?.clear()
            }
        }

        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Failures while building the scan entity or launching the viewer are shown as a
            // message instead of being thrown.
            try {
                val scanEntity = getScanEntity(position)
                PBIntentUtl.runImageScan(view.context, scanEntity)
            } catch (e: Exception) {
                AppUtil.showExceptionMsg(view.context, e)
            }

        }

        /**
         * The tapped index becomes the first page and deletion is turned off. Each image uses
         * thumbImg as its preview, lUrl as its original and ph_square_img as its placeholder, in
         * the adapter's current order.
         */
        private fun getScanEntity(position: Int): ScanEntity {
            val entity = ScanEntity()
            entity.firstPosition = position
            entity.canDel = false
            entity.actions = arrayListOf("保存图片到本地")
            // The item list is sized to the adapter's count, so indices match the grid positions
            // used for firstPosition.
            val items = ArrayList<ScanItem>(adapter!!.count)
            for (media in adapter!!.getDatas()) {
                val previewImg = media.thumbImg
                val originImg = media.lUrl
                items.add(ScanItem(R.drawable.ph_square_img, previewImg, originImg, 0))
            }
            entity.items = items
            return entity
        }
    }
}
