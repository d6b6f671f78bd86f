/*
 * Builds its whole view tree in code in onCreate, so the view fields are null until the first
 * show. Setters store their values in fields and call applyType, applyTexts or applyButtons, which
 * skip any view that has not been created yet. onCreate then calls all three, so settings made
 * before show still appear.
 */
package self.lucio.component.sweetdialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * An alert dialog with a type mark (none, error, success, warning, custom image, progress), a
 * title, a message and a confirm and a cancel button. The type can change while it shows.
 */
open class SweetAlertDialog @JvmOverloads constructor(context: Context, alertType: Int = NORMAL_TYPE) :
    Dialog(context) {

    /** Called when a button is clicked; the dialog is dismissed when no listener is set. */
    fun interface OnSweetClickListener {
        fun onClick(sweetAlertDialog: SweetAlertDialog)
    }

    /**
     * Changed only through changeAlertType, which also refreshes the views.
     */
    var alertType: Int = alertType
        private set

    var titleText: String? = null
        /**
         * Renamed on the JVM because the generated setter would clash with the chaining
         * setTitleText below, which takes the same parameter type.
         */
        @JvmName("assignTitleText") set(value) {
            field = value
            applyTexts()
        }

    var contentText: String? = null
        @JvmName("assignContentText") set(value) {
            field = value
            applyTexts()
        }

    /**
     * Default labels. The confirm button shows by default, and the cancel button only after
     * setCancelText or showCancelButton(true).
     */
    private var confirmText: String? = "确定"
    private var cancelText: String? = "取消"
    private var showCancel = false
    private var showConfirm = true
    private var confirmListener: OnSweetClickListener? = null
    private var cancelListener: OnSweetClickListener? = null

    private var markView: TextView? = null
    private var progressView: ProgressBar? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null

    /** True once the dialog is not showing (never shown, or dismissed). */
    fun isDissmissed(): Boolean = !isShowing

    /** The content text view; exists once the dialog has been shown. */
    val contenTextView: TextView
        get() = contentView!!
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null

    init {
        // Back cancels the dialog, but a touch outside it does not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature must be requested before any content is set, so this call comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val ctx = context
        val pad = dp(16)
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.setPadding(pad, pad, pad, pad)
        root.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(6).toFloat()
        }
        root.minimumWidth = dp(260)

        markView = TextView(ctx).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        }
        // The mark and the spinner each take a 56dp square, and applyType leaves at most one of
        // them visible.
        root.addView(markView, LinearLayout.LayoutParams(dp(56), dp(56)))
        progressView = ProgressBar(ctx)
        root.addView(progressView, LinearLayout.LayoutParams(dp(56), dp(56)))
        titleView = TextView(ctx).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.rgb(0x57, 0x57, 0x57))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
            setPadding(0, pad / 2, 0, 0)
        }
        root.addView(titleView)
        contentView = TextView(ctx).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.rgb(0x79, 0x79, 0x79))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setPadding(0, pad / 2, 0, 0)
        }
        root.addView(contentView)

        val buttons = LinearLayout(ctx)
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.CENTER
        buttons.setPadding(0, pad, 0, 0)
        cancelButton = Button(ctx).apply {
            setBackgroundColor(Color.rgb(0xD0, 0xD0, 0xD0))
            setTextColor(Color.BLACK)
            setOnClickListener { onCancelClick() }
        }
        confirmButton = Button(ctx).apply {
            setBackgroundColor(Color.rgb(0x30, 0x88, 0xE0))
            setTextColor(Color.WHITE)
            setOnClickListener { onConfirmClick() }
        }
        // Zero width with weight 1 makes visible buttons share the row equally. When one button is
        // gone, the other takes the whole row.
        val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
            leftMargin = pad / 4
            rightMargin = pad / 4
        }
        buttons.addView(cancelButton, lp)
        // A copy, so that the two buttons do not hold the same params object.
        buttons.addView(confirmButton, LinearLayout.LayoutParams(lp))
        root.addView(buttons, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        // A transparent window background lets the rounded corners of the root show.
        window?.setBackgroundDrawable(GradientDrawable().apply { setColor(Color.TRANSPARENT) })
        applyType()
        applyTexts()
        applyButtons()
    }

    /**
     * Converts dp to pixels with the display density and truncates the result, so 16dp at density
     * 2 gives 32.
     */
    private fun dp(v: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), context.resources.displayMetrics).toInt()

    private fun applyType() {
        val mark = markView ?: return
        progressView?.visibility = if (alertType == PROGRESS_TYPE) View.VISIBLE else View.GONE
        // NORMAL_TYPE, CUSTOM_IMAGE_TYPE and PROGRESS_TYPE all take the else branch and hide the
        // mark.
        val (glyph, color) = when (alertType) {
            ERROR_TYPE -> "✕" to Color.rgb(0xF2, 0x74, 0x74)
            SUCCESS_TYPE -> "✓" to Color.rgb(0xA5, 0xDC, 0x86)
            WARNING_TYPE -> "!" to Color.rgb(0xF8, 0xBB, 0x86)
            else -> null to 0
        }
        if (glyph == null) {
            mark.visibility = View.GONE
        } else {
            mark.visibility = View.VISIBLE
            mark.text = glyph
            mark.setTextColor(color)
        }
    }

    private fun applyTexts() {
        titleView?.let {
            it.text = titleText
            // Empty or null text hides its view, so no blank gap remains.
            it.visibility = if (TextUtils.isEmpty(titleText)) View.GONE else View.VISIBLE
        }
        contentView?.let {
            it.text = contentText
            it.visibility = if (TextUtils.isEmpty(contentText)) View.GONE else View.VISIBLE
        }
    }

    private fun applyButtons() {
        // A progress dialog hides both buttons whatever the show flags say. The flags apply again
        // after a change to another type.
        val progress = alertType == PROGRESS_TYPE
        confirmButton?.let {
            it.text = confirmText
            it.visibility = if (showConfirm && !progress) View.VISIBLE else View.GONE
        }
        cancelButton?.let {
            it.text = cancelText
            it.visibility = if (showCancel && !progress) View.VISIBLE else View.GONE
        }
    }

    private fun onConfirmClick() {
        // A set listener replaces the default dismissal, so the dialog stays open unless the
        // listener closes it.
        val l = confirmListener
        if (l != null) l.onClick(this) else dismiss()
    }

    private fun onCancelClick() {
        val l = cancelListener
        if (l != null) l.onClick(this) else dismiss()
    }

    fun setTitleText(text: String?): SweetAlertDialog {
        titleText = text
        return this
    }

    fun setContentText(text: String?): SweetAlertDialog {
        contentText = text
        return this
    }

    fun setConfirmText(text: String?): SweetAlertDialog {
        confirmText = text
        // A non-null label also turns the button on. Null keeps the current flag and leaves the
        // button with an empty label.
        if (text != null) showConfirm = true
        applyButtons()
        return this
    }

    fun setCancelText(text: String?): SweetAlertDialog {
        cancelText = text
        if (text != null) showCancel = true
        applyButtons()
        return this
    }

    fun showCancelButton(show: Boolean): SweetAlertDialog {
        showCancel = show
        applyButtons()
        return this
    }

    fun showConfirmButton(show: Boolean): SweetAlertDialog {
        showConfirm = show
        applyButtons()
        return this
    }

    fun setConfirmClickListener(listener: OnSweetClickListener?): SweetAlertDialog {
        confirmListener = listener
        return this
    }

    fun setCancelClickListener(listener: OnSweetClickListener?): SweetAlertDialog {
        cancelListener = listener
        return this
    }

    /** Switches to another type while keeping the texts. */
    fun changeAlertType(type: Int) {
        // Before onCreate the apply calls do nothing, and onCreate applies the new type. After
        // that, they update the views that are showing.
        alertType = type
        applyType()
        applyButtons()
    }

    fun dismissWithAnimation() = dismiss()

    companion object {
        // Type codes for the constructor and changeAlertType. Only ERROR, SUCCESS and WARNING draw
        // a mark, and only PROGRESS shows the spinner.
        const val NORMAL_TYPE = 0
        const val ERROR_TYPE = 1
        const val SUCCESS_TYPE = 2
        const val WARNING_TYPE = 3
        const val CUSTOM_IMAGE_TYPE = 4
        const val PROGRESS_TYPE = 5
    }
}
