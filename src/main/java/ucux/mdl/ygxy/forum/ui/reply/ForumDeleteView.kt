/*
 * Callbacks that report loading, success or failure of deleting the item with a given id.
 */
package ucux.mdl.ygxy.forum.ui.reply

interface ForumDeleteView {
    fun renderDelLoading(id:Long)
    fun renderDeleteSuccess(id:Long)
    fun renderDeleteError(id:Long, e: Throwable)
}
