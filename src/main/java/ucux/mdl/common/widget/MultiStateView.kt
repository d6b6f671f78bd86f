/*
 * A frame layout that shows either a loading indicator or a message text, implementing
 * MultiStateInteraction. Both children are inflated once at construction and stacked, with the
 * progress bar added last and so drawn on top. Each show method makes the view itself visible and
 * hides the other child, while hideMultiState hides the whole view without touching the children.
 */
package ucux.mdl.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import ucux.mdl.common.R

class MultiStateView @JvmOverloads constructor(
		context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: FrameLayout(context, attrs, defStyleAttr), MultiStateInteraction {

	lateinit var mProgressBar: View
	lateinit var mStateText: TextView

	init {
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		mProgressBar = inflater.inflate(R.layout.share_view_loading_process_bar, this, false)
		mStateText = inflater.inflate(R.layout.share_view_empty_view_text, this, false) as TextView
		addView(mStateText)
		addView(mProgressBar)
	}

	private fun checkSelfVisibility() {
		if (this.visibility != View.VISIBLE) {
			this.visibility = View.VISIBLE
		}
	}

	override fun showMultiStateLoading() {
		checkSelfVisibility()
		mProgressBar.visibility = View.VISIBLE
		mStateText.visibility = View.GONE
	}

	/**
	 * Only the progress bar is hidden; the view itself stays visible, so an empty frame remains.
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

	override fun showMultiStateText(text: String, onClick: ((View) -> Unit)?) {
		showMultiStateText(text)
		// The listener stays on the text across later single-argument showMultiStateText calls,
		// which never clear it.
		mStateText.setOnClickListener(onClick)
	}

	override fun hideMultiState() {
		this.visibility = View.GONE
	}

	val isVisible: Boolean
		get() = this.visibility == View.VISIBLE
}
