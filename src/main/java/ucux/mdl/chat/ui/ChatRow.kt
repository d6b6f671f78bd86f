/*
 * Binds one chat message to a recycled list row and wires up its click handling. A presenter or
 * adapter calls setupContentView, which stores the message, position, listener and style. It then
 * fills the shared widgets (timestamp, ack marks, avatar, nickname), lets the subclass fill its
 * own content, and attaches listeners last. Later status changes arrive through updateContentView,
 * which reruns the status delegate on the UI thread. Host supplies neighbouring messages for
 * timestamp grouping, and bubble clicks go first to the ActionListener and then, if not handled,
 * to the optional PresenterCallback.
 */
package ucux.mdl.chat.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import ucux.mdl.chat.ChatManager
import ucux.mdl.chat.conversation.ChatConversation
import ucux.mdl.chat.message.ChatMessage
import ucux.mdl.chat.ui.widget.ChatAvatarImageView
import ucux.mdl.chat.utils.DateUtils
import ucux.mdl.im.R

abstract class ChatRow<out T : ChatRow.Host> constructor(host: T, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast requires the row's view to be inflated with an Activity context; any other context
     * throws ClassCastException when the row is constructed. The activity is kept only to post
     * work to the UI thread.
     */
    private val activity: Activity = itemView.context as Activity

    /**
     * Created once per row and reused on each updateContentView call to refresh the status widgets
     * from the new message.
     */
    protected var statusDelegate: ChatRowStatusDelegate = ChatRowStatusDelegate(itemView)

    /**
     * 发信息和收信息公用的id
     */
    protected val timestampView: TextView? = itemView.findViewById(R.id.chat_message_widget_id_timestamp)
    /**
     * Each of these views is looked up once and is null when the layout lacks that id; every use
     * below checks for null first, so a row layout may omit any of them.
     */
    protected val avatarView: ImageView? = itemView.findViewById(R.id.chat_message_widget_id_avatar)
    protected val nickNameView: TextView? = itemView.findViewById(R.id.chat_message_widget_id_name)
    protected val bubbleLayout: View? = itemView.findViewById(R.id.chat_message_widget_id_bubble)
    protected val deliveredAckView: View? = itemView.findViewById(R.id.chat_message_widget_id_status_delivered)
    protected val readAckView: View? = itemView.findViewById(R.id.chat_message_widget_id_status_ack)
    protected val resendView: View? = itemView.findViewById(R.id.chat_message_widget_id_status_resend)

    /**
     * Set only by the internal setupContentView overload; when the public overload is used, the
     * callback from the previous binding stays in place.
     */
    internal var presenterCallback: PresenterCallback? = null

    /**
     * Non-null after the first setupContentView; the listeners and setup helpers use message!! and
     * rely on that call having happened.
     */
    protected var message: ChatMessage? = null
        private set

    protected var style: Style? = null
        private set

    protected var actionListener: ActionListener? = null
        private set

    val host: T

    /**
     * Adapter position of the bound message, -1 until the first setup; used to look up the
     * previous message for timestamp grouping.
     */
    protected var dataPosition = -1
        private set

    init {
        this.host = host
    }

    protected fun runOnUiThread(action: () -> Unit) {
        activity.runOnUiThread { action.invoke() }
    }

    /**
     * 更新内容视图
     */
    fun updateContentView(msg: ChatMessage) {
        // May be called from any thread; the work is posted through the activity so views are only
        // touched on the UI thread. It also replaces the stored message.
        runOnUiThread { onUpdateContentView(msg) }
    }

    protected open fun onUpdateContentView(msg: ChatMessage) {
        this.message = msg
        statusDelegate.setupStatusView(msg)
    }

    /**
     * 安装内容视图
     */
    fun setupContentView(message: ChatMessage, position: Int, actionListener: ActionListener, style: Style) {
        // Fields are assigned before any view work because setupBaseView and the listeners read
        // message, style and dataPosition.
        this.message = message
        this.actionListener = actionListener
        this.style = style
        this.dataPosition = position

        setupBaseView()

        // Subclass content is bound after the shared views, so it can override anything
        // setupBaseView set.
        onSetupContentView()

        // Listeners are attached last and on every bind; setting them again replaces the ones left
        // from the row's previous message.
        setupListeners()
    }

    protected abstract fun onSetupContentView()

    /**
     * 设置内容视图（PresenterCallback是被做为附加功能）
     */
    internal fun setupContentView(message: ChatMessage, position: Int, actionListener: ActionListener, style: Style, callback: PresenterCallback) {
        // The callback is stored before delegating so that it is already in place when the
        // listeners are attached.
        presenterCallback = callback

        setupContentView(message, position, actionListener, style)
    }

    /**
     * 安装视图监听器
     */
    private fun setupListeners() {
        bubbleLayout?.let {
            it.setOnClickListener { v -> performBubbleClick(v) }
            it.setOnLongClickListener { v -> performBubbleLongClick(v) }
        }

        // Resend and avatar clicks are forwarded only when an ActionListener is set; otherwise
        // they do nothing.
        resendView?.let { it.setOnClickListener { v -> actionListener?.onResendClick(v, message!!) } }

        avatarView?.let {
            it.setOnClickListener { v -> actionListener?.onAvatarClick(v, message!!) }
            // The long press is consumed only when an ActionListener exists; with none, returning
            // false lets the view handle it normally.
            it.setOnLongClickListener { v ->
                actionListener?.let {
                    it.onAvatarLongClick(v, message!!)
                    true
                } ?: false
            }
        }
    }

    /**
     * 安装基本视图
     */
    protected open fun setupBaseView() {
        setupTimestampView()
        // Order matters: the read-ack step runs after the delivery step so it can set the delivery
        // mark to INVISIBLE once the peer has read the message.
        setupDeliveryAckView()
        setupReadAckView()
        setupAvatarView()
        setupNickNameView()
        setupBubbleBackground()
    }

    /**
     * 安装时间戳视图
     */
    private fun setupTimestampView() {
        timestampView?.let { timestampView ->
            val messageTime = message!!.messageTime
            // The first row always shows a time. Other rows show it only when the gap to the
            // previous message is at least timestampInterval: for example, times 5000 and 1000
            // give a gap of 4000, which is shown when the interval is 4000 or less. A missing
            // previous message counts as time 0, and a negative position such as the initial -1
            // hides the timestamp.
            val showTimestamp = if (dataPosition == 0) {
                true
            } else if (dataPosition - 1 >= 0) {
                (host.getMessage(dataPosition - 1)?.messageTime ?: 0L)
                        .let { Math.abs(messageTime - it) >= ChatManager.chatOptions.timestampInterval }
            } else {
                false
            }

            if (showTimestamp) {
                timestampView.text = DateUtils.getTimestampString(Date(messageTime))
                timestampView.visibility = View.VISIBLE
            } else {
                timestampView.visibility = View.GONE
            }
        }
    }

    private fun setupDeliveryAckView() {
        // When delivery acks are off, the view is left untouched and keeps whatever visibility the
        // layout or a previous bind gave it.
        if (deliveredAckView != null && ChatManager.chatOptions.requireDeliveryAck) {
            deliveredAckView.visibility = if (message!!.isDelivered) View.VISIBLE else View.GONE
        }
    }

    /**
     * 安装对方已读状态视图
     */
    private fun setupReadAckView() {
        if (readAckView != null && ChatManager.chatOptions.requireReadAck) {
            if (message!!.isReadAcked) {
                readAckView.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the delivery mark's space in the layout while
                // the read mark is shown.
                deliveredAckView?.let { it.visibility = View.INVISIBLE }
            } else {
                readAckView.visibility = View.GONE
            }
        }
    }

    /**
     * 安装头像视图
     */
    private fun setupAvatarView() {
        avatarView?.let {
            val avatarOptions = ChatManager.avatarOptions
            // The loader falls back to the configured default resource, or to the library's
            // default avatar when no avatar options are set.
            ChatManager.imageLoader.load(it, message!!.avatar, avatarOptions?.defaultResource ?: R.drawable.chat_default_avatar)

            // Zero means not configured: only non-zero option values are applied, and only to
            // avatars that are ChatAvatarImageView.
            if (avatarOptions != null && it is ChatAvatarImageView) {
                if (avatarOptions.shape != 0) it.setShapeType(avatarOptions.shape)
                if (avatarOptions.borderWidth != 0) it.borderWidth = avatarOptions.borderWidth
                if (avatarOptions.borderColor != 0) it.borderColor = avatarOptions.borderColor
                if (avatarOptions.radius != 0) it.radius = avatarOptions.radius
            }
        }
    }

    /**
     * 安装用户昵称视图
     */
    private fun setupNickNameView() {
        nickNameView?.let {
            if (style?.showUserNick ?: true
                    && message?.chatType == ChatMessage.ChatType.GroupChat
                    && message?.direct == ChatMessage.Direct.RECEIVE) {
                it.visibility = View.VISIBLE
                // A null name is shown as empty text.
                it.text = message?.name ?: ""
            } else {
                it.visibility = View.GONE
            }
        }
    }

    protected fun performBubbleClick(view: View) {
        //尝试进行回调,先外部,后内部.
        if (actionListener?.onBubbleClick(view, message!!)?.let { it } != true) {
            // The presenter callback runs only when there is no ActionListener or the listener
            // returns false, so a listener that returns true fully handles the click.
            presenterCallback?.onBubbleClick(view, message!!)
        }
    }

    protected fun performBubbleLongClick(view: View): Boolean {
        actionListener?.onBubbleLongClick(view, message!!)
        // The long press is always consumed, even when no listener is set, so the view's own
        // long-click handling never runs.
        return true
    }

    fun log(msg: String) = Log.d("ChatRow", msg)

    private fun setupBubbleBackground() {

    }

    private val onClickListener = View.OnClickListener({ v ->
        when (v.id) {
            R.id.chat_message_widget_id_bubble -> {
            }
            R.id.chat_message_widget_id_status_resend -> {
            }
            R.id.chat_message_widget_id_avatar -> {
            }
        }
    })

    /**
     * Implemented by ChatRowPresenter, which receives the bubble clicks that the ActionListener
     * did not handle.
     */
    interface PresenterCallback {

        /**
         * 当泡泡点击时
         */
        fun onBubbleClick(view: View, message: ChatMessage)
    }

    /**
     * 消息布局样式
     */
    class Style {

        /**
         * Read during nickname setup; because the setter is internal, code outside the module can
         * set it only through Builder.
         */
        var showUserNick = true
            internal set

        class Builder {

            /**
             * Defaults to true, so calling build() without showUserNick produces a style that
             * shows nicknames.
             */
            private var _showUserNick = true

            /**
             * 是否显示用户昵称
             */
            fun showUserNick(show: Boolean): Builder {
                _showUserNick = show
                return this
            }

            fun build(): Style {
                val style = Style()
                style.showUserNick = _showUserNick
                return style
            }
        }
    }

    /**
     * 动作监听器回调
     */
    interface ActionListener {

        /**
         * 头像点击时
         */
        fun onAvatarClick(view: View, message: ChatMessage)

        /**
         * 头像长按时
         */
        fun onAvatarLongClick(view: View, message: ChatMessage)

        /**
         * 泡泡点击时
         */
        fun onBubbleClick(view: View, message: ChatMessage): Boolean

        /**
         * 泡泡长按时
         */
        fun onBubbleLongClick(view: View, message: ChatMessage)

        /**
         * 重发按钮点击时
         */
        fun onResendClick(view: View, message: ChatMessage)
    }

    /**
     * ChatMessage视图布局动作回调
     */
    interface ActionCallback {

        /**
         * 当泡泡被点击时
         */
        fun onBubbleClick(message: ChatMessage)

        /**
         * 当重发按钮点击时
         */
        fun onResendClick(message: ChatMessage)

    }

    /**
     * 承载容器
     */
    interface Host {

        /**
         * 会话
         */
        val conversation: ChatConversation

        /**
         * 获取对象索引位置的消息
         */
        fun getMessage(position: Int): ChatMessage?

        /**
         * 消息状态处于 进行中
         */
        fun onMessageInProgress(message: ChatMessage)

        /**
         * 上下文
         */
        val ctx: Context

        /**
         * Layout填充器
         */
        val inflater: LayoutInflater
    }
}
