/*
 * Returns the confirmed tags to the caller as a String array under EXTRA_DATA_KEY with RESULT_OK,
 * then finishes the activity.
 */
package ucux.mdl.personal.share.tag

import android.app.Activity
import android.content.Intent

class TagEditSceneForResult(override var tagData: Array<String>?) : TagEditScene() {
   constructor() : this(null)

   override fun onNavMoreClick(activity: Activity, values: Array<String>) {
      activity.setResult(Activity.RESULT_OK, Intent().apply {
         putExtra(TagEditActivity.EXTRA_DATA_KEY, values)
      })
      activity.finish()
   }
}
