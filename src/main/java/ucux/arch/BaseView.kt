/*
 * Contract for showing and hiding a request-loading indicator and for reporting request errors.
 */
package ucux.arch

interface BaseView {

    fun showRequestLoading(msg: String = "正在处理，请稍后...")

    fun hideRequestLoading()

    fun showRequestError(e: Throwable?)
}
