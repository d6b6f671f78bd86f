/*
 * Saves a user's message settings in a view-model coroutine: it filters the new settings against
 * the old ones, sends only the result to the API on the IO dispatcher behind a loading indicator,
 * then toasts and closes the page.
 */
package ucux.app.activitys.user

import andme.arch.app.launch
import andme.core.AMCore
import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ucux.app.v4.activitys.user.UserSettingBiz
import ucux.arch.BaseViewModel
import ucux.core.api.UserApi
import ucux.entity.relation.user.UserMsgSetting

class MsgSettingVM(application: Application) : ucux.arch.BaseViewModel(application) {

    fun saveUserMsgSettingAndFinish(newSettings: UserMsgSetting, oldSettings: UserMsgSetting) {
        launch {
            try {
                val settings = UserSettingBiz.filterUnequalUserSettings(newSettings, oldSettings)
                // Nothing changed: just close the page
                if (settings == null || settings.isEmpty()) {
                    finish()
                    return@launch
                }
                showLoading("正在保存设置,请稍后...")
                // The network call runs off the launching context, which resumes afterwards for
                // the loading, toast and finish calls.
                withContext(Dispatchers.IO) {
                    UserApi.setUserSetting(settings, newSettings)
                }
                hideLoading()
                toast("已保存")
                finish()
            } catch (e: Exception) {
                invokeContextAction {
                    AMCore.exceptionHandlerAM.handleUIException(it, e)
                }
                hideLoading()
            }
        }
    }
}
