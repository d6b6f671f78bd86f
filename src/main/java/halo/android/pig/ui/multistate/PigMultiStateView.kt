/*
 * A frame layout that shows either a progress bar or a text message, both centered, and can hide
 * itself. Each show call first makes the layout visible and then hides the other child, so after
 * any show call only one child is visible. hideMultiState hides the progress bar and then the
 * whole layout.
 */
package halo.android.pig.ui.multistate

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import ucux.lib.R

open class PigMultiStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), PigMultiState {

    private val mProgressBar: View
    private val mStateText: TextView

    init {
        // -2 is LayoutParams.WRAP_CONTENT, so each child keeps its own size and is centered in the
        // layout.
        val params = LayoutParams(-2, -2).apply {
            this.gravity = Gravity.CENTER
        }

        mProgressBar = ProgressBar(context).apply {
            minimumWidth = 75
            minimumHeight = 23
            isIndeterminate = false
            // The drawable's bounds are fixed at 75 by 23, the same as the bar's minimum width and
            // height.
            indeterminateDrawable = ContextCompat.getDrawable(context, R.drawable.pig_loading_img)?.apply { setBounds(0, 0, 75, 23) }
        }

        // Gets this view's attributes and style, so XML attributes given to the layout also style
        // the text; the id, background and padding stay on this view alone.
        mStateText = TextView(context, attrs, defStyleAttr).apply {
            id = NO_ID
            background = null
            setPadding(0, 0, 0, 0)
        }

        addView(mStateText, params)
        // Because it is added after the text, the progress bar is drawn on top wherever the two
        // overlap.
        addView(mProgressBar, params)
    }

    private fun checkSelfVisibility() {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
        }
    }

    override fun showMultiStateLoading() {
        checkSelfVisibility()
        mProgressBar.visibility = VISIBLE
        mStateText.visibility = GONE
    }

    override fun hideMultiStateLoading() {
        mProgressBar.visibility = GONE
    }

    override fun showMultiStateText(text: String) {
        checkSelfVisibility()
        mStateText.text = text
        mStateText.visibility = VISIBLE
        mProgressBar.visibility = GONE
    }

    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        showMultiStateText(text)
        // A null onClick clears any listener set by an earlier call; otherwise the lambda is
        // wrapped in an OnClickListener.
        mStateText.setOnClickListener(onClick?.let { f -> OnClickListener { f.invoke(it) } })
    }

    override fun hideMultiState() {
        hideMultiStateLoading()
        // The text child's own visibility is left unchanged; it becomes hidden together with the
        // whole layout.
        visibility = GONE
    }
}
