/*
 * Shows one remote image full-screen, with a configurable navigation bar, an optional bottom
 * button and an optional click action. A deep-link Uri is parsed by newIntent(ctx, Uri), which
 * forwards to the typed newIntent. That overload packs every value into a fragment-argument Bundle
 * for AMContainerActivity. initViews reads those extras back, styles either the full nav bar or a
 * lone floating back button, and downloads the image through Glide off the main thread. The
 * downloaded file is then handed to a SubsamplingScaleImageView on the main thread.
 */
package ucux.core.ui

import andme.core.AMCore
import quateria.frame.ui.AMContainerActivity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import halo.common.android.dip
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ucux.arch.content.colorPrimary
import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.app.toColorInt
import ucux.core.ui.base.BaseFragment

@Suppress("UNUSED")
class ViewImageFragment : BaseFragment() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_image_fragment, container, false)
    }

    /**
     * A null or empty action attaches no listener, so the view gets no click handling from here.
     */
    private fun attachClickAction(view: View, action: String?) {
        if (action.isNullOrEmpty()) return

        view.setOnClickListener {
            // If the fragment is detached when tapped, context is null and the tap is ignored.
            context?.let {
                try {
                    // The non-null assertion holds because of the emptiness check above; any
                    // failure while resolving the action goes to the UI exception handler instead
                    // of crashing.
                    CoreApp.instance().funcDelegate.resolveUrl(view.context, action!!)
                } catch (e: Throwable) {
                    AMCore.exceptionHandlerAM.handleUIException(it, e)
                }
            }
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val fakeBar = view.findViewById<View>(R.id.fake_status_bar)
        val navBar = view.findViewById<View>(R.id.navBar)

        // The bar background reads EXTRA_NAV_COLOR and falls back to colorPrimary. The back-icon
        // tint reads EXTRA_BACK_COLOR and the title reads EXTRA_TITLE_COLOR; both fall back to the
        // skin nav text color.
        val imageUrl = getExtraString(EXTRA_DATA)
        val imageAct = getExtraString(EXTRA_ACT)
        val backColor = getExtraInt(EXTRA_NAV_COLOR, colorPrimary)
        val navBackColor = getExtraInt(EXTRA_BACK_COLOR, resources.getColor(R.color.skin_color_nav_text))
        val navTitleColor = getExtraInt(EXTRA_TITLE_COLOR, resources.getColor(R.color.skin_color_nav_text))
        val navTitle = getExtraString(EXTRA_TITLE)
        val hideNav = getExtraBoolean(EXTRA_HIDE_NAV)
        val bottomBtnTitle = getExtraString(EXTRA_ACT_NAME)

        // The fake status bar is painted in both modes, so the transparent status area matches the
        // chosen bar color.
        fakeBar.setBackgroundColor(backColor)
        // When the nav bar is hidden, the floating navBackCover is the only way back, so it gets
        // the finish handler and the tint.
        if (hideNav) {
            navBar.visibility = View.GONE
            val navBackCover = view.findViewById<TextView>(R.id.navBackCover)
            navBackCover.visibility = View.VISIBLE
            navBackCover.setOnClickListener { activity?.finish() }
            // compoundDrawableTintList needs API 23; on older devices the back icon keeps its own
            // drawable colors.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                navBackCover.compoundDrawableTintList = ColorStateList.valueOf(navBackColor)
            }
        } else {
            val navBackCover = view.findViewById<View>(R.id.navBackCover)
            navBackCover.visibility = View.GONE
            navBar.visibility = View.VISIBLE
            navBar.setBackgroundColor(backColor)
            val navBack = view.findViewById<TextView>(R.id.navBack)
            navBack.setOnClickListener { activity?.finish() }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                navBack.compoundDrawableTintList = ColorStateList.valueOf(navBackColor)
            }
            val navTitleView = view.findViewById<TextView>(R.id.navTitle)
            navTitleView.setTextColor(navTitleColor)
            navTitleView.text = navTitle
        }

        val imageView = view.findViewById<SubsamplingScaleImageView>(R.id.imageView)
        // Zoom is turned off, so the image is only shown at the view's scale.
        imageView.setZoomEnabled(false)
        imageView.setMinimumScaleType(4)
        // submit().get() blocks until Glide has the file in its disk cache, so the download must
        // run on a background dispatcher rather than the main thread.
        GlobalScope.launch {
            try {
                // The memory cache is skipped, and only the downloaded file is used, not a decoded
                // bitmap.
                val requestOptions = RequestOptions()
                        .placeholder(R.drawable.ph_img_loading)
                        .dontAnimate()
                        .dontTransform()
                        .skipMemoryCache(true)
                        .format(DecodeFormat.PREFER_RGB_565)
                val file = Glide.with(this@ViewImageFragment)
                        .downloadOnly()
                        .load(imageUrl)
                        .apply(requestOptions)
                        .submit()
                        .get()
                // View calls must happen on the main thread, so the file is handed back there.
                withContext(Dispatchers.Main) {
                    if (file != null) {
                        // Tiling lets the view decode large images in pieces instead of as one
                        // bitmap.
                        imageView.setImage(ImageSource.uri(Uri.fromFile(file)).tilingEnabled())
                    }
                }
            } catch (excp: Exception) {
                excp.printStackTrace()
                // Download failures are reported through the UI exception handler on the main thread.
                withContext(Dispatchers.Main) {
                    // The context is checked again because the fragment may have been detached
                    // while the download ran.
                    context?.let { AMCore.exceptionHandlerAM.handleUIException(it, excp) }
                }
            }
        }

        // With a button title, the action moves to the bottom button; without one, tapping the
        // image itself runs the action.
        if (bottomBtnTitle.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
            attachClickAction(imageView, imageAct)
        } else {
            view.findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.bottomBtn).text = bottomBtnTitle
            attachClickAction(view.findViewById(R.id.bottomBtn), imageAct)
        }
    }

    private fun resizeImage(imageView: ImageView, file: File?) {
        if (file == null)
            return
        System.gc()
        val freeMemory = Runtime.getRuntime().freeMemory()
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeFile(file.absolutePath, options)
        val sampleSizeBytes = Math.ceil(Math.sqrt((options.outWidth * 1.0 * options.outHeight * 2.0 / freeMemory).toDouble())).toDouble()
        options.inSampleSize = Math.min(Math.pow(2.0, Math.ceil(Math.log(sampleSizeBytes) / Math.log(2.0))).toInt(), 4)
        options.inJustDecodeBounds = false
        val bitmapOrg = BitmapFactory.decodeFile(file.absolutePath, options)
        if (bitmapOrg != null) {
            val MAX_WIDTH = AMCore.mApp.resources.displayMetrics.heightPixels
            val MAX_HEIGHT = MAX_WIDTH - (activity?.dip(48) ?: 0)
            if (bitmapOrg.height > MAX_HEIGHT && bitmapOrg.width > 0) {
                val params = imageView.layoutParams
                params.width = AMCore.mApp.resources.displayMetrics.widthPixels
                params.height = (AMCore.mApp.resources.displayMetrics.widthPixels.toDouble() * 1.0 *
                        bitmapOrg.height / bitmapOrg.width).toInt()
                imageView.layoutParams = params
                println("Bitmap width=" + bitmapOrg.width + " height=" + bitmapOrg.height)
                println("View width=" + imageView.width + " height=" + imageView.height)
            }
            imageView.setImageBitmap(bitmapOrg)
        }
    }

    companion object {

        /**
         * These keys are shared by newIntent when writing the Bundle and by initViews when reading
         * it.
         */
        private const val EXTRA_DATA = "EXTRA_DATA"
        private const val EXTRA_ACT = "EXTRA_ACT"
        private const val EXTRA_ACT_NAME = "EXTRA_ACT_NAME"
        private const val EXTRA_TITLE_COLOR = "EXTRA_TITLE_COLOR"
        private const val EXTRA_BACK_COLOR = "EXTRA_BACK_COLOR"
        private const val EXTRA_NAV_COLOR = "EXTRA_NAV_COLOR"
        private const val EXTRA_TITLE = "EXTRA_TITLE"
        private const val EXTRA_HIDE_NAV = "EXTRA_HIDE_NAV"

        private const val EXTRA_IMAGE_MODE = "EXTRA_IMAGE_MODE"
        private const val IMAGE_MODE_MATRIX = 0
        private const val IMAGE_MODE_FIT_CENTER = 1
        private const val IMAGE_MODE_FIT_XY = 2

        /**
         * Every parameter is written to the fragment argument Bundle, so the fragment rebuilds its
         * screen from arguments alone.
         */
        @JvmStatic
        fun newIntent(ctx: Context, imageUrl: String, imageAct: String? = null, actName: String? = null, title: String?,
                      backColor: Int, titleColor: Int, imageMode: Int, navColor: Int, hideNav: Boolean = false): Intent {
            val args = Bundle()
            args.putString(EXTRA_DATA, imageUrl)
            args.putString(EXTRA_ACT, imageAct)
            args.putString(EXTRA_ACT_NAME, actName)
            args.putString(EXTRA_TITLE, title)
            args.putInt(EXTRA_BACK_COLOR, backColor)
            args.putInt(EXTRA_TITLE_COLOR, titleColor)
            args.putBoolean(EXTRA_HIDE_NAV, hideNav)
            args.putInt(EXTRA_NAV_COLOR, navColor)
            args.putInt(EXTRA_IMAGE_MODE, imageMode)

            val builder = AMContainerActivity.Builder(ctx, ViewImageFragment::class.java)
                    .setTransparentBar()
                    .setFragmentArgument(args)
            // Only an exact Color.WHITE turns on light mode; any other value, even near-white,
            // leaves it off.
            if (navColor == Color.WHITE) {
                builder.setLightMode(true)
            }
            return builder.build()
        }

        /**
         * Maps the deep-link query onto the typed overload, supplying defaults for missing
         * parameters.
         */
        @JvmStatic
        fun newIntent(ctx: Context, data: Uri): Intent {
            // Query parameters: url, imageact, actname, hidenav, title, backcolor, titlecolor, navcolor, mode
            val imageUrl = data.getQueryParameter("url")
            // A missing or empty url throws IllegalArgumentException, so callers of this overload
            // must be ready for it.
            if (imageUrl.isNullOrEmpty())
                throw IllegalArgumentException("image url is empty.")

            val imageAct = data.getQueryParameter("imageact")
            val actName = data.getQueryParameter("actname")
            // Only the exact string "1" hides the bar; "true", "0" or a missing parameter keep it
            // shown.
            val dispNav = "1" == data.getQueryParameter("hidenav")
            val title = data.getQueryParameter("title")
            // The skin nav text color is the fallback for backcolor and titlecolor, and
            // colorPrimary is the fallback for navcolor.
            val defaultColor = CoreApp.instance().resources.getColor(R.color.skin_color_nav_text)
            val backColor = toColorInt(data.getQueryParameter("backcolor"), defaultColor)
            val titleColor = toColorInt(data.getQueryParameter("titlecolor"), defaultColor)
            val navColor = toColorInt(data.getQueryParameter("navcolor"), colorPrimary)
            val imageModeStr = data.getQueryParameter("mode")
            // A missing or non-numeric mode becomes 0, for example mode=abc gives 0 and mode=2
            // gives 2.
            val imageMode = imageModeStr?.toIntOrNull() ?: 0

            // Here "backcolor" ends up as the back-icon tint and "navcolor" as the bar background,
            // matching how initViews reads EXTRA_BACK_COLOR and EXTRA_NAV_COLOR.
            return newIntent(ctx, imageUrl, imageAct, actName, title, backColor, titleColor, imageMode, navColor, dispNav)
        }
    }

}
