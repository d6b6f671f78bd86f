/*
 * Empty-state layout extending AMEmptyLayout; only the code-only constructor sets a minimum
 * height, a quarter of the display's longer side.
 */
package ucux.arch.widget

import andme.core.mApp
import andme.core.widget.AMEmptyLayout

import android.content.Context
import android.util.AttributeSet

class UXEmptyLayout : AMEmptyLayout {

    constructor(context: Context) : super(context) {
        // Integer division, for example a 1080x2340 display gives 2340 / 4 = 585 px; the XML
        // constructors skip this.
        minimumHeight = Math.max(mApp.resources.displayMetrics.widthPixels,
                mApp.resources.displayMetrics.heightPixels) / 4
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
