/*
 * Implements JsonConvert over an injectable Gson instance; each method returns null for null or
 * empty input rather than parsing it.
 */
package andme.integration.convert.gson

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * gson转换类
 */
class GsonConvert(val gson: Gson = Gson()) : JsonConvert {

    override fun <T> toObject(json: String?, clazz: Class<T>): T? =
        json.takeIf { it != null && it.isNotEmpty() }?.let { gson.fromJson(json, clazz) }

    override fun <T> toObjectList(json: String?, clazz: Class<T>): List<T>? {
        return json.takeIf { it != null && it.isNotEmpty() }?.let {
            val list: MutableList<T> = arrayListOf()
            // Parses the text as a tree and converts each array element separately; a top level
            // that is not an array makes asJsonArray throw.
            val asJsonArray = JsonParser().parse(json).asJsonArray
            asJsonArray.mapTo(list) { gson.fromJson(it, clazz) }
        }
    }

    override fun toJson(obj: Any?): String? =
        obj?.run { gson.toJson(this) }
}
