/*
 * Collects one line of text from the user and hands it back to the caller as an activity result. A
 * caller builds the launching intent with newIntent. onCreate inflates the layout, binds the views
 * in findViews and then applies the intent extras in initExtras. That order is needed because
 * initExtras writes into the bound views. When empty input is not allowed, the class watches its
 * own edit text and shows the confirm button only while the field holds text. Confirming returns
 * the text under "extra_string" with RESULT_OK, and going back returns RESULT_CANCELED with no
 * data.
 */
package ucux.mdl.common.ui

import andme.core.AMCore
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import halo.common.android.widget.ClearableEditText
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.mdl.common.R

open class RequestStringActivity : BaseActivityWithSkin(), View.OnClickListener, TextWatcher {

    protected lateinit var navTitle: TextView
    protected lateinit var navMore: TextView
    protected lateinit var inputETxt: ClearableEditText
    protected lateinit var tipTxt: TextView

    /**
     * Read from EXTRA_CAN_EMPTY in initExtras; when false, the confirm button is hidden for empty
     * input and onOkClick rejects an empty field.
     */
    protected var isCanEmpty: Boolean = false
    @JvmField
    protected var extraContent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.share_activity_request_string)
            applyThemeColorStatusBar()
            findViews()
            initExtras()
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, ex)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    protected fun findViews() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        navTitle = findViewById<TextView>(R.id.navTitle)
        navMore = findViewById<TextView>(R.id.navMore)
        navMore.setOnClickListener(this)
        tipTxt = findViewById<TextView>(R.id.tipTxt)
        inputETxt = findViewById<ClearableEditText>(R.id.inputETxt)
    }

    protected open fun initExtras() {
        val intent = intent
        navTitle.text = intent.getStringExtra("extra_title")
        tipTxt.text = intent.getStringExtra(EXTRA_LABEL)
        var ok = intent.getStringExtra(EXTRA_OK)
        // A missing or empty EXTRA_OK falls back to a fixed default confirm label.
        navMore.text = if (ok.isNullOrEmpty()) "确定" else ok
        inputETxt.setHint(intent.getStringExtra(EXTRA_HINT))
        isCanEmpty = intent.getBooleanExtra(EXTRA_CAN_EMPTY, false)

        extraContent = intent.getStringExtra(EXTRA_CONTENT)
        inputETxt.setText(extraContent)
        // The text watcher is attached only in this mode, so when empty input is allowed the
        // confirm button stays visible whatever is typed.
        if (!isCanEmpty) {
            inputETxt.addTextChangedListener(this)
            if (extraContent.isNullOrEmpty()) {
                navMore.visibility = View.GONE
            } else {
                // Puts the cursor after the prefilled text, for example at index 5 for a
                // five-character value.
                inputETxt.setSelection(extraContent!!.length)
            }
        }
    }

    override fun onClick(v: View) {
        try {
            if (v.id == R.id.navBack) {
                onBackClick()
            } else if (v.id == R.id.navMore) {
                onOkClick()
            }
        } catch (ex: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(this, ex)
        }

    }

    protected fun onBackClick() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @Throws(Exception::class)
    protected open fun onOkClick() {
        // Throwing here reaches the catch in onClick, which passes the exception to the UI
        // exception handler, so the screen stays open instead of finishing.
        if (!isCanEmpty && inputETxt.text.isNullOrEmpty()) {
            throw Exception("输入不能为空！")
        }
        val data = Intent()
        data.putExtra("extra_string", inputETxt.text.toString())
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Reads the edit text directly rather than s. It hides the confirm button whenever the field
     * becomes empty and shows it again on the first typed character.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val content = inputETxt.text
        if (content.isNullOrEmpty())
            navMore.visibility = View.GONE
        else
            navMore.visibility = View.VISIBLE
    }

    override fun afterTextChanged(s: Editable) {

    }

    companion object {

        const val EXTRA_LABEL = "EXTRA_LABEL"
        const val EXTRA_OK = "EXTRA_OK"
        const val EXTRA_HINT = "EXTRA_HINT"
        const val EXTRA_CONTENT = "EXTRA_CONTENT"
        const val EXTRA_CAN_EMPTY = "EXTRA_CAN_EMPTY"

        @JvmStatic fun newIntent(ctx: Context, title: String, label: String, hint: String,
                                 extraContent: String, isEnableEmpty: Boolean,
                                 confirmText: String): Intent {
            val intent = Intent(ctx, RequestStringActivity::class.java)
            intent.putExtra("extra_title", title)
            intent.putExtra(EXTRA_LABEL, label)
            intent.putExtra(EXTRA_OK, confirmText)
            intent.putExtra(EXTRA_HINT, hint)
            intent.putExtra(EXTRA_CONTENT, extraContent)
            intent.putExtra(EXTRA_CAN_EMPTY, isEnableEmpty)
            return intent
        }

        /**
         * Shorthand for no prefilled text, empty input refused, and a fixed confirm label passed
         * explicitly rather than left to the fallback in initExtras.
         */
        @JvmStatic fun newIntent(ctx: Context, title: String, label: String, hint: String): Intent {
            return newIntent(ctx, title, label, hint, "", false, "确认")
        }
    }
}
