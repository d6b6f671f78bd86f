/*
 * Launcher screen that imports upgrade login data before base startup runs.
 */
package ucux.app.v4.activitys.entrance

import android.os.Bundle
import ucux.mdl.personal.ui.entrance.BaseLauncherActivity

// 应用入口页
class LauncherActivity: BaseLauncherActivity<LauncherVM>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the cache is filled first.
        handleUppercaseAppExtra(intent)
        super.onCreate(savedInstanceState)
    }
}
