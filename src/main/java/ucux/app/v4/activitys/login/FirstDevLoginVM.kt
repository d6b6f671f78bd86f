/*
 * Runs a first-device login in two steps: requestVerifyCode asks the server for a code and fires
 * onVerifyCodeSuccess, then doFistDevLogin trades the account, temporary token and code for an
 * access token that is handed to syncUserLoginData. Each step calls the API on the IO dispatcher
 * under a loading message. Any exception goes to the UI exception handler before the loading is
 * hidden.
 */
package ucux.app.v4.activitys.login

import andme.arch.app.launch
import andme.core.AMCore
import andme.core.lifecycle.SingleEvent
import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ucux.core.api.AuthApi
import ucux.entity.base.AccessToken

class FirstDevLoginVM(application: Application) : LoginVM(application) {

  val onVerifyCodeSuccess = SingleEvent()

  fun doFistDevLogin(acc: String, tmpToken: String, verifyCode: String) {
    launch {
      try {
        showLoading("正在登录,请稍后...")
        val result = withContext(Dispatchers.IO) {
          val r = AuthApi.getFirstDevAppToken(acc, tmpToken, verifyCode)
          // Null data is thrown as an error so the catch block reports it, which also keeps the !!
          // below from failing.
          if (r.data == null) {
            throw IllegalStateException("AccessToken is invalid.")
          }
          return@withContext r
        }
        hideLoading()
        val token: AccessToken = result.data!!
        syncUserLoginData(acc, token)
      } catch (e: Exception) {
        invokeContextAction { AMCore.exceptionHandlerAM.handleUIException(it, e) }
        hideLoading()
      }
    }
  }

  fun requestVerifyCode(acc: String) {
    launch {
      try {
        showLoading("正在获取验证码...")
        withContext(Dispatchers.IO) { AuthApi.getFirstDevVerifyCode(acc) }
        onVerifyCodeSuccess.call()
        hideLoading()
      } catch (e: Exception) {
        invokeContextAction { AMCore.exceptionHandlerAM.handleUIException(it, e) }
        hideLoading()
      }
    }
  }
}
