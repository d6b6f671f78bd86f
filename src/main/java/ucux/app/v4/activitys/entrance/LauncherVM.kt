/*
 * Supplies the launcher's two exits: the login route forwards any extras to the login screen, and
 * the home route registers push and opens home. Both then finish the launcher.
 */
package ucux.app.v4.activitys.entrance

import android.app.Application
import android.content.Intent
import android.os.Bundle
import ucux.app.UXApp
import ucux.app.biz.PushBiz
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.login.LoginActivity
import ucux.mdl.personal.ui.entrance.BaseLauncherVM

class LauncherVM(application: Application): BaseLauncherVM(application) {
    override fun performLoginProcess(extra: Bundle?) {
        invokeContextAction {
            val intent = Intent(it, LoginActivity::class.java)
            extra?.let { intent.putExtras(it) }
            it.startActivity(intent)
        }
        finish()
    }

    override fun performHomeProcess() {
        invokeContextAction {
            PushBiz.registXGPush(it)
            IntentUtil.runHomeActy(it)
        }
        finish()
        // Dependent libraries initialize only on the home route, after finish is requested.
        UXApp.instance().initDepLibs()
    }

}
