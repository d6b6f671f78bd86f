/*
 * Extends row data with arrow visibility (default GONE) and right text (default null).
 */
package ucux.mdl.common.widget.listtitle

import android.view.View

interface ListTitleData : ListTitleBaseData {
    val listTitleArrowVisibility: Int
        get() = View.GONE

    val listTitleRightDesc: String?
        get() = null
}
