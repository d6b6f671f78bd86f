package ucux.mdl.subapp

import android.view.ViewGroup
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference to mContentView that reads and writes the field on the given fragment.
 */
internal class SubAppFoldDetailUI2CreateContentView1(ui: SubAppFoldDetailUI2) : MutablePropertyReference0Impl(ui, SubAppFoldDetailUI2::class.java, "mContentView", "getMContentView()Landroid/view/ViewGroup;", 0) {
    override fun get() = (receiver as SubAppFoldDetailUI2).mContentView

    override fun set(value: Any?) {
        (receiver as SubAppFoldDetailUI2).mContentView = value as ViewGroup
    }
}
