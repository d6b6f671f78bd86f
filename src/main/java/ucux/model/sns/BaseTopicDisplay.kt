/*
 * Keeps a topic's praise and comment previews as JSON strings whose storage subclasses provide,
 * and parses each one lazily into a cached list. The add and remove methods edit a copy of the
 * current list, skip or match entries by user id, and then write both the cache and the JSON so
 * that the two stay in step. The cache fields are excluded from fastjson, so only the JSON strings
 * are persisted.
 */
package ucux.model.sns

import com.alibaba.fastjson.annotation.JSONField
import ucux.entity.session.Praise
import ucux.impl.TopicCommentDisplay
import ucux.lib.convert.toJson
import ucux.lib.convert.toJsonOrNull
import ucux.lib.convert.toObjectList

abstract class BaseTopicDisplay : TopicDisplay {

    @JSONField(serialize = false, deserialize = false)
    private var _commentList: List<TopicCommentDisplay>? = null

    @JSONField(serialize = false, deserialize = false)
    private var _praiseList: List<Praise>? = null


    @get:JSONField(serialize = false, deserialize = false)
    override val top5Praises: List<Praise>? get() {
        try {
            if (praiseDataJson.isNullOrEmpty()) return null
            // The JSON is parsed again whenever the cache is null or empty, so an empty parsed
            // list is parsed on every read.
            if (_praiseList.isNullOrEmpty()) {
                _praiseList = praiseDataJson!!.toObjectList(Praise::class.java)
            }
            return _praiseList
        } catch(ex: Exception) {
            return null
        }
    }

    @JSONField(serialize = false, deserialize = false)
    fun addTopPraises(data: Praise) {
        // The method works on a copy and starts from an empty list when nothing is stored.
        val ls = top5Praises?.toMutableList() ?: mutableListOf()
        ls.forEach {
            // This is a non-local return from the inline forEach. If uid 7 is already present,
            // adding another praise with uid 7 leaves the list and the JSON unchanged.
            if (it.uid == data.uid) {
                return
            }
        }
        // Appended at the end; nothing here limits the list's length.
        ls.add(data)
        _praiseList = ls
        praiseDataJson = ls.toJsonOrNull()
    }

    @JSONField(serialize = false, deserialize = false)
    fun removeTopPraises(data: Praise) {
        var ls = top5Praises?.toMutableList()
        // No parsable list, whether from missing JSON or a parse failure, clears the stored JSON.
        if (ls == null) {
            praiseDataJson = null
            return
        }

        val iterator = ls!!.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            // Only the first entry with a matching uid is removed. If none matches, neither the
            // cache nor the JSON is written.
            if (item.uid == data.uid) {
                iterator.remove()
                _praiseList = ls
                praiseDataJson = ls.toJson()
                break
            }
        }
    }

    @get:JSONField(serialize = false, deserialize = false)
    final override val top5Comment: List<TopicCommentDisplay>? get() {
        try {
            if (commentDataJson.isNullOrEmpty()) return null
            if (_commentList.isNullOrEmpty()) {
                _commentList = parseCommentJson(commentDataJson)
            }
            return _commentList
        } catch(ex: Exception) {
            return null
        }
    }

    @JSONField(serialize = false, deserialize = false)
    fun addTopComment(data: TopicCommentDisplay) {
        val ls = top5Comment?.toMutableList() ?: mutableListOf()
        ls.forEach {
            // Comments are deduplicated by displayUid rather than uid.
            if (it.displayUid == data.displayUid) {
                return
            }
        }
        ls.add(data)
        _commentList = ls
        commentDataJson = ls.toJsonOrNull()
    }

    @JSONField(serialize = false, deserialize = false)
    fun removeTopComment(data: TopicCommentDisplay) {
        var ls = top5Comment?.toMutableList()
        if (ls == null) {
            commentDataJson = null
            return
        }

        val iterator = ls!!.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.displayUid == data.displayUid) {
                iterator.remove()
                _commentList = ls
                commentDataJson = ls.toJson()
                break
            }
        }
    }


    /**
     * Converts the stored comment JSON to display objects. It may return null, and any exception
     * it throws is caught in top5Comment.
     */
    abstract fun parseCommentJson(json: String?): List<TopicCommentDisplay>?

    abstract var praiseDataJson: String?

    abstract var commentDataJson: String?
}
