/*
 * Builds router URI strings of the form SCHEMA + host + optional path + optional query, and wraps
 * them in UxIntent. Internal screens use the host INTENT_INTERNAL_HOST.
 */
@file:JvmName("UxRouter")

package ucux.core.content.rout

import android.net.Uri
import ucux.lib.configs.AppConfigs

const val INTENT_INTERNAL_HOST = "ui_internal"
const val INTENT_ACTION_VIEW = "ucux.intent.action.VIEW"

/**
 * A getter, so AppConfigs.schema is read again on every access rather than captured once.
 */
val SCHEMA
    get() = AppConfigs.schema

fun Uri.toUxIntent(): UxIntent {
    return UxIntent(this)
}

private fun newRouterBuilder() = StringBuilder(SCHEMA)

/**
 * The first pair gets "?" and each later pair gets "&". For example, ("a","1"),("b","2") gives
 * "?a=1&b=2". Keys and values are appended unencoded, and no pairs appends nothing.
 */
private fun StringBuilder.appendParams(vararg params: Pair<String, String>): StringBuilder {
    params.forEachIndexed { index, pair ->
        val key = pair.first
        val value = pair.second

        if (index == 0)
            append("?")
        else
            append("&")

        append(key).append("=").append(value)
    }

    return this
}

@JvmOverloads
fun newRouterUriContent(host: String, path: String? = null): String {
    val sb = newRouterBuilder().append(host)
    if (!path.isNullOrEmpty()) {
        sb.append(path)
    }

    return sb.toString()
}

fun newRouterUriContent(host: String, vararg params: Pair<String, String>): String {
    return newRouterBuilder().append(host).appendParams(*params).toString()
}

fun newRouterUriContent(host: String, path: String, vararg params: Pair<String, String>): String {
    return newRouterBuilder().append(host).append(path)
            .appendParams(*params).toString()
}

fun newUxIntent(host: String, path: String? = null): UxIntent {
    val uri = Uri.parse(newRouterUriContent(host, path))
    return UxIntent(uri)
}

fun newUxIntent(host: String, vararg params: Pair<String, String>): UxIntent {
    val uri = Uri.parse(newRouterUriContent(host, *params))
    return UxIntent(uri)
}

fun newUxIntent(host: String, path: String, vararg params: Pair<String, String>): UxIntent {
    val uri = Uri.parse(newRouterUriContent(host, path, *params))
    return UxIntent(uri)
}

fun newInternalIntent(path: String): UxIntent {
    return newUxIntent(INTENT_INTERNAL_HOST, path)
}

fun newInternalIntent(path: String, vararg params: Pair<String, String>): UxIntent {
    return newUxIntent(INTENT_INTERNAL_HOST, path, *params)
}
