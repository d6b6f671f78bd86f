/*
 * An ImageView that shows an ad, sends its clicks to ADResponseManager, and passes each touch
 * gesture on a bound ad to an ADTouchHandler. Binding through setADData or attachADData reports
 * the ad as viewed with tryResponseView. That report is skipped when the view is flagged as a
 * ViewPager page, which leaves reporting to whoever tracks page selection. The click callback
 * receives whether the click was handled.
 */
package ucux.mdl.common.ad

import andme.core.AMCore
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.common.AD
import ucux.frame.R
import ucux.frame.app.printDebug

class ADImageView : ImageView, View.OnClickListener {
    companion object {
        const val TAG = "ADImageView"
    }

    private var mClickCallback: ((Boolean) -> Unit)? = null

    var mData: AD? = null

    private var mIsAttachToViewPager = false

    private var mADTouchHandler: ADTouchHandler? = null

    constructor(context: Context) : super(context) {
        setOnClickListener(this)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defaultStyle: Int = 0)
            : super(context, attrs, defaultStyle) {
        setOnClickListener(this)
    }

    fun setIsAttachToViewPager(isAttachToViewPager: Boolean) {
        this.mIsAttachToViewPager = isAttachToViewPager
    }

    /**
     * Loads the thumbnail with the given placeholder, then binds the ad. A null ad still binds, and
     * clears the data.
     */
    fun setADData(data: AD?, placeholder: Int = R.drawable.ph_img_loading) {
        loadImageUrl(data?.Thumb, placeholder)
        attachADData(data)
    }

    fun attachADData(data: AD?) {
        this.mData = data
        // The view report only happens outside a ViewPager, so the flag must be set before data is
        // bound.
        if(!mIsAttachToViewPager)ADResponseManager.tryResponseView(data)
    }

    fun detachADData() {
        this.mData = null
    }

    override fun onClick(v: View?) {
        try {
            // With no bound ad, the click counts as unhandled and the callback still receives
            // false.
            val isHandled = mData?.run { ADResponseManager.handleADClick(context, this) } ?: false
            mClickCallback?.invoke(isHandled)
        } catch (e: Throwable) {
            AMCore.exceptionHandlerAM.handleUIException(context, e)
        }
    }

    fun setOnClickCallback(callback: (Boolean) -> Unit) {
        mClickCallback = callback
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        printDebug("onTouchEvent event?.action=${event?.action}", TAG)

        // Without an ad, touches get only the default ImageView handling and no ADTouchHandler is
        // created.
        if (mData == null) {
            return super.onTouchEvent(event)
        }

        if (event?.action == MotionEvent.ACTION_DOWN) {
            // Each gesture gets a fresh handler on DOWN, and UP or CANCEL finish it and drop it.
            // Move events are not forwarded. mData cannot be null here because of the check above.
            mADTouchHandler = ADTouchHandler(mData!!)
            mADTouchHandler?.handleTouch(event)

        } else if (event?.action == MotionEvent.ACTION_UP) {
            mADTouchHandler?.handleTouch(event)
            mADTouchHandler = null

        } else if (event?.action == MotionEvent.ACTION_CANCEL) {
            mADTouchHandler?.handleTouch(event)
            mADTouchHandler = null
        }

        // The superclass result is always returned, so normal click dispatch still reaches
        // onClick.
        return super.onTouchEvent(event)
    }


}
