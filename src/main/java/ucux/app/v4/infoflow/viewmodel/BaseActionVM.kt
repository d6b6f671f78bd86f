/*
 * Gives view models an action string, and runs a non-empty one through the app-wide URL resolver
 * with the caller's context.
 */
package ucux.app.v4.infoflow.viewmodel

import android.content.Context

import ucux.core.app.CoreApp

interface BaseActionVM {
    val vmAction:String?

    /**
     * 执行事件
     */
    fun execVmAction(ctx: Context) {
        val action = vmAction;
        if(action.isNullOrEmpty()) return
        CoreApp.instance().funcDelegate.resolveUrl(ctx, action)
    }
}
