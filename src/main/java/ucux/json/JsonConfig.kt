package ucux.json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.ParserConfig
import com.alibaba.fastjson.serializer.SerializeConfig
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer
import com.alibaba.fastjson.serializer.DateCodec
import java.util.Date

/**
 * The app's fastjson settings, applied once from FrameApp.onCreate before any data is parsed.
 * Dates go out as "yyyy-MM-dd HH:mm:ss" text and come back from text or epoch milliseconds.
 */
object JsonConfig {

    const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun applyDeserializers() {
        ParserConfig.getGlobalInstance().putDeserializer(Date::class.java, DateCodec.instance)
    }

    @JvmStatic
    fun applySerializeConfig() {
        JSON.DEFFAULT_DATE_FORMAT = DATE_FORMAT
        SerializeConfig.getGlobalInstance().put(Date::class.java, SimpleDateFormatSerializer(DATE_FORMAT))
    }
}
