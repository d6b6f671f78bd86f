package ucux.app.sns.fblog.topicdisplay

/**
 * The comment count of the main topic [topicPid] changed by [cmtCntDiff] (negative when comments
 * were deleted); [topicId] is the topic that caused it.
 */
data class FblogTopicCommentCountState(val topicPid: Long, val topicId: Long, val cmtCntDiff: Int)
