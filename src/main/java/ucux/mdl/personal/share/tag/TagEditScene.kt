/*
 * Defines one tag-editing session: titles, length limit, starting tags and what happens on
 * confirm.
 */
package ucux.mdl.personal.share.tag

import android.app.Activity

abstract class TagEditScene {
   open val title = "添加标签"
   open val navMoreText = "确定"
   open val maxTagContentLength = 10//submit标签最大长度

   abstract fun onNavMoreClick(activity: Activity, values: Array<String>)

   abstract val tagData: Array<String>?
}
