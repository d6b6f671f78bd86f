/*
 * Kotlin extension helpers that turn any value into a JSON string with fastjson and parse strings
 * back into typed objects or lists. A null receiver never reaches the serializer, and a null or
 * empty input string returns null before any parsing.
 */
package ucux.lib.convert

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference

fun Any?.toJsonOrNull(): String? {
    return if (this == null) {
        null
    } else JSON.toJSONString(this)
}

/**
 * Unlike toJsonOrNull, a null receiver gives an empty string, so the result is never null.
 */
fun Any?.toJson(): String {
    return if (this == null) {
        ""
    } else JSON.toJSONString(this)
}

fun <T> String?.toObjectOrNull(clazz: Class<T>): T? {
    try {
        return if (this == null || this.isEmpty()) {
            null
        } else JSON.parseObject(this, clazz)
    } catch (e: Exception) {
        // A parse failure is printed and swallowed, so malformed JSON also ends as null.
        e.printStackTrace()
    }

    return null
}

fun <T> String?.toObject(clazz: Class<T>): T? {
    return this.toObjectOrNull(clazz)
}

fun <T> String?.toObject(typeRef: TypeReference<T>): T? {
    // There is no try/catch here, so a parse error thrown by fastjson reaches the caller, unlike
    // in the Class overload.
    return if (this == null || this.isEmpty()) null else JSON.parseObject<T>(this, typeRef)
}


fun <T> String?.toObjectList(clazz: Class<T>): List<T>? {
    if (this == null || this.isEmpty()) {
        return null
    }
    return JSON.parseArray<T>(this, clazz)
}
