/*
 * Shows a swipeable full-screen viewer for a list of album photos, with a bottom bar for the
 * comment count, favorite and praise check boxes, comment dialogs and image download. newIntent
 * packs the photo list and start index, and onCreate unpacks them, hands the list to the presenter
 * and builds the pager. Each page selection runs processScanImage, which reads cached favorite and
 * praise states from the presenter and asks it to query any unknown state asynchronously. Answers
 * come back through the AlbumScanView callbacks, which re-enable the check boxes. The presenter is
 * attached in onCreate and detached in onDestroy.
 */
package ucux.app.activitys.album

import andme.core.support.ui.ToastAM
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateInterpolator
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView
import halo.android.permission.request.PermissionListener
import ucux.app.R
import ucux.core.app.permission.CorePerm
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.mgr.FileManager
import ucux.entity.common.album.AlbumPhoto
import ucux.lib.configs.UiConfig

class AlbumScanActivity : AppCompatActivity(), AlbumScanPresenter.AlbumScanView {

    companion object {
        private const val EXTRA_ALBUM_ITEMS = "EXTRA_ALBUM_ITEMS"
        private const val EXTRA_ALBUM_POS = "EXTRA_ALBUM_POS"

        /**
         * pos is the page shown first; processScanImage returns early for a pos outside the list,
         * leaving the bar unset.
         */
        fun newIntent(context: Context, items: ArrayList<AlbumPhoto>, pos: Int): Intent {
            val intent = Intent(context, AlbumScanActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRA_ALBUM_ITEMS, items)
            intent.putExtra(EXTRA_ALBUM_POS, pos)
            return intent
        }
    }

    /**
     * Created on first access, which is the attachView call in onCreate.
     */
    val presenter: AlbumScanPresenter by lazy {
        AlbumScanPresenter()
    }

    private lateinit var scanPhotos: List<AlbumPhoto>

    /**
     * True while the pager is being dragged or is settling; the check box listeners use it to undo
     * clicks made mid-swipe.
     */
    private val isScrolling: Boolean
        get() = this.scrollState != ViewPager.SCROLL_STATE_IDLE

    /**
     * Indexes scanPhotos by the pager's current item, so it needs onCreate to have run and expects
     * at least one photo.
     */
    private val currentAlbumPhoto: AlbumPhoto
        get() {
            val vPager = findViewById(R.id.vPager) as ViewPager
            return scanPhotos[vPager.currentItem]
        }

