package andme.integration.convert.gson

import com.fasterxml.jackson.core.JsonProcessingException

import java.io.IOException

/**
 * Json转换器
 */
@Deprecated("使用JsonConverter")
interface JsonConvert {

    /**
     * 需要使用[json]数据转对象时回调此方法
     *
     * @param json json数据
     * @param clazz 泛型类型
     *
     */
    @Throws(IOException::class)
    fun <T> toObject(json: String?, clazz:Class<T>): T?

    /**
     * 需要使用[json]数据转对象集合时回调此方法
     *
     * @param json json数据
     * @param clazz 泛型类型
     *
     */
    @Throws(IOException::class)
    fun <T> toObjectList(json: String?, clazz:Class<T>): List<T>?

    /**
     * 需要对[obj]对象转json数据时回调此方法
     *
     * @param obj 待转换的对象
     */
    @Throws(JsonProcessingException::class)
    fun toJson(obj: Any?): String?
}
