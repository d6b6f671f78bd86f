/*
 * Turns a JSON string into one of the info-flow template models. The one-argument parser reads the
 * integer TemplateType from the JSON. The two-argument parser then maps that code to a class and
 * deserializes the whole string into it with toObject. Code 0 and any unknown code give a
 * NoneTemplate that keeps the raw JSON. Each subclass fixes its own templateType with a getter
 * whose setter ignores assignment, so a model's code matches the branch that built it.
 */
package ucux.app.v4.infoflow.template

import org.json.JSONObject
import ucux.lib.convert.toObject

abstract class BaseTemplate {
    abstract var templateType: Int

    companion object {
        /**
         * Returns null for null or empty input; org.json throws JSONException when the text is not
         * a JSON object or has no integer TemplateType.
         */
        @JvmStatic
        fun parseToTemple(json: String?): BaseTemplate? {
            if (json.isNullOrEmpty())
                return null
            val type = JSONObject(json).getInt("TemplateType")
            return parseToTemple(type, json)
        }


        /**
         * Unknown codes fall back to NoneTemplate instead of null, so a null result here can only
         * come from toObject.
         */
        @JvmStatic
        fun parseToTemple(templateType: Int, json: String): BaseTemplate? {
            when (templateType) {
                0 -> return NoneTemplate(json)
                1 -> return json.toObject<BannerListTemplate>(BannerListTemplate::class.java)
                2 -> return json.toObject<SubAppListTemplate>(SubAppListTemplate::class.java)
                3 -> return json.toObject<SplitTemplate>(SplitTemplate::class.java)
                4 -> return json.toObject<ThumbSlideTemplate>(ThumbSlideTemplate::class.java)
                5 -> return json.toObject<ThumbCross1Template>(ThumbCross1Template::class.java)
                6 -> return json.toObject<ThumbCross2Template>(ThumbCross2Template::class.java)
                7 -> return json.toObject<ButtonCross1Template>(ButtonCross1Template::class.java)
                8 -> return json.toObject<SubAppTextOverListTemplate>(SubAppTextOverListTemplate::class.java)
                9 -> return json.toObject<ThumbTextVTemplate1>(ThumbTextVTemplate1::class.java)
                10 -> return json.toObject<ThumbTextVTemplate2>(ThumbTextVTemplate2::class.java)
                11 -> return json.toObject<ThumbTextHTemplate1>(ThumbTextHTemplate1::class.java)
                12 -> return json.toObject<ThumbTextHTemplate2>(ThumbTextHTemplate2::class.java)
                13 -> return json.toObject<ThumbCrossTemplate>(ThumbCrossTemplate::class.java)
                else -> return NoneTemplate(json)
            }
        }
    }

}
