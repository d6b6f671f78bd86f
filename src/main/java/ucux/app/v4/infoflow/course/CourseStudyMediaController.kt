/*
 * Supplies course-specific play and pause icons to MediaControllerImpl and adds a screen-switch
 * button, which is found in initControllerView. Callers set that button's click listener and icon
 * through the two public methods; both do nothing until initControllerView has found the button,
 * or when the layout has no such id.
 */
package ucux.app.v4.infoflow.course

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton

import androidx.annotation.DrawableRes

import ucux.app.R
import ucux.mdl.media.player.MediaControllerImpl

class CourseStudyMediaController : MediaControllerImpl {

    private val icMcPause: Int = R.drawable.info_flow_mc_ic_pause
    private val icMcPlay: Int = R.drawable.info_flow_mc_ic_play

    private var mSwitchBtn: ImageButton? = null


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    constructor(context: Context, disableProgressBar: Boolean) : super(context, disableProgressBar)


    override fun getIcMcPause(): Int = icMcPause

    override fun getIcMcPlay(): Int = icMcPlay

    override fun initControllerView(v: View) {
        super.initControllerView(v)

        mSwitchBtn = v.findViewById(R.id.mc_id_switch)
    }

    fun setOnScreenSwitchClickListener(listener: View.OnClickListener) {
        mSwitchBtn?.setOnClickListener(listener)
    }

    fun setScreenSwitchImageResource(@DrawableRes res: Int) {
        mSwitchBtn?.setImageResource(res)
    }
}
