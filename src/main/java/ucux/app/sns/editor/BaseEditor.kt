/*
 * Base for editors that launch an activity through an EditorContext and hand a typed result to an
 * optional callback; subclasses launch in start() and read the outcome in onActivityResult.
 */
package ucux.app.sns.editor

import android.content.Context
import android.content.Intent

abstract class BaseEditor<T>(val editorCtx : EditorContext) {

    val ctx : Context = editorCtx.getCtx();
    internal var resultCallback : ((T)-> Unit)? = null

    /**
     * Returns this so setting the callback can be chained into start(); passing null clears it.
     */
    open fun setOnResultCallback(callback : ((T) -> Unit)?) : BaseEditor<T> {
        resultCallback = callback
        return this
    }

    abstract fun start()
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    protected fun startActivityForResult(it: Intent, requestCode: Int) {
        editorCtx.startActivityForResult(it,requestCode)
    }

}
