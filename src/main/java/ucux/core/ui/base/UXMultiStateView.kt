/*
 * A FrameLayout that implements PigMultiState by switching between a progress view, a centred
 * message text and being hidden altogether. Both children are inflated and added once in init.
 * Each show method first makes the container itself visible, because hideMultiState leaves it
 * GONE, and then hides the other child so only one state shows. Loading and text states can be
 * hidden independently.
 */
package ucux.core.ui.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import halo.android.pig.ui.multistate.PigMultiState

import ucux.core.R

open class UXMultiStateView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), PigMultiState {

    lateinit var mProgressBar: View
    lateinit var mStateText: TextView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false so the children are added by the addView calls below. Adding the
        // text first puts the progress view on top in drawing order.
        mProgressBar = inflater.inflate(R.layout.share_view_loading_process_bar, this, false)
        mStateText = inflater.inflate(R.layout.share_view_empty_view_text, this, false) as TextView
        // Full width with CENTER gravity centres the text vertically; any horizontal centring
        // depends on the inflated layout's own text gravity.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        addView(mStateText, params)
        addView(mProgressBar)
    }

    /**
     * Only assigns when needed, so calls made while already visible do not trigger a visibility
     * change.
     */
    private fun checkSelfVisibility() {
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
        }
    }

    override fun showMultiStateLoading() {
        checkSelfVisibility()
        mProgressBar.visibility = View.VISIBLE
        mStateText.visibility = View.GONE
    }

    /**
     * Leaves the text and the container's own visibility unchanged.
     */
    override fun hideMultiStateLoading() {
        mProgressBar.visibility = View.GONE
    }

    override fun showMultiStateText(text: String) {
        checkSelfVisibility()
        mStateText.text = text
        mStateText.visibility = View.VISIBLE
        mProgressBar.visibility = View.GONE
    }

    /**
     * The listener stays on the text after later calls to the one-argument overload, because that
     * overload never resets it. Passing null removes it.
     */
    override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
        showMultiStateText(text)
        mStateText.setOnClickListener(onClick)
    }

    override fun hideMultiState() {
        hideMultiStateLoading()
        visibility = View.GONE
    }
}
