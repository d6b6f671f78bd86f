/*
 * A chat avatar view that adds no behaviour and only passes the three standard View constructors
 * through to ShapeImageView.
 */
package ucux.mdl.chat.ui.widget

import quateria.core.widget.ShapeImageView

import android.content.Context
import android.util.AttributeSet

/**
 * 聊天时头像显示控件
 */
class ChatAvatarImageView : ShapeImageView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
