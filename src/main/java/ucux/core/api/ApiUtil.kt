/*
 * Hashes passwords with MD5 and compares the installed app version against server VersionInfo to
 * choose an update level.
 */
package ucux.core.api

import andme.lang.Encoders
import quateria.core.util.compareVersion
import ucux.core.app.CoreApp
import ucux.entity.base.VersionInfo

object ApiUtil {

    /**
     * 密码加密
     * @param content 内容
     * @return 加密后的密码
     */
    fun transformPwd(content: String): String {
        if (content.isEmpty())
            return content
        // A 32-character input is treated as an existing digest and returned unchanged, and any
        // other length is hashed.
        return if (content.length == 32) {
            content
        } else {
            Encoders.toMd5(content)
        }
    }

    /**
     * 检查是否升级
     * @return 0不用升级;1可以升级也可以不升级;2必须升级
     */
    fun checkUpdateVersion(ver: VersionInfo): Int {
        val newVer = ver.curAppVer
        val minVer = ver.minAppVer
        val ctx = CoreApp.instance()
        val currVer = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        // Example: installed 1.2 with current 1.5 and minimum 1.3 gives 2, minimum 1.1 gives 1,
        // and installed 1.5 gives 0.
        if (compareVersion(currVer, newVer) < 0) {
            if (compareVersion(currVer, minVer) < 0) {
                return 2
            } else {
                return 1
            }
        }
        return 0
    }
}
