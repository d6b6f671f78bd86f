/*
 * Contract the header presenter drives: each notice row has one render call and one hide call.
 */
package ucux.app.info.header

interface LiteInfoHeaderView {

    fun hideHeaderCommentView()

    fun renderHeaderCommentView(msg: String, count: Int)

    fun hideFailedMsgView()

    fun renderFailedMsgView(msg: String)

    fun hideHeaderSendStateView()

    fun renderHeaderSendStateView(msg: String)
}
