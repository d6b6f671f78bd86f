/*
 * View holder base that only passes either an existing view or a layout-and-parent inflate request
 * through to AMViewHolder.
 */
package ucux.arch

import andme.integration.support.recycler.AMViewHolder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseVH<T> : AMViewHolder<T> {
    constructor(view: View) : super(view)
    constructor(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?) : super(inflater, layoutId, parent)
}
