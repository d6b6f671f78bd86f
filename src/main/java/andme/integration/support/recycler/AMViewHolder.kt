package andme.integration.support.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A list row that binds one item of type [T]. */
abstract class AMViewHolder<T> : BaseViewHolder {

    constructor(view: View) : super(view)

    constructor(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?) : super(inflater.inflate(layoutId, parent, false))

    abstract fun bindValue(value: T)
}
