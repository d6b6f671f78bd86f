/*
 * Shows a QR code for a VCardContent passed in the launching intent, together with a title, an
 * optional description, a thumbnail and a share button. The companion builders put the content, a
 * bottom tip and an optional custom description into the intent under private keys. onCreate calls
 * initViews, which reads those extras, sizes the QR view, starts a background task that renders
 * the code from the content's url, and fills the header from the url's query parameters. The task
 * reference is kept so that a new render or onDestroy can cancel the pending one.
 */
package ucux.app.activitys

import andme.core.AMCore
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ucux.app.R
import ucux.app.managers.uri.UriResolver
import ucux.app.utils.PBIntentUtl
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.ui.qrcode.ImageScanQrCodeHelper
import ucux.entity.content.VCardContent
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.printDebug
import ucux.frame.delegate.ShareConfig
import ucux.frame.util.AppUtil

class QRCodeCardActivity : BaseActivityWithSkin() {
    /**
     * Holds the pending render so it can be cancelled; null once the activity is destroyed.
     */
    private var mGenerateQrCodeTask: AsyncTask<Void, Void, Bitmap>? = null
    /**
     * Assigned in initViews before renderQRImage and initByVCardContent read it; reading it
     * earlier throws.
     */
    internal lateinit var mVCardContent: VCardContent
    override fun onCreate(savedInstanceState: Bundle?) {
        // Any setup failure goes to the UI exception handler instead of crashing, which can leave
        // the screen partly built.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_qrcode_card)
            applyThemeColorStatusBar()
            initViews()
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, ex)
        }

    }

    public override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun onDestroy() {
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the bitmap is never
        // set on a destroyed activity.
        mGenerateQrCodeTask?.cancel(true)
        mGenerateQrCodeTask = null
        super.onDestroy()
    }

    private fun initViews() {
        val navBack = findViewById(ucux.bl.R.id.navBack) as View?
        navBack?.setOnClickListener { finish() }
        val navTitle = findViewById(ucux.bl.R.id.navTitle) as TextView?
        navTitle?.text = "二维码名片"

        // A missing extra makes this non-null cast throw, and onCreate's catch handles it.
        mVCardContent = intent.getSerializableExtra(EXTRA_DATA_KEY) as VCardContent
        val qrTipTxtView = findViewById(R.id.qrTipTxt) as TextView
        qrTipTxtView.text = intent.getStringExtra(EXTRA_STRING_KEY)

        renderQRImage()

        initByVCardContent()

        val btnShare = findViewById(R.id.btn_share) as Button
        btnShare.setOnClickListener {
            try {
                PBIntentUtl.shareContent(this, mVCardContent, ShareConfig.ShareType.All)
            } catch (ex: Throwable) {
                AMCore.getExceptionHandlerAM().handleUIException(this, ex)
            }
        }
    }

    private fun initByVCardContent() {
        var title = mVCardContent.title
        var desc = ""
        val uriStr = mVCardContent.url
        val typeIconID: Int
        // A null or empty result from trySwitch falls back to the avatar placeholder.
        val newStr = UriResolver.trySwitch(uriStr)
        if (newStr.isNullOrEmpty()) {
            typeIconID = R.drawable.skin_ph_avatar
        } else {
            val uri = Uri.parse(newStr)
            // Only a url whose host is "vcard", compared ignoring case, picks its icon by type:
            // for example, type=mp gives the company placeholder, and an unknown or missing type
            // gives the avatar.
            if ("vcard".equals(uri.host, true)) {
                val type = uri.getQueryParameter("type")
                when (type) {
                    "group" -> {
                        typeIconID = R.drawable.placeholder_group
                    }
                    "pmgroup" -> {
                        typeIconID = R.drawable.skin_contact_groupchat
                    }
                    "contact" -> {
                        typeIconID = R.drawable.skin_ph_avatar
                    }
                    "mp" -> {
                        typeIconID = R.drawable.skin_ph_home_company
                    }
                    "fblog" -> {
                        typeIconID = R.drawable.placeholder_room
                    }
                    else -> {
                        typeIconID = R.drawable.skin_ph_avatar
                    }
                }
                printDebug("type = " + type, TAG)

                // The url's title replaces the content title only when it is non-empty.
                val uriTitle = uri.getQueryParameter("title")
                if (!uriTitle.isNullOrEmpty())
                    title = uriTitle

                desc = uri.getQueryParameter("desc") ?: ""
            } else {
                typeIconID = R.drawable.skin_ph_avatar
            }
        }

        val qrTitleTvView = findViewById(R.id.qrTitleTv) as TextView
        qrTitleTvView.text = title

        // The custom description extra wins over the url's desc. If both are empty, the view is
        // hidden; for example, no extra and desc=abc shows abc.
        var shownDesc = intent.getStringExtra(EXTRA_EXTRA_KEY)
        if (shownDesc.isNullOrEmpty()) {
            shownDesc = desc
        }
        if (shownDesc.isNullOrEmpty()) {
            val qrDescTvView = findViewById(R.id.qrDescTv) as TextView
            qrDescTvView.visibility = View.GONE
        } else {
            val qrDescTvView = findViewById(R.id.qrDescTv) as TextView
            qrDescTvView.visibility = View.VISIBLE
            qrDescTvView.text = shownDesc
        }
        val ivHeadView = findViewById(R.id.head_img) as ImageView
        ImageLoader.load(mVCardContent.thumbImg, ivHeadView, typeIconID)
    }

    private fun renderQRImage() {
        val displayW = this.getResources().getDisplayMetrics().widthPixels
        // The view gets three fifths of the screen width, but the bitmap is capped at 480: a 1080
        // px screen gives a 648 px view with a 480 px bitmap, and a 720 px screen gives 432 for
        // both.
        val MaxSize = displayW * 3 / 5
        val qrWidth = Math.min(MaxSize, 480)

        // 宽度等于屏幕3/5
        var params = (findViewById(R.id.qrImgV) as ImageView).layoutParams as LinearLayout.LayoutParams
        params.width = MaxSize
        params.height = MaxSize
        (findViewById(R.id.qrImgV) as ImageView).setLayoutParams(params)
        try {
            // Cancels any earlier render so that two tasks never race to set the image.
            if (mGenerateQrCodeTask != null) {
                mGenerateQrCodeTask!!.cancel(true)
            }
            mGenerateQrCodeTask = object : AsyncTask<Void, Void, Bitmap>() {
                protected override fun doInBackground(vararg params: Void): Bitmap? {
                    // Runs off the main thread and reads only the content url.
                    val qrCodeImgURL = mVCardContent.url
                    return ImageScanQrCodeHelper.createQRCodeBitmapWithMark(this@QRCodeCardActivity,
                            R.drawable.qr_logo, qrCodeImgURL, qrWidth)
                }

                // Runs on the main thread. A null bitmap shows the failure message instead.
                override fun onPostExecute(bmp: Bitmap?) {
                    if (bmp != null) {
                        val node = findViewById(R.id.qrImgV) as ImageView
                        node.setImageBitmap(bmp)
                    } else
                        AppUtil.showExceptionMsg(this@QRCodeCardActivity, "二维码图片生成失败")
                }
            }
            mGenerateQrCodeTask!!.execute()
        } catch (ex: Exception) {
            AppUtil.showExceptionMsg(this, "二维码图片生成失败")
        }

    }

    companion object {
        private val TAG = "QRCodeCardActivity"
        /**
         * The keys are private, so callers must use the builders below to fill the intent.
         */
        private val EXTRA_DATA_KEY = "extra_data"
        private val EXTRA_STRING_KEY = "extra_string"
        private val EXTRA_EXTRA_KEY = "extra_extra"

        /**
         * @param bottomTip 底部tip
         */
        fun newIntent(ctx: Context, data: VCardContent, bottomTip: String): Intent {
            // This builder leaves out the custom description, so the screen falls back to the
            // url's desc.
            val intent = Intent(ctx, QRCodeCardActivity::class.java)
            intent.putExtra(EXTRA_DATA_KEY, data)
            intent.putExtra(EXTRA_STRING_KEY, bottomTip)
            return intent
        }

        /**
         * @param bottomTip 底部tip
         */
        fun startQRCodeActivity(ctx: Context, data: VCardContent, bottomTip: String) {
            ctx.startActivity(newIntent(ctx, data, bottomTip))
        }

        fun startQRCodeActivity(ctx: Context, data: VCardContent, bottomTip: String, customDesc: String) {
            // Adds the custom description, which initByVCardContent prefers over the url's desc.
            val intent = newIntent(ctx, data, bottomTip)
            intent.putExtra(EXTRA_EXTRA_KEY, customDesc)
            ctx.startActivity(intent)
        }
    }
}
