package andme.integration.support.modual

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

/** A popup in the middle of the screen showing the layout [layoutId]. */
open class XPopupCenterView(context: Context, private val layoutId: Int) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = layoutId

    override fun onCreate() {
        super.onCreate()
        onViewCreated(this, getChildAt(0) ?: this)
    }

    /** Called once the layout is inflated, with the popup and the layout's root view. */
    open fun onViewCreated(parent: XPopupCenterView, contentView: View) {
    }
}

/** A popup builder set up by [config]. */
fun Context.newXPopupBuilder(config: XPopup.Builder.() -> Unit = {}): XPopup.Builder = XPopup.Builder(this).apply(config)

/** Shows [popup] with this builder's settings. */
fun XPopup.Builder.showAtCenter(ctx: Context, popup: BasePopupView): BasePopupView = asCustom(popup).show()
