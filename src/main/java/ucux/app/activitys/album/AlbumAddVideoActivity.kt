/*
 * Lets the user pick local videos, shows them in a three-column grid that ends in an add tile, and
 * uploads them to the album passed in the starting intent. Picked videos come back through
 * onActivityResult and are appended to the adapter. The upload action runs an Rx chain that
 * uploads each video's cover image and gathers one entry per video into a single album upload
 * request. When that request returns, the returned photos are posted as an album event. The album
 * model must be set in onCreate before initViews reads it, and choosing another album replaces it.
 */
package ucux.app.activitys.album

import quateria.core.widget.DimensionRatioImageView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import halo.common.android.dip

import java.io.File

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.app.activitys.ShowVideoActivity
import ucux.app.activitys.VideoGridActivity
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.biz.FileShareBiz
import ucux.core.getFriendlyMessage
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.util.getBitmapData
import ucux.entity.common.album.AlbumComplex
import ucux.entity.common.album.AlbumDisplay
import ucux.entity.common.album.AlbumPhotoSimple
import ucux.entity.common.album.AlbumPhotoUpload
import ucux.entity.content.VideoContent
import ucux.enums.Scence
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.AlbumApi
import ucux.frame.api.BaseApi
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.configs.UiConfig

class AlbumAddVideoActivity : BaseActivityWithSkin(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_album_add_video)
            applyThemeColorStatusBar()

            // The extra must be an AlbumDisplay. If it is missing or of another type, the cast
            // throws, initViews is skipped and the catch below shows the exception message.
            mAlbumModel = intent.getSerializableExtra("extra_data") as AlbumDisplay
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    /**
     * 皮肤改变了
     */
    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        navBack = findViewById(ucux.bl.R.id.navBack) as TextView
        navTitle = findViewById(ucux.bl.R.id.navTitle) as TextView
        navMore = findViewById(R.id.navMore) as TextView
        navTitle.text = "传视频"
        navMore.text = "上传"
        navBack.setOnClickListener(this)
        navMore.setOnClickListener(this)

        recyclerVideo = findViewById(R.id.recycler_video) as RecyclerView
        tvAlbumName = findViewById(R.id.tv_album_name) as TextView
        grpTpAlbum = findViewById(R.id.grp_to_album) as RelativeLayout
        etDesc = findViewById(R.id.et_desc) as EditText

        tvAlbumName.text = mAlbumModel.Name
        grpTpAlbum.setOnClickListener(this)
        recyclerVideo.layoutManager = GridLayoutManager(this, 3)
        recyclerVideo.adapter = videoAdapter

        // The adapter reports positions over the whole grid, so any position at or past data.size
        // is the trailing add tile.
        videoAdapter.onItemClickListener = object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                // Only the add tile can pass the first test. With 20 videos the tile sits at index
                // 20, so tapping it shows the limit alert instead of opening the picker.
                if (position >= videoAdapter.data.size && videoAdapter.data.size >= MAX_COUNT) {
                    AppUtil.showAlertMsg(this@AlbumAddVideoActivity, "一次最多上传 $MAX_COUNT 个视频")
                    return
                }
                if (position < videoAdapter.data.size) {
                    val video = videoAdapter.data[position]
                    startActivity(ShowVideoActivity.newIntent(this@AlbumAddVideoActivity
                            , video.localDataUrl, video.dataUrl, video.length))
                } else {
                    // The picked video comes back in onActivityResult under
                    // REQUEST_CODE_SELECT_VIDEO.
                    val intent = VideoGridActivity.newIntent(this@AlbumAddVideoActivity, 60 * 1000, true)
                    startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO)
                }
            }
        }
    }

    override fun onClick(v: View) {
        try {
            when (v.id) {
                ucux.bl.R.id.navBack -> {
                    finish()
                }
                R.id.navMore -> {
                    onCommitClick()
                }
                // The chosen album comes back under REQUEST_CODE_ALBUM and replaces mAlbumModel.
                R.id.grp_to_album -> {
                    AlbumUtil.runChoiceAlbumActivity(this, mAlbumModel.GID, mAlbumModel.AblType
                            , REQUEST_CODE_ALBUM)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    private fun onCommitClick() {
        if (videoAdapter.data.isEmpty()) {
            AppUtil.showAlertMsg(this, "请选择需要上传的视频.")
            return
        }

        // The album ID is read at click time, so an album picked later through grp_to_album is the
        // one uploaded to.
        val albumID = mAlbumModel.AlbumID
        val desc = etDesc.text.toString()
        startUpload(albumID, desc.trim())
    }

    private fun startUpload(albumID: Long, desc: String) {
        val videoList = videoAdapter.data
        if (videoList.isEmpty()) return

        // Emits each video after its cover upload finishes. The blocking calls run one after
        // another on the io scheduler chosen by subscribeOn below.
        uploadSubscribe = Observable.create<VideoContent> { subscriber ->
            subscriber.onStart()
            try {

                for (video in videoList) {
                    // The cover bytes are read from the local thumbnail path and sent under the
                    // fixed name "a.jpg". toBlocking().first() waits for the upload result before
                    // the next video starts.
                    val atta = BaseApi.uploadPictureAsync(Scence.Album.name, "a.jpg"
                            , video.localThumbUrl.getBitmapData()).toBlocking().first()
                    // Prefers the server thumbnail URL and falls back to the full image URL when
                    // the thumbnail URL is null or empty.
                    video.thumbImg = if (atta.thumbUrl.isNullOrEmpty().not())
                        atta.thumbUrl else atta.url
                    video.width = atta.sWidth
                    video.height = atta.sHeight
                    subscriber.onNext(video)
                }
            } catch (e: Exception) {
                // The first failed upload ends the loop, so later videos are not uploaded and
                // onCompleted is not called.
                subscriber.onError(e)
                return@create
            }
            subscriber.onCompleted()
        }
                .map { videoContent ->
                    val info = AlbumPhotoSimple()
                    // Each entry takes the uploaded cover URL, the shared trimmed description and
                    // the fid found in onActivityResult, which is 0 when no file record matched.
                    info.Url = videoContent.thumbImg
                    info.Name = desc
                    info.Fid = videoContent.fid
                    // The following buffer collects as many entries as there were videos into one
                    // list, so a single AlbumPhotoUpload request carries them all. If the source
                    // fails first, the partial list is dropped and only the error goes on.
                    info
                }
                .buffer(videoList.size)
                .map { photoSimpleList ->
                    AlbumPhotoUpload(albumID, desc, photoSimpleList)
                }
                .flatMap { photoUpload ->
                    AlbumApi.uploadAlbumPhotosAsync(photoUpload, true)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<AlbumComplex>() {
                    // Runs on the subscribing main thread before any work starts, so the loading
                    // dialog is up during the uploads.
                    override fun onStart() {
                        super.onStart()
                        showUploadDialog("正在上传...")
                    }

                    override fun onCompleted() {

                    }

                    // Closes the loading dialog and shows a readable message built from the
                    // throwable.
                    override fun onError(e: Throwable) {
                        hideUploadDialog()
                        showError(e.getFriendlyMessage())
                    }

                    // The loading dialog is not hidden here, because showSuccess turns it into a
                    // success dialog. The returned photos are posted so other album views can add
                    // them.
                    override fun onNext(albumComplex: AlbumComplex?) {
                        showSuccess("上传成功")
                        if (albumComplex != null) {
                            AlbumEvent.postAlbumAddPhotos(albumComplex.Photos)
                        }
                    }
                })

    }

    /**
     * Set by showUploadDialog and cleared by hideUploadDialog. showSuccess does nothing while it
     * is null.
     */
    private var uploadDialog: SweetAlertDialog? = null
    private fun showUploadDialog(msg: String?) {
        uploadDialog = AppUtil.showLoading(this, msg)
    }

    private fun hideUploadDialog() {
        DialogUtil.hideDialog(uploadDialog)
        uploadDialog = null
    }

    fun showError(msg: String) {
        AppUtil.showExceptionMsg(this, msg)
    }

    fun showSuccess(msg: String) {
        if (null != uploadDialog) {
            // Pressing the success dialog's button finishes the activity.
            AppUtil.toSuccess(uploadDialog, msg, object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(sweetAlertDialog: SweetAlertDialog) {
                    finish()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
                if (data.extras != null) {
                    // These result keys are read from the picker's returned intent. The duration
                    // defaults to 0 when the key is absent.
                    val duration = data.getIntExtra("result_video_duration", 0)
                    val videoLocalUrl = data.getStringExtra("result_video_path")
                    val videoOssUrl = data.getStringExtra("result_video_oss_url")
                    val videoCover = data.getStringExtra("result_video_thumbnail_path")
                    val videoContent = VideoContent()
                    videoContent.localThumbUrl = videoCover
                    videoContent.localDataUrl = videoLocalUrl
                    videoContent.dataUrl = videoOssUrl
                    // Divided by 1000 as a float, so a duration extra of 15000 becomes 15.0.
                    videoContent.duration = duration / 1000f

                    // The fid comes from the stored file record for the same local path and falls
                    // back to 0 when none exists.
                    val fileEntity = FileShareBiz.queryFileByLocalUrl(videoLocalUrl)
                    videoContent.fid = fileEntity?.fid ?: 0
                    val file = File(videoLocalUrl)
                    videoContent.title = file.name
                    // File.length gives the size in bytes, or 0 if the file is absent. This value
                    // is later passed to ShowVideoActivity when the tile is tapped.
                    videoContent.length = file.length()
                    videoAdapter.add(videoContent)
                }
            } else if (requestCode == REQUEST_CODE_ALBUM) {
                // Replaces the album used for the upload and refreshes its displayed name.
                mAlbumModel = data.getSerializableExtra("extra_data") as AlbumDisplay
                tvAlbumName.text = mAlbumModel.Name
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels an upload still in flight, so its callbacks do not reach the destroyed activity.
        if (uploadSubscribe != null && !uploadSubscribe!!.isUnsubscribed) {
            uploadSubscribe!!.unsubscribe()
        }
    }

    private lateinit var mAlbumModel: AlbumDisplay
    private var uploadSubscribe: Subscription? = null

    private lateinit var navBack: TextView
    private lateinit var navTitle: TextView
    private lateinit var navMore: TextView

    private lateinit var recyclerVideo: RecyclerView
    private lateinit var tvAlbumName: TextView
    private lateinit var grpTpAlbum: RelativeLayout
    private lateinit var etDesc: EditText

    /**
     * Created lazily with this activity as context, on its first use in initViews.
     */
    private val videoAdapter: AlbumAddGridAdapter by lazy { AlbumAddGridAdapter(this) }

    /**
     * Lists the data items followed by one extra add tile, which is why getItemCount adds 1.
     */
    private class AlbumAddGridAdapter(private val context: Context) : BaseRecyclerAdapter<VideoContent, RecyclerView.ViewHolder>() {

        companion object {
            val ITEM_TYPE_ADD = 0
            val ITEM_TYPE_VIDEO = 1
        }

        override fun getItemViewType(position: Int): Int {
            // With two videos, positions 0 and 1 are video tiles and position 2 is the add tile.
            return if (position < data.size) ITEM_TYPE_VIDEO else ITEM_TYPE_ADD
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder

            if (viewType == ITEM_TYPE_VIDEO) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_album_video, parent, false)
                viewHolder = VideoHolder(view)
            } else {
                // The add tile is built in code as a square image that fills its grid column.
                val image = DimensionRatioImageView(context)
                image.setDimensionRatio(1, 1)
                image.scaleType = ImageView.ScaleType.FIT_XY
                image.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT
                        , RecyclerView.LayoutParams.WRAP_CONTENT)
                viewHolder = AddHolder(image)
            }

            // Puts 4dp margins on every tile when its layout params support margins, as inflated
            // item views and RecyclerView.LayoutParams do.
            val params = viewHolder.itemView.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                val dip = context.dip(4f)
                params.setMargins(dip, dip, dip, dip)
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (holder is AddHolder) {
                holder.bindValue()
            } else if (holder is VideoHolder) {
                // A VideoHolder is only created for positions below data.size, so this index is in
                // range.
                holder.bindValue(data[position])
            }
        }

        // one extra trailing item for the "add" tile
        override fun getItemCount(): Int {
            return super.getItemCount() + 1
        }


        inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val ivThumbnail: ImageView
            val ivDelete: ImageView

            fun bindValue(video: VideoContent) {
                ImageLoader.loadLocalNoAnim(video.localThumbUrl, ivThumbnail, UiConfig.imagePlaceHolder)
                // Reads adapterPosition at click time rather than the bound position, because
                // earlier removals shift positions. The check skips clicks on a detached holder or
                // one past the data. notifyDataSetChanged rebinds everything, so the add tile
                // moves up.
                ivDelete.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION && position < data.size) {
                        data.removeAt(position)
                        notifyDataSetChanged()
                    }
                }
            }

            init {
                // Both views must exist in item_album_video, or the cast fails when the holder is
                // created.
                ivThumbnail = itemView.findViewById(R.id.iv_thumbnail) as ImageView
                ivDelete = itemView.findViewById(R.id.iv_video_delete) as ImageView
            }
        }

        inner class AddHolder : RecyclerView.ViewHolder {
            val iconAdd: ImageView

            fun bindValue() {
                iconAdd.setImageResource(R.drawable.ic_add_image)
            }

            /**
             * The image view is both the item view and the icon that bindValue sets.
             */
            constructor(iconAdd: ImageView) : super(iconAdd) {
                this.iconAdd = iconAdd
            }
        }
    }

    companion object {
        /**
         * These codes tell the album-choice result apart from the video-picker result in
         * onActivityResult.
         */
        private val REQUEST_CODE_ALBUM = 100
        private val REQUEST_CODE_SELECT_VIDEO = 200
        private val MAX_COUNT = 20
        /**
         * Stores the album under the same "extra_data" key that onCreate reads back.
         */
        fun newIntent(context: Context, albumModel: AlbumDisplay): Intent {
            val i = Intent(context, AlbumAddVideoActivity::class.java)
            i.putExtra("extra_data", albumModel)
            return i
        }
    }
}
