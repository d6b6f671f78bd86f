/*
 * Adds update prompts, first-device login with credentials and token, and environment switching to
 * the login callbacks.
 */
package ucux.mdl.personal.ui.entrance

import ucux.entity.base.AccessToken

interface LoginView : LoginBaseView {

    fun showForceUpdateVersion(tokenResult: AccessToken)

    fun showSuggestUpdateVersion(tokenResult: AccessToken)

    fun showFirstDevLoginView(ucode: String, pwd: String, tokenResult: AccessToken)

    fun showEnvironmentSwitch()
}
