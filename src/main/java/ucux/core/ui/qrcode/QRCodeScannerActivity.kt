/*
 * Runs a QR code scanner screen that either passes the decoded text to the app's URL resolver or
 * returns it to the caller, depending on the type extra set by the companion intent builders. The
 * activity registers itself as the ZXingView delegate, so scan results and camera-open errors come
 * back through its callbacks. The isCameraAvailable flag records whether spotting was started and
 * gates the camera start and stop calls in onResume and onStop. Images picked from the album are
 * handed to the same view for decoding.
 */
package ucux.core.ui.qrcode

import andme.core.AMCore
import andme.core.support.ui.ToastAM

import quateria.core.net.AMUri

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import halo.android.permission.request.PermissionListener
import halo.android.pig.content.media.PigAlbum

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.arch.BaseActivity
import ucux.arch.BaseViewModel
import ucux.arch.content.AlertBuilder
import ucux.core.R
import ucux.core.app.CoreApp
import ucux.core.app.permission.CorePerm

class QRCodeScannerActivity : BaseActivity<BaseViewModel>(), QRCodeView.Delegate {

    /**
     * Set true once spotting starts and cleared when the camera fails to open, so lifecycle
     * callbacks only drive a camera that was started.
     */
    private var isCameraAvailable = false

    private lateinit var mQrView: ZXingView

    /**
     * Read from the launching intent in onCreate, falling back to TYPE_EXCUTE when the extra is
     * absent.
     */
    private var type = TYPE_EXCUTE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qrcode_scanner_activity)
        applyThemeColorStatusBar()

        // Must run before startSpot below, because it assigns the lateinit mQrView and registers
        // the delegate.
        initViews()

        type = intent.getIntExtra("extra_type", TYPE_EXCUTE)

        if (!isCameraAvailable) {
            isCameraAvailable = true
            mQrView.startSpot()
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.navMore).apply {
            text = "选择图片"
            setOnClickListener {
                val intent = PigAlbum.intentForImagePick()
                // The picked image returns in onActivityResult under REQUEST_CODE_FILE.
                this@QRCodeScannerActivity.startActivityForResult(intent, REQUEST_CODE_FILE)
            }
        }

        mQrView = findViewById<ZXingView>(R.id.qrCodeView).apply {
            setDelegate(this@QRCodeScannerActivity)
        }
    }

    /**
     * Clears the flag, then either shows an alert whose button closes the screen when permission
     * is already held, or requests camera permission, restarting spotting on grant and finishing
     * on denial.
     */
    override fun onScanQRCodeOpenCameraError() {
        isCameraAvailable = false

        if (CorePerm.isPermissionGranted(this, Manifest.permission.CAMERA)) {
            AlertBuilder.buildAlert(this, "打开照相机失败",
                    positive = Pair("退出") { dialog: SweetAlertDialog ->
                        dialog.dismiss()
                        finish()
                    },
                    cancelable = true)
        } else {
            CorePerm.requestCamera(this, object : PermissionListener {
                override fun onPermissionDenied(permissions: MutableList<String>) {
                    finish()
                }

                override fun onPermissionGrand(permissions: MutableList<String>) {
                    isCameraAvailable = true
                    mQrView.startSpot()
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        val debug = AMCore.isDebuggable()
        // Camera errors are caught and sent to the shared exception handler, printing a trace in
        // debuggable builds, so a failed start does not crash the screen.
        try {
            if (isCameraAvailable) {
                mQrView.startCamera()
            }
        } catch (e: Throwable) {
            if (debug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
    }

    override fun onStop() {
        val debug = AMCore.isDebuggable()
        try {
            // Only stops a camera that onCreate or the permission grant started.
            if (isCameraAvailable) {
                mQrView.stopCamera()
            }
        } catch (e: Throwable) {
            if (debug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        super.onStop()
    }

    override fun onDestroy() {
        val debug = AMCore.isDebuggable()
        try {
            // Runs regardless of the flag, since mQrView is always assigned once onCreate has run.
            mQrView.onDestroy()
        } catch (e: Throwable) {
            if (debug) {
                e.printStackTrace()
            }
            AMCore.getExceptionHandlerAM().handleCatchException(e)
        }
        super.onDestroy()
    }

    private fun vibrate() {
        val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    /**
     * Every outcome ends in finish(); RESULT_OK is set only in return mode with non-empty text, so
     * otherwise the caller gets the default canceled result.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()

        if (result.isNullOrEmpty()) {
            ToastAM.toast(this, "扫描结果为空")
        } else if (type == TYPE_EXCUTE) {
            CoreApp.instance().funcDelegate.resolveUrl(this, result)
        } else {
            setResult(Activity.RESULT_OK, newResultIntent(result))
        }

        finish()
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_FILE) {
            val uri = data?.data

            // Needs both the intent and its data URI; otherwise path stays null and the pick is
            // ignored.
            val path = if (data != null && uri != null) {
                AMUri.getRealPath(uri, this)
            } else {
                null
            }

            if (path.isNullOrEmpty()) {
                return
            }

            // Widens decoding to every barcode type before reading the chosen file.
            mQrView.setType(BarcodeType.ALL, null)
            mQrView.decodeQRCode(path)
        }
    }

    companion object {

        private const val REQUEST_CODE_FILE = 200

        /**
         * Key under which newResultIntent stores the scanned text for the caller.
         */
        const val RESULT_KEY = "result"

        val TYPE_EXCUTE = 1

        val TYPE_RETURN = 2

        @JvmStatic
        fun newExcuteIntent(ctx: Context): Intent {
            val intent = Intent(ctx, QRCodeScannerActivity::class.java)
            intent.putExtra("extra_type", TYPE_EXCUTE)
            return intent
        }

        @JvmStatic
        fun newGetResultIntent(ctx: Context): Intent {
            val intent = Intent(ctx, QRCodeScannerActivity::class.java)
            intent.putExtra("extra_type", TYPE_RETURN)
            return intent
        }

        @JvmStatic
        fun newResultIntent(result: String): Intent {
            val intent = Intent()
            val bundle = Bundle()
            bundle.putString(RESULT_KEY, result)
            intent.putExtras(bundle)
            return intent
        }
    }
}
