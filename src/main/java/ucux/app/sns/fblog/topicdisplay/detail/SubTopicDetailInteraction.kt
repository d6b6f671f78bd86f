package ucux.app.sns.fblog.topicdisplay.detail

/**
 * What the list of a topic's replies asks of the screen that holds it.
 */
interface SubTopicDetailInteraction {

    /** The comment button of the main topic was tapped: the screen opens its input. */
    fun onMainTopicCommentButtonClick()
}
