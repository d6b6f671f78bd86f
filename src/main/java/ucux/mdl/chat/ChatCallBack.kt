/*
 * Callback contract for an operation: it reports success, progress with a status text, or an error
 * code with a message.
 */
package ucux.mdl.chat

interface ChatCallBack {

    fun onSuccess()

    fun onProgress(progress: Int,status: String?)

    fun onError(code: Int, error: String?)

}
