/*
 * A black control bar shown while casting, which inflates its layout into itself and implements
 * ScreenCastUI.ControlView. Clicks on the exit, switch-device and back buttons all go through one
 * handler that forwards them to the listener given to setOnControlListener, so clicks do nothing
 * until a listener is set. show and hide toggle visibility, and the text setters update the title
 * and state labels.
 */
package ucux.mdl.media.post.screencast.ui

import andme.core.AMCore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import ucux.live.R

class ScreenCastControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ScreenCastUI.ControlView {

    val titleText: TextView
    val stateText: TextView
    val exitBtn: View
    val switchBtn: View
    val backBtn: View
    private var mListener: ScreenCastUI.ControlView.OnControlListener? = null

    override fun setOnControlListener(listener: ScreenCastUI.ControlView.OnControlListener?) {
        mListener = listener
    }

    init {
        setBackgroundResource(android.R.color.black)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated with attachToRoot false and then added explicitly, so its layout
        // params come from this RelativeLayout and the child is added once.
        val controlView = inflater.inflate(R.layout.mdl_media_screencast_control_layout, this, false)
        addView(controlView)

        titleText = findViewById<TextView>(R.id.titleText)
        stateText = findViewById<TextView>(R.id.stateText)
        exitBtn = findViewById(R.id.exitBtn)
        switchBtn = findViewById(R.id.switchBtn)
        backBtn = findViewById(R.id.backBtn)

        exitBtn.setOnClickListener(this::onViewClick)
        backBtn.setOnClickListener(this::onViewClick)
        switchBtn.setOnClickListener(this::onViewClick)
    }

    /**
     * Maps the clicked id to the matching listener call, and clicks are no-ops while the listener
     * is null. Any Throwable from the listener goes to the UI exception handler instead of
     * crashing.
     */
    private fun onViewClick(v: View) {
        val context = context
        try {
            when (v.id) {
                R.id.exitBtn -> mListener?.onExitClick(this, v)
                R.id.switchBtn -> mListener?.onSwitchDeviceClick(this, v)
                R.id.backBtn -> mListener?.onBackClick(this, v)
            }
        } catch (t: Throwable) {
            AMCore.getExceptionHandlerAM().handleUIException(context, t)
        }
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        // Uses GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        visibility = View.GONE
    }

    override fun setTitleAndStateText(title: String?, state: String) {
        titleText.text = title
        stateText.text = state
    }

    override fun setStateText(state: String) {
        stateText.text = state
    }
}
