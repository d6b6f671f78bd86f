/*
 * Lets URI handlers launch screens from a Context or a Fragment alike.
 */
package ucux.app.managers.uri

import android.content.Context
import android.content.Intent

interface SchemaTarget {
    val context: Context
    fun startActivity(intent: Intent)
    fun startActivityForResult(intent: Intent, requestCode: Int)
}
