package ucux.frame.emojiutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

import ucux.frame.widget.emoji.EmojiPanel;

/**
 * The emoji keyboard of the chat and send screens: an EmojiPanel whose clicks go into the target
 * EditText.
 */
public class EmojiView extends FrameLayout {

    private final EmojiPanel mPanel;
    private boolean mBound = false;

    public EmojiView(Context context) {
        this(context, null);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanel = new EmojiPanel(context);
        addView(mPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Emoji clicks insert their text at the cursor of editText; the delete key removes the emoji
     * before it. The pages are built on the first call.
     */
    public void setTargetEditText(EditText editText) {
        if (!mBound) {
            mPanel.bindValues();
            mBound = true;
        }
        mPanel.setOnEmojiClickListener(EmojiPanel.newEditTextEmojiClickListener(editText));
    }
}
