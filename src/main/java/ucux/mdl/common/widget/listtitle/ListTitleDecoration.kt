/*
 * Adds styling callbacks for the arrow and right text views, which may be null.
 */
package ucux.mdl.common.widget.listtitle

import android.view.View
import android.widget.TextView

interface ListTitleDecoration: ListTitleBaseDecoration{
    fun decorateListTitleArrowVisibility(arrowView: View?)
    fun decorateListTitleRightDesc(rightDescText: TextView?)
}
