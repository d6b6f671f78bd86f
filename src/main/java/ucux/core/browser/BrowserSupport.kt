/*
 * Appends a BROWSERMENU query parameter to a page URL. A URL that already carries the parameter,
 * in any letter case, is left unchanged. The base variant passes type "1".
 */
package ucux.core.browser

object BrowserSupport {

    /**
     * 增加browserMenu参数在页面上
     */
    fun appendBaseMoreMenuTypeWhenNotExist(url: String): String {
        return appendMoreMenuTypeWhenNotExist(url, "1")
    }


    /**
     * 增加browserMenu参数在页面上, 如果不存在的话
     */
    fun appendMoreMenuTypeWhenNotExist(url: String, type: String): String {
        // Comparing the upper-cased URL means that both browsermenu=2 and BrowserMenu=2 count as
        // already present.
        if (url.toUpperCase().contains(_MORE_MENU_PARAM_NAME_UPPER + "=")) {
            return url//原url中已存在菜单参数，则使用原URL
        }

        return appendMoreMenuType(url, type)
    }

    /**
     * 增加browserMenu参数在页面上
     */
    fun appendMoreMenuType(url: String, type: String): String {
        // A URL that already has a "?" gets "&" instead, e.g. a?x=1 becomes a?x=1&BROWSERMENU=1.
        return if (url.contains("?")) {
            "$url&$_MORE_MENU_PARAM_NAME_UPPER=$type"
        } else "$url?$_MORE_MENU_PARAM_NAME_UPPER=$type"
    }

    private const val _MORE_MENU_PARAM_NAME_UPPER = "BROWSERMENU"
}
