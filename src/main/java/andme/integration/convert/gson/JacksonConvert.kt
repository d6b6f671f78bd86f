/*
 * Implements JsonConvert over an ObjectMapper that by default ignores unknown properties; null or
 * empty input returns null without touching the mapper, and parse or write failures propagate as
 * the declared exceptions.
 */
package andme.integration.convert.gson

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException

/**
 * jackson转换类
 */
class JacksonConvert
    /**
     * JvmOverloads gives Java callers a no-argument constructor that uses the lenient default
     * mapper.
     */
    @JvmOverloads
    constructor(
        val objectMapper: ObjectMapper = ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    ) : JsonConvert {

    @Throws(IOException::class)
    override fun <T> toObject(json: String?, clazz: Class<T>): T? =
        json.takeIf { it != null && it.isNotEmpty() }?.run { objectMapper.readValue(json,clazz) }

    @Throws(IOException::class)
    override fun <T> toObjectList(json: String?, clazz: Class<T>): List<T>? =
        json.takeIf { it != null && it.isNotEmpty() }?.run {
            // Builds the generic type List<clazz> so each element is bound to clazz instead of a
            // plain map.
            val type = objectMapper.typeFactory.constructParametricType(List::class.java, clazz)
            objectMapper.readValue(json,type)
        }

    @Throws(JsonProcessingException::class)
    override fun toJson(obj: Any?): String?
        = obj?.run { objectMapper.writeValueAsString(this) }
}
