/*
 * Subclass of AMSwipeRefreshBRVAHRecyclerLayout that only forwards the code and XML constructors
 * and adds no behaviour of its own.
 */
package ucux.arch.widget

import andme.arch.refresh.scene.AMSwipeRefreshBRVAHRecyclerLayout

import android.content.Context
import android.util.AttributeSet

class UXRecyclerRefreshLayout : AMSwipeRefreshBRVAHRecyclerLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}
