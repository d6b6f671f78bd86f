/*
 * Hooks that style each part of a list grid item; ListGridVH.decorate passes each view in turn.
 */
package ucux.mdl.common.widget.listgrid

import android.widget.ImageView
import android.widget.TextView

interface ListGridDecoration {

	fun decorateListTitleImage(imageView: ImageView)

	fun decorateListTitleHeading(text: TextView)

	fun decorateListTitleDesc(descText: TextView)
}
