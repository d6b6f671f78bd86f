/*
 * Creates state views by inflating StateViewInfo.layoutId against the given container, without
 * attaching the result, and wrapping the inflated view in DefaultStateView.
 */
package andme.core.statelayout

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

object DefaultStateViewFactory : StateViewFactory {
    override fun createStateView(ctx: Context, container: ViewGroup?, stateViewInfo: StateViewInfo): StateView {
        val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(stateViewInfo.layoutId, container, false)
        return DefaultStateView(view)
    }
}
