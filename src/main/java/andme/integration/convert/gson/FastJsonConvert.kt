/*
 * Adapts fastjson's static JSON parser to the JsonConvert contract; null or empty input returns
 * null without parsing, and a null object serializes to null.
 */
package andme.integration.convert.gson

import com.alibaba.fastjson.JSON

/**
 * fastjson转换类
 */
class FastJsonConvert : JsonConvert{
    override fun <T> toObject(json: String?, clazz: Class<T>): T?
            = json.takeIf { it != null && it.isNotEmpty() }?.let { JSON.parseObject(json,clazz) }

    override fun <T> toObjectList(json: String?, clazz: Class<T>): List<T>?
            = json.takeIf { it != null && it.isNotEmpty() }?.let { JSON.parseArray(json,clazz) }

    override fun toJson(obj: Any?): String?
            = if (obj == null) null else JSON.toJSONString(obj)
}
