/*
 * Pool chip that behaves like TagItemHolder but never shows the delete icon, even when focused.
 */
package ucux.mdl.personal.share.tag

import android.content.Context
import android.view.ViewGroup

/**
 *  包含展示内容的按钮holder
 */
open class UnionTagItemHolder( ctx: Context,  listener: TagItemListener,  parent: ViewGroup):TagItemHolder(ctx, listener, parent) {

    override val isEnableDeleteView = false
}
