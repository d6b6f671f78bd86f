/*
 * Gives the user topic adapter its host's Context and item-click callback.
 */
package ucux.app.sns.fblog.topicdisplay.user

import android.content.Context
import android.view.View

import ucux.core.widget.NestedAdapterContext

interface UserTopicIndexAdapterContext : NestedAdapterContext {
    val ctx: Context

    fun onAdapterItemClick(view: View)
}