    /**
     * Starts at 0, the pager's idle state, and is updated only by pageChangeListener.
     */
    private var scrollState: Int = 0

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        // Rebinds the bottom bar to the newly selected photo.
        override fun onPageSelected(position: Int) {
            processScanImage(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_scan)
        presenter.attachView(this)
        scanPhotos = intent.getParcelableArrayListExtra(EXTRA_ALBUM_ITEMS)
        presenter.setScanPhotos(scanPhotos)
        val feedPos = intent.getIntExtra(EXTRA_ALBUM_POS, 0)
        val vPager = findViewById(R.id.vPager) as ViewPager
        vPager.adapter = ScanPagerAdapter(scanPhotos)
        (findViewById(R.id.navBack) as ImageButton).setOnClickListener{ onBackPressed() }
        // The listener is added only after this jump, so it is not notified and the first page is
        // bound by the direct call below.
        vPager.setCurrentItem(feedPos, false)
        pageChangeListener.onPageSelected(feedPos)
        vPager.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Only the visible photo's count is refreshed; other pages read the presenter's count when
     * they are next selected.
     */
    override fun onPhotoCmtNumberChanged(photoID: Long, num: Int) {
        // 更新评论数显示
        if (currentAlbumPhoto.PhotoID == photoID) {
            setCmtNumber(photoID)
        }
    }

    private fun setCmtNumber(photoID:Long){
        val num = presenter.getCommentNumber(photoID)
        val tvComment = findViewById(R.id.tv_comment) as TextView
        // A count of 0 shows an empty label; 3 shows "3".
        tvComment.text=if(num==0) "" else num.toString()
    }

    /**
     * Runs on every page selection and replaces every bar click listener, so each closure captures
     * the current page's albumPhoto rather than an earlier one.
     */
    private fun processScanImage(position: Int) {
        if (position < 0 || position >= scanPhotos.size) return
        val albumPhoto = scanPhotos[position]
        // 更新评论数显示
        setCmtNumber(albumPhoto.PhotoID)

        // 初始化收藏状态显示
        val favStatus = presenter.getFavoriteStatus(albumPhoto.PhotoID)
        // BOOL_UNKNOWN means the favorite state is not yet known. The box stays disabled and
        // unchecked until onFavoriteStatusResult enables it again.
        if (favStatus == AlbumScanPresenter.BOOL_UNKNOWN) {
            // 1. 状态为2时禁用并异步查询收藏状态
            val cbStar = findViewById(R.id.cb_star) as CheckBox
            cbStar.isEnabled = false
            cbStar.isChecked = false
            presenter.isFavoriteAsync(albumPhoto.PhotoID)
        } else {
            // 2. 如果收藏状态为已收藏或者未收藏，则显示
            val cbStar = findViewById(R.id.cb_star) as CheckBox
            cbStar.isEnabled = true
            cbStar.isChecked = favStatus == AlbumScanPresenter.BOOL_TRUE
        }

        // 初始化赞状态显示
        val praisedStatus = presenter.getPraiseStatus(albumPhoto.PhotoID)
        if (praisedStatus == AlbumScanPresenter.BOOL_UNKNOWN) {
            // 1. 状态为2时禁用并异步查询赞状态
            val cbGood = findViewById(R.id.cb_good) as CheckBox
            cbGood.isEnabled = false
            cbGood.isChecked = false
            presenter.isPraiseAsync(albumPhoto.PhotoID)
        } else {
            // 2. 如果赞状态为已赞或者未赞，则显示
            val cbGood = findViewById(R.id.cb_good) as CheckBox
            cbGood.isEnabled = true
            cbGood.isChecked = praisedStatus == AlbumScanPresenter.BOOL_TRUE
        }

        (findViewById(R.id.cb_star) as CheckBox).setOnClickListener{
            // 正在滚动图片，点击事件不生效
            if (isScrolling) {
                // The click has already toggled the box, so flipping it back restores the state it
                // had before and nothing is sent to the presenter.
                val cbStar= findViewById(R.id.cb_star) as CheckBox
                cbStar.isChecked=!(findViewById(R.id.cb_star) as CheckBox).isChecked
                return@setOnClickListener
            }
            (findViewById(R.id.cb_star) as CheckBox).isEnabled=false
            // 保存收藏
            if ((findViewById(R.id.cb_star) as CheckBox).isChecked) {
                // The box's checked state after the click is the requested state: checked adds the
                // favorite, unchecked deletes it. The box stays disabled until onFavoriteResult.
                presenter.addFavorite(albumPhoto)
            } else {
                presenter.delFavorite(albumPhoto.PhotoID)
            }
        }

        (findViewById(R.id.cb_good) as CheckBox).setOnClickListener {// 正在滚动图片，点击事件不生效
            if (isScrolling) {
                (findViewById(R.id.cb_good) as CheckBox).isChecked=!(findViewById(R.id.cb_good) as CheckBox).isChecked
                return@setOnClickListener
            }
            (findViewById(R.id.cb_good) as CheckBox).isEnabled=false

            // The new checked state is sent as the requested praise state, and the box stays
            // disabled until onPraiseResult re-enables it.
            presenter.setPraiseAsync(albumPhoto.PhotoID, albumPhoto.UID, (findViewById(R.id.cb_good) as CheckBox).isChecked)
        }

        (findViewById(R.id.tv_comment) as TextView).setOnClickListener{
            // Opens the comment dialog for this photo; the second comment view below opens the
            // same dialog in input mode.
            AlbumCmtDialog().setAlbumPhoto(albumPhoto).show(supportFragmentManager,null)
        }

        (findViewById(R.id.tv_comment2) as TextView).setOnClickListener{
            AlbumCmtDialog().setAlbumPhoto(albumPhoto).inputMode().show(supportFragmentManager,null)
        }

        (findViewById(R.id.btn_download) as ImageButton).setOnClickListener{
            // The download starts only once external storage permission is granted; a denial does
            // nothing.
            CorePerm.requestExternalStorage(this,object : PermissionListener {
                override fun onPermissionGrand(list: List<String>) {
                    ToastAM.toast(this@AlbumScanActivity, "正在下载，请稍后...")
                    FileManager.downloadImage(presenter, this@AlbumScanActivity, albumPhoto.Url)
                }
                override fun onPermissionDenied(list: List<String>) {}
            })
        }
    }

    /**
     * Only re-enables the box; the checked state keeps the user's choice whatever isSuccess is.
     */
    override fun onFavoriteResult(photoID: Long, isToFavorite: Boolean, isSuccess: Boolean) {
        (findViewById(R.id.cb_star) as CheckBox).isEnabled=true
    }

    override fun onPraiseResult(photoID: Long, isToPraise: Boolean, isSuccess: Boolean) {
        (findViewById(R.id.cb_good) as CheckBox).isEnabled=true
    }

    /**
     * The box is enabled first, for whichever photo the answer is for, so a null result still
     * leaves it usable. The result is applied only if that photo is still shown, because the user
     * may have swiped on while the query ran.
     */
    override fun onFavoriteStatusResult(photoID: Long, result: Boolean?, isSuccess: Boolean) {
        (findViewById(R.id.cb_star) as CheckBox).isEnabled=true
        if (result == null){
            return
        }
        if (photoID == currentAlbumPhoto.PhotoID) {
            (findViewById(R.id.cb_star) as CheckBox).isChecked=result
        }
    }

    /**
     * Same handling as onFavoriteStatusResult, for the praise box.
     */
    override fun onPraiseStatusResult(photoID: Long, result: Boolean?, isSuccess: Boolean) {
        (findViewById(R.id.cb_good) as CheckBox).isEnabled=true
        if (result ==null){
            return
        }
        if (photoID == currentAlbumPhoto.PhotoID) {
            (findViewById(R.id.cb_good) as CheckBox).isChecked=result
        }
    }

    /**
     * The top and bottom bars start visible.
     */
    private var isFloatingShow: Boolean = true

    private var animationBottom: ViewPropertyAnimator? = null
    private var animationTop: ViewPropertyAnimator? = null

    /**
     * Called when a photo is tapped; flips visibility and animates both bars together.
     */
    fun toggleFloatingLayout() {
        isFloatingShow = !isFloatingShow
        showBottomLayout(isFloatingShow)
        showTopLayout(isFloatingShow)
    }

    /**
     * Any running animation is cancelled first so quick taps do not leave two animators moving the
     * same bar. Hiding moves the bar down by its own height; a 120 px bar goes to translationY
     * 120, just below the screen edge. Showing returns it to 0, over 100 ms with acceleration.
     */
    private fun showBottomLayout(isShow: Boolean) {
        if (animationBottom != null) {
            animationBottom!!.cancel()
        }
        val layBottomHeight = (findViewById(R.id.layout_bottom) as LinearLayout).height.toFloat()
        val translationY = if (isShow) 0f else layBottomHeight

        animationBottom = (findViewById(R.id.layout_bottom) as LinearLayout).animate().translationY(translationY)
        animationBottom?.duration = 100
        animationBottom!!.interpolator = AccelerateInterpolator()
        animationBottom!!.start()
    }

    private fun showTopLayout(isShow: Boolean) {
        if (animationTop != null) {
            animationTop!!.cancel()
        }
        val layBottomHeight = (findViewById(R.id.layout_top) as LinearLayout).height.toFloat()
        // Negative translation slides the top bar up out of view; for a 56 px bar it goes to -56.
        val translationY = if (isShow) 0f else -layBottomHeight

        animationTop = (findViewById(R.id.layout_top) as LinearLayout).animate().translationY(translationY)
        animationTop?.duration = 100
        animationTop!!.interpolator = AccelerateInterpolator()
        animationTop!!.start()
    }

    override fun showError(message: String?) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            ToastAM.toast(this, message!!)
        }
    }

    override fun showLoading(message: String?) {

    }

    override fun hideLoading() {

    }

    override fun context(): Context {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * Builds one page per photo and keeps no views of its own; the pager caches and destroys them.
     */
    inner class ScanPagerAdapter(private val items: List<AlbumPhoto>) : PagerAdapter() {

        override fun getCount(): Int {
            return items.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val view = LayoutInflater.from(container.context).inflate(R.layout.adapter_album_scan_item, container, false)
            val pvScanView = view.findViewById(R.id.pv_content) as PhotoView
            val lotLoading = view.findViewById(R.id.lot_loading) as FrameLayout
            container.addView(view)
            // The loading overlay is shown before the load starts and is handed to
            // LoadingImageListener together with the image request.
            lotLoading.visibility = View.VISIBLE
            val albumPhoto = items[position]
            ImageLoader.load(albumPhoto.Url, albumPhoto.largeImageUrl, pvScanView,UiConfig.imagePlaceHolder, LoadingImageListener(lotLoading))
            pvScanView.setTag(R.id.tag_data, position)
            pvScanView.setOnPhotoTapListener(object : OnPhotoTapListener {
                override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
                    toggleFloatingLayout()
                }

            })
            return view
        }

        /**
         * The key object is the view returned by instantiateItem, so it can be removed directly;
         * isViewFromObject matches the two by identity.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
