/*
 * Open subclass of AMSwipeRefreshBRVAHLayout that forwards its two constructors unchanged, and
 * other classes may extend it.
 */
package ucux.arch.widget

import andme.arch.refresh.scene.AMSwipeRefreshBRVAHLayout

import android.content.Context
import android.util.AttributeSet

open class UXRefreshLayout : AMSwipeRefreshBRVAHLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}
