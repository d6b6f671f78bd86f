/*
 * Migrates login details handed over by the uppercase-package build and asks the user to remove
 * that build. handleUppercaseAppExtra copies the old_ver extras into PBCache only on a launch that
 * carries them and has no stored UID yet. tryDeleteUppercaseApp shows a dialog offering to
 * uninstall UCUX.APP while it is still installed.
 */
package ucux.app.v4.activitys.entrance

import quateria.core.content.AMTipsNative
import quateria.core.util.deleteApplication
import quateria.core.util.isApplicationInstall
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import ucux.lib.LibApp
import ucux.mgr.cache.PBCache

/**
 * 处理从大写包名升级
 */
internal fun handleUppercaseAppExtra(intent: Intent?) {
    if(intent == null) {
        return
    }
    val uid = PBCache.getLastLoginUID(0L)
    // Any stored UID above zero means migration already happened, so extras are ignored.
    if(uid > 0) {
        return //已经处理过UID，可能是之前处理过
    }
    if(!intent.hasExtra("old_ver_uid")) {
        return //普通启动，没有升级数据
    }
    val oldUid = intent.getLongExtra("old_ver_uid", 0)
    val oldUcode = intent.getStringExtra("old_ver_ucode")
    val oldUpwd = intent.getStringExtra("old_ver_upwd")
    // A missing env defaults to 2, and missing strings arrive as null.
    val oldEnv = intent.getIntExtra("old_ver_env", 2)
    // Storing the UID makes later launches skip this import through the check above.
    PBCache.setLastLoginUID(oldUid)
    PBCache.setLastLoginUserCode(oldUcode)
    PBCache.setLastLoginPsd(oldUpwd)
    PBCache.setLastLoginAppEnv(oldEnv)
}

/**
 * 可能小写的应用刚刚安装，大写的还存在，提示用户卸载大写的应用
 */
internal fun tryDeleteUppercaseApp(ctx: Context) {
    if(ctx.isApplicationInstall("UCUX.APP")) {
        // Confirming uninstalls the uppercase package, and the cancel button has no listener.
        AMTipsNative.createAlertDialog(
            ctx,
            "${LibApp.instance().run {
                // 读取应用名称，失败时为 null
                try {
                    val labelRes = packageManager.getPackageInfo(packageName, 0).applicationInfo.labelRes
                    resources.getString(labelRes)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }}已经升级到最新版本，建议卸载历史版本，使用全新版本享受更好的服务。",
            "确定" to DialogInterface.OnClickListener { _, _ ->
                ctx.deleteApplication("UCUX.APP")
            },
            "取消" to null,
            false
        ).show()
    }
}
