/*
 * Screen callbacks for login start, progress, failure and success.
 */
package ucux.mdl.personal.ui.entrance

interface LoginBaseView {

    fun showLoginStart()

    fun showLoginProcess(curProcess: Int, maxProcess: Int)

    fun showLoginFailed(ex: Throwable)

    fun showLoginSuccess()

}
