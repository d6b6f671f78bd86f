package ucux.core.app

import andme.core.AMCore
import ucux.arch.app.UXMediaStore
import ucux.lib.LibApp

/**
 * Core application class
 */
abstract class CoreApp : LibApp() {

    override fun onCreate() {
        super.onCreate()
        // Set after super.onCreate() so every media store request resolves to UXMediaStore.
        AMCore.setMediaStoreCreator { UXMediaStore }
    }

    abstract fun onActivityResume()

    //========================================
    //                 Expose
    //========================================

    abstract val funcDelegate: FuncDelegate

    companion object {
        /**
         * Get shared-instance of current application object
         *
         * @return an instance of current application that extend from `LibApp`.
         */
        @JvmStatic
        fun instance(): CoreApp {
            // The cast throws ClassCastException if the running application does not extend
            // CoreApp.
            return LibApp.instance() as CoreApp
        }
    }
}
