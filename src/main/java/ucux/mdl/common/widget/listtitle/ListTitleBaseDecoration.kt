/*
 * Callbacks that style a list row's image, heading and description views.
 */
package ucux.mdl.common.widget.listtitle

import android.widget.ImageView
import android.widget.TextView

interface ListTitleBaseDecoration{
    fun decorateListTitleImage(imageView: ImageView)
    fun decorateListTitleHeading(text: TextView)
    fun decorateListTitleDesc(descText: TextView)
}
