/*
 * Parses the OptContent text into option objects whose class depends on QuestionType, orders them
 * by Sort, and builds a comma-joined answer string from them. optionContentList is lazy, so it is
 * computed once from the QuestionType and OptContent present at first access, and later changes to
 * either are not reflected. answerOptionContentString is recomputed on every read and casts that
 * cached list back to the subclass matching the same type codes.
 */
package ucux.entity.sws

import com.alibaba.fastjson.annotation.JSONField
import ucux.entity.sws.question.QuestionAnswerOption
import ucux.entity.sws.question.QuestionChoiceOption
import ucux.entity.sws.question.QuestionFillBlankOption
import ucux.entity.sws.question.QuestionJudgeOption
import ucux.entity.sws.question.QuestionType
import ucux.lib.convert.toObjectList

open class BaseQuestionInfo  {
    @QuestionType var QuestionType:Int = 0
    var Stem:String? = null
    var OptContent:String? = null

    // 1/2: choice, 3: judge, 4: fill blank, others: plain answer
    @get:JSONField(serialize = false, deserialize = false)
    val optionContentList: List<QuestionAnswerOption>? by lazy {
        when (QuestionType) {
            1, 2 -> {
                OptContent.toObjectList(QuestionChoiceOption::class.java)
            }
            3 -> {
                OptContent.toObjectList(QuestionJudgeOption::class.java)
            }
            4 -> {
                OptContent.toObjectList(QuestionFillBlankOption::class.java)
            }
            else -> {
                OptContent.toObjectList(QuestionAnswerOption::class.java)
            }
        }?.toMutableList()?.apply {
            // Only lists with more than one entry are sorted; a null parse result stays null and
            // an empty list stays empty.
            if (this.size > 1) {
                sortBy { it.Sort }
            }
        }
    }

    @get:JSONField(serialize = false, deserialize = false)
    val answerOptionContentString: String? get()  = when (QuestionType) {
        1, 2 -> {
            // The cast matches because types 1 and 2 were parsed as QuestionChoiceOption. For
            // example, options A (answer), B and C (answer) give "A,C".
            val contentList = optionContentList as List<QuestionChoiceOption>?
            contentList?.filter {
                    it.IsAnswer
            }?.joinToString(",",transform = {
                it.Section ?: ""
            })
        }
        3 -> {
            val contentList = (optionContentList as List<QuestionJudgeOption>?)
            contentList?.filter {
                    it.IsAnswer
                }?.joinToString(",",transform = {
                    it.Name ?: ""
                })
        }
        4 -> {
            val contentList = optionContentList as List<QuestionFillBlankOption>?
            contentList?.joinToString(","){
                it.Name ?: ""
            }
        }
        else -> {
            // Any other type returns the raw OptContent text without parsing it.
            OptContent
        }
    }
}
