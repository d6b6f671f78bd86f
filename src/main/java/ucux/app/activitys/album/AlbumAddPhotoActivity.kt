/*
 * Lets the user pick local photos, add a description and choose a target album, then hands
 * everything to AlbumImageUploadHelper and closes. onCreate reads the AlbumDisplay from the
 * "extra_data" extra, and initViews then builds a grid whose header holds the album name, the
 * album chooser row and the description field. The adapter shows the picked MediaFile list plus
 * one trailing add cell. Tapping that cell opens the picture selector, whose result replaces the
 * list; tapping a photo opens a scan view that can delete it. Choosing another album comes back
 * through onActivityResult.
 */
package ucux.app.activitys.album

import andme.core.AMCore
import andme.core.support.ui.ToastAM
import andme.integration.media.MediaFile
import andme.integration.media.PictureSelector
import andme.integration.support.media.Util
import andme.integration.support.media.getValidPath
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import halo.common.android.dip
import ms.frame.imagescan.IImageScanItem
import ms.frame.imagescan.IImageScanListener
import ms.frame.imagescan.ImageScanModel
import ms.view.HeaderGridView
import ms.widget.QuickAdapter
import ucux.app.R
import ucux.app.pbcoms.PbComUtil
import ucux.arch.app.UXMediaStore
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.album.AlbumDisplay
import ucux.frame.activity.base.BaseActivityWithSkin

class AlbumAddPhotoActivity : BaseActivityWithSkin(), View.OnClickListener, AdapterView.OnItemClickListener {

    var etDesc: EditText? = null
    var grpTpAlbum: RelativeLayout? = null
    var gvAlbum: HeaderGridView? = null

    var tvAlbumName: TextView? = null

    /**
     * Assigned only in initViews, so onItemClick and onCommitClick depend on onCreate having
     * reached that call.
     */
    private lateinit var mAdapter: AlbumAddGridAdapter


    /**
     * Target album: its Name fills the header, its GID and AblType seed the album chooser, and its
     * AlbumID goes to the upload; onActivityResult may replace it.
     */
    var mAlbumModel: AlbumDisplay? = null

