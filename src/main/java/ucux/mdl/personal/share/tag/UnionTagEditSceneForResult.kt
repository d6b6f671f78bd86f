/*
 * Scene that carries the current tags and the tag pool through the intent. When the user confirms,
 * it returns the final tags as an OK result and closes the activity.
 */
package ucux.mdl.personal.share.tag

import android.app.Activity
import android.content.Intent

class UnionTagEditSceneForResult(tagData: Array<String>?, unionTagData: Array<String>?):UnionTagEditScene() {
    override var tagData: Array<String>? = tagData

    private val unionTagData = unionTagData

    constructor() : this(null, null)

    override fun getUnionTagData(): Array<String>? {
        return unionTagData
    }

    override fun onNavMoreClick(activity: Activity, values: Array<String>) {
        val intent = Intent()
        // The result uses the same extra_data key that carried the scene JSON into the activity.
        intent.putExtra("extra_data", values)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}
