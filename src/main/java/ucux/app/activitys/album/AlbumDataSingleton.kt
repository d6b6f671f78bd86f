/*
 * Holds per-picture album state in process-wide HashMaps keyed by picture id: comment lists,
 * praise and favorite status and ids, and comment counts. Comment lists are re-sorted by commID,
 * highest first, after every insert, so the last element is the paging cursor. Count changes are
 * pushed to the registered listener lambdas, and clear() resets every map and drops all listeners.
 */
package ucux.app.activitys.album

import ucux.entity.session.Comment

/**
 * 本单例用来管理相册项目使用的临时模型数据。
 */
object AlbumDataSingleton{

    private val commentListMap = HashMap<Long, MutableList<Comment>>()

    private val praiseStatusMap = HashMap<Long, Boolean?>()

    private val favoriteStatusMap = HashMap<Long, Boolean?>()

    private val favoriteIDMap = HashMap<Long, Long>()

    private val praiseIDMap = HashMap<Long, Long>()

    private val commNumMap = HashMap<Long, Int>()

    private val commentNumberChangeListeners = mutableListOf<(picID:Long, number:Int) -> Unit>()

    fun getCommentNum(picID:Long): Int {
        return commNumMap[picID] ?: 0
    }

    /**
     * The missing-entry default of -1 makes a first put of 0 still store and notify. For example,
     * with 3 stored, putting 3 does nothing and putting 4 calls each listener with (picID, 4).
     */
    fun putCommentNum(picID:Long, number:Int){
        val before = commNumMap[picID] ?: -1
        if(number != before){
            commNumMap[picID]=number
            commentNumberChangeListeners.forEach {
                it.invoke(picID,number)
            }
        }
    }

    fun registerCommentNumberChangeListener(listener:(picID:Long, number:Int)->Unit){
        commentNumberChangeListeners.add(listener)
    }

    fun unRegisterCommentNumberChangeListener(listener:(picID:Long, number:Int)->Unit){
        commentNumberChangeListeners.remove(listener)
    }

    fun putFavoriteID(picID:Long,favID:Long){
        favoriteIDMap[picID]=favID
    }

    fun getFavoriteID(picID:Long):Long{
        return favoriteIDMap[picID] ?: 0
    }

    fun putPraiseID(picID:Long,praiseID:Long){
        praiseIDMap[picID]=praiseID
    }

    fun getPraiseID(picID:Long):Long{
        return praiseIDMap[picID] ?: 0
    }

    /**
     * Null means no status is known, which is distinct from false.
     */
    fun getPraiseStatus(picID: Long): Boolean?{
        return praiseStatusMap[picID]
    }

    fun setPraiseStatus(picID: Long, status: Boolean?){
        praiseStatusMap[picID] = status
    }

    fun getFavoriteStatus(picID: Long): Boolean?{
        return favoriteStatusMap[picID]
    }

    fun setFavoriteStatus(picID: Long, status: Boolean?){
        favoriteStatusMap[picID] = status
    }

    private fun getCommentList(picID: Long): MutableList<Comment> {
        if(commentListMap[picID] == null) commentListMap[picID] = mutableListOf()
        return commentListMap[picID]!!
    }

    /**
     * As a side effect this creates an empty list entry. For example, [30, 25, 12] gives 12, and
     * an empty list gives 0.
     */
    fun getMinId(picID: Long): Long{
        return getCommentList(picID).let {list ->
            if(list.isEmpty()) 0 else list[list.lastIndex].commID
        }
    }

    /**
     * Duplicates are not filtered, so a commID already cached is kept twice. An empty batch still
     * creates the entry, so getComments is non-null afterward.
     */
    fun addComments(picId: Long, comments: List<Comment>){

        if(commentListMap[picId] == null){

            commentListMap[picId] = mutableListOf()
        }

        if(comments.isNotEmpty()) {

            commentListMap[picId]!!.run {
                addAll(comments)
                sort(this)
            }
        }
    }

    fun getComments(picID: Long): List<Comment>? {
        return commentListMap[picID]
    }

    /**
     * Sorting right after the insert makes the index 0 irrelevant to the final position.
     */
    fun addComment(picId: Long, comment: Comment){
        if(commentListMap[picId] == null){
            commentListMap[picId] = mutableListOf()
        }

        commentListMap[picId]!!.run {
            add(0, comment)
            sort(this)
        }

        putCommentNum(picId,getCommentNum(picId) + 1)
    }

    /**
     * The first comment with a matching commID is removed. When none matches, the hasNext check
     * returns before the count is touched.
     */
    fun removeComment(picID: Long, commID: Long){
        commentListMap[picID]?.iterator()?.run {

            do {
                if(!hasNext()) return
            }while (next().commID != commID)

            putCommentNum(picID, Math.max(0,getCommentNum(picID) - 1))
            remove()
        }
    }

    /**
     * The empty list entry and the comment count are both kept.
     */
    fun clearComments(picID: Long){
        commentListMap[picID]?.clear()
    }

    /**
     * Sorts in place through the cast; every caller passes a list stored in commentListMap.
     */
    private fun sort(commentList: List<Comment>) {
        (commentList as MutableList<Comment>).sortByDescending { it.commID }
    }

    fun clear(){
        commentListMap.clear()
        praiseStatusMap.clear()
        favoriteStatusMap.clear()
        favoriteIDMap.clear()
        praiseIDMap.clear()
        commNumMap.clear()
        commentNumberChangeListeners.clear()
    }
}