    var navBack: TextView? = null
    var navTitle: TextView? = null
    var navMore: TextView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        val ctx: Context = this
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_album_add_photo)
            applyThemeColorStatusBar()

            // A missing or wrong extra makes this cast throw, and the catch below passes it to the
            // UI exception handler before any view is set up.
            mAlbumModel = intent.getSerializableExtra("extra_data") as AlbumDisplay

            initViews()
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(ctx, ex)
        }

    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        val ctx: Context = this

        navBack = findViewById(ucux.bl.R.id.navBack) as TextView
        navTitle = findViewById(ucux.bl.R.id.navTitle) as TextView
        navMore = findViewById(R.id.navMore) as TextView

        navTitle!!.text = "传照片"
        navMore!!.text = "上传"

        val listener = this
        navBack!!.setOnClickListener(listener)
        navMore!!.setOnClickListener(listener)

        gvAlbum = findViewById(R.id.gv_album) as HeaderGridView

        // Inflated with no parent, then added as the grid header, so its views scroll with the
        // photos.
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_album_add_photo_header, null)
        gvAlbum!!.addHeaderView(view)
        tvAlbumName = view.findViewById(R.id.tv_album_name) as TextView
        tvAlbumName!!.setText(mAlbumModel!!.Name)

        grpTpAlbum = view.findViewById(R.id.grp_to_album) as RelativeLayout
        grpTpAlbum!!.setOnClickListener(listener)
        etDesc = view.findViewById(R.id.et_desc) as EditText

        // three columns across the screen width, minus the horizontal spacing
        val dW = ctx.dip(24)
        // For example, a 1080 px wide screen at density 3 gives dip(24) = 72, so each square cell
        // is (1080 - 72) / 3 = 336 px.
        val w = (resources.displayMetrics.widthPixels - dW) / 3
        mAdapter = AlbumAddGridAdapter(ctx, null, 20, w)
        gvAlbum!!.adapter = mAdapter
        gvAlbum!!.onItemClickListener = this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        try {
            // The add cell is always the last item: with two photos getCount is 3, so id 2 opens
            // the selector and ids 0 and 1 open the scan view.
            if (id == (mAdapter.count - 1).toLong()) {
                val canSelect = 1
                // The selector is seeded with the current picks, so its result is the full new
                // selection and replaceAll keeps earlier choices that were not unselected.
                UXMediaStore.multiPicSelector(this, canSelect, REQUEST_CODE_ALBUM)
                        .invoke(object : PictureSelector.Callback {
                            override fun onPictureSelectResult(result: List<MediaFile>) {
                                mAdapter.replaceAll(result)
                            }

                            override fun onPictureSelectCanceled() {
                            }
                        },
                                { it.selectionData(Util.mapResultReverse(mAdapter.getData())) })
            } else {
                // The tapped id is the start index into the wrapped list, and each wrapper keeps
                // the exact MediaFile so a delete can find it in the adapter.
                val scanModel = ImageScanModel(id.toInt(), null, mAdapter.getData().map { ImageScanWrapper(it) }, true, object : IImageScanListener {
                    override fun onImageScanDeleteItem(`object`: IImageScanItem): Boolean {
                        if (`object` is ImageScanWrapper) {
                            // True only when the file was still in the list, in which case the
                            // grid is redrawn.
                            return mAdapter.removeItem(`object`.data)
                        }
                        return false
                    }
                })
                PbComUtil.runAlbumPhotoScan(this, scanModel)
            }
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, ex)
        }

    }

    inner class AlbumAddGridAdapter(context: Context, datas: List<MediaFile>?, maxCnt: Int, itemWidth: Int) : QuickAdapter<MediaFile, VHolder>(context, datas) {


        /**
         * Shared by every cell built in onCreateViewHolder, so all cells are the same itemWidth
         * square.
         */
        private val lp = AbsListView.LayoutParams(itemWidth, itemWidth)
        private val itemImgLp = FrameLayout.LayoutParams(itemWidth, itemWidth)


        // one extra trailing cell acts as the "add photo" button
        override fun getCount(): Int {
            // With nothing picked the count is 1 and the grid shows only the add cell.
            return super.getCount() + 1
        }

        fun removeItem(`object`: MediaFile): Boolean {
            if (mDatas.remove(`object`)) {
                notifyDataSetChanged()
                return true
            }

            return false
        }

        fun getDataCount(): Int {

            return mDatas.size
        }

        /**
         * Returns the adapter's own list, so the scan view, the selector seed and the upload all
         * see the current picks.
         */
        fun getData(): List<MediaFile> {

            return mDatas
        }

        override fun onBindViewHolder(holder: VHolder, position: Int) {
            // Any position past the last photo is the add cell; the pending image load on a
            // recycled view is cancelled before the add icon is set.
            if (position > mDatas.size - 1) {
                ImageLoader.cancel(holder.ivCover)
                // FIT_XY is set here, and bindValue restores CENTER_CROP, because the same view
                // can switch between add cell and photo.
                holder.ivCover.setScaleType(ImageView.ScaleType.FIT_XY)
                holder.ivCover.setImageResource(R.drawable.ic_add_image)
            } else {
                holder.bindValue(getItem(position))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VHolder {
            val layout = FrameLayout(mContext)
            layout.setLayoutParams(lp)
            layout.setBackgroundColor(mContext.resources.getColor(android.R.color.white))

            val imageView = ImageView(mContext)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)

            layout.addView(imageView, itemImgLp)

            val vh = VHolder(layout)
            vh.ivCover = imageView
            return vh
        }
    }

    inner class VHolder(itemView: View) : QuickAdapter.ViewHolder(itemView) {

        lateinit var ivCover: ImageView

        fun bindValue(model: MediaFile) {
            // Reset because this view may last have shown the add icon with FIT_XY.
            ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.loadLocalNoAnim(model.getValidPath(), ivCover, R.drawable.ph_square_img)
        }
    }

    /**
     * Gives the scan viewer only a thumbnail path; large URL, title and description are null and
     * no detail button is shown.
     */
    class ImageScanWrapper(val data: MediaFile) : IImageScanItem {

        override fun getThumbImageUrl(): String? {
            return data.getValidPath()
        }

        override fun getLargeImageUrl(): String? {
            return null
        }

        override fun getImageScanTitle(): String? {
            return null
        }

        override fun getImageScanDesc(): String? {
            return null
        }

        override fun showDetailButton(): Boolean {
            return false
        }

    }

    override fun onClick(v: View) {
        try {
            val id = v.id
            if (id == ucux.bl.R.id.navBack) {
                finish()
            } else if (id == R.id.navMore) {
                onCommitClick()
            } else if (id == R.id.grp_to_album) {
                // The chosen album returns through onActivityResult under REQUEST_CODE_ALBUM.
                AlbumUtil.runChoiceAlbumActivity(this, mAlbumModel!!.GID, mAlbumModel!!.AblType, REQUEST_CODE_ALBUM)
            }
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, ex)
        }

    }

    private fun onCommitClick() {
        // Nothing is uploaded and the screen stays open when no photo is picked.
        if (mAdapter.getDataCount() == 0) {
            ToastAM.toast(this, "请选择需要上传的照片.")
            return
        }

        val desc = etDesc!!.text.toString()
        // The upload is handed off and the screen closes straight away.
        AlbumImageUploadHelper.startUpload(desc, mAlbumModel!!.AlbumID, mAdapter.getData())
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
                // The chooser must return an AlbumDisplay under "extra_data"; it replaces the
                // target album and the header text.
                mAlbumModel = data!!.getSerializableExtra("extra_data") as AlbumDisplay
                tvAlbumName!!.setText(mAlbumModel!!.Name)
            }
        } catch (ex: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(this, ex)
        }

    }

    companion object {

        /**
         * Used for both the picture selector and the album chooser.
         */
        private val REQUEST_CODE_ALBUM = 100

        @JvmStatic
        fun newIntent(context: Context, albumModel: AlbumDisplay): Intent {
            val intent = Intent(context, AlbumAddPhotoActivity::class.java)
            intent.putExtra("extra_data", albumModel)
            return intent
        }
    }
}
