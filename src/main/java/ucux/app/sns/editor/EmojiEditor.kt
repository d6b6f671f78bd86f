/*
 * Shows and hides an attached EmojiPanel. The panel's values are bound only the first time it
 * becomes visible, and isDataInit records that this has happened.
 */
package ucux.app.sns.editor

import android.view.View
import android.widget.EditText

import ucux.frame.widget.emoji.EmojiPanel

class EmojiEditor {

    private var isDataInit: Boolean = false
    private var emojiPanel: EmojiPanel? = null

    fun attachEmojiView(emojiPanel: EmojiPanel) {
        this.emojiPanel = emojiPanel
    }

    fun detach() {
        this.emojiPanel = null
    }

    fun setTargetEditText(editText: EditText) {

    }

    fun toggleVisibility() {

        this.emojiPanel?.run {

            // Any state other than GONE, INVISIBLE included, counts as shown and is switched to
            // GONE.
            if (visibility == View.GONE) {//隐藏状态

                visibility = View.VISIBLE

                if(isDataInit){
                    return
                }

                synchronized(isDataInit){
                    if(isDataInit){
                        return
                    }

                    isDataInit = true

                    this.bindValues()
                }
            } else {//显示状态
                visibility = View.GONE
            }
        }
    }

    fun hideEmoji():Boolean{

        // Returns true only when it hides something that was showing. With no panel attached, the
        // comparison is against null, so it also returns true.
        if(this.emojiPanel?.visibility == View.GONE){
            return false
        }

        this.emojiPanel?.visibility = View.GONE

        return true
    }


}
