/*
 * Runs a plugin tab's action and turns content returned by a browser page into a BaseContent for
 * resultCallback. execPlugin compares the installed app version with the plugin's minimum version.
 * It then either opens the in-app browser and waits for a result, or hands the action to the URI
 * resolver with no result expected. The host feeds onActivityResult, which parses the returned
 * JSON.
 */
package ucux.app.sns.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import quateria.core.util.compareVersion

import ucux.app.browser.v2.InnerBrowserActivity
import ucux.app.managers.uri.UriHelper
import ucux.app.managers.uri.UriResolver
import ucux.app.sns.editor.tab.PluginTab
import ucux.entity.content.BaseContent
import ucux.entity.content.TextContent

class PluginEditor(val editorCtx: EditorContext) {

    val ctx: Context = editorCtx.getCtx()
    internal var resultCallback:((BaseContent)->Unit)? = null

    /**
     * Returns this, so the call can be chained after construction.
     */
    fun setOnResultCallback(callback:((BaseContent)->Unit)?):PluginEditor{
        this.resultCallback = callback
        return this
    }

    internal fun execPlugin(plugin:PluginTab) {
        val appVersion = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        // versionName and minVer are compared part by part as numbers (AMApk.compareVersion).
        // Below minVer the action is treated as unrecognized.
        if (compareVersion(appVersion, plugin.minVer) < 0) {
           UriHelper.unrecognizedAction(ctx, null)
        }else{
            // actType 2 is the only case that expects a result, under REQUEST_CODE_PLUGIN_CONTENT.
            // Every other type is resolved as a URI.
            if (plugin.actType == 2) {
                val intent = InnerBrowserActivity.newIntent(ctx, plugin.action)
                editorCtx.startActivityForResult(intent, REQUEST_CODE_PLUGIN_CONTENT)
            }else{//uri
                UriResolver.resolver(ctx, plugin.action)
            }
        }
    }

    fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?){

        if(resultCode != Activity.RESULT_OK){
            return
        }

        if(requestCode == REQUEST_CODE_PLUGIN_CONTENT){
            data?.let {

                val contentJson:String? = it.getStringExtra("extra_data");

                if(contentJson == null) return

                var content:BaseContent
                try {
                    // If the JSON cannot be parsed into a known content type, the raw string is
                    // kept as the desc of a TextContent, so the callback still receives something.
                    content = BaseContent.toRealContent(contentJson)
                }catch (ex:Exception){
                    content = TextContent().apply { desc = contentJson }
                }

                resultCallback?.invoke(content)
            }
        }

    }
}
