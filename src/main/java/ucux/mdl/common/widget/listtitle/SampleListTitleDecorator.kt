/*
 * Base decorator that clears the right text and hides the arrow; subclasses still style the image,
 * heading and description.
 */
package ucux.mdl.common.widget.listtitle

import android.view.View
import android.widget.TextView

abstract class SampleListTitleDecorator : ListTitleDecoration {
    override fun decorateListTitleRightDesc(rightDescText: TextView?) {
        rightDescText?.text = ""
    }

    override fun decorateListTitleArrowVisibility(arrowView: View?) {
        arrowView?.visibility = View.GONE
    }
}
