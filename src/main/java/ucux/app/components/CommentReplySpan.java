/*
 * Clickable span that marks the reply prefix in a comment input and holds the replied-to comment
 * and the prefix range; clicks do nothing, and the text is drawn gray with no underline.
 */
package ucux.app.components;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.entity.session.Comment;

public class CommentReplySpan extends ClickableSpan {

    /**
     * Resolved once when the class loads, so the application instance must already exist by then.
     */
    public static final int COMMENT_TAG_TEXT_COLOR = UXApp.instance().getResources().getColor(R.color.gray_text);
    public Comment comment;
    public String content;
    public int start;
    public int end;

     public CommentReplySpan(Comment comment) {
        initContent(comment);
    }

    /**
     * Resets the prefix for another comment; start is always 0 and end is the prefix length.
     */
    public void initContent(Comment comment) {
        this.comment = comment;
        this.content = "回复 " + comment.getUName() + ":";
        this.start = 0;
        this.end = this.content.length();
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(COMMENT_TAG_TEXT_COLOR);
        ds.setUnderlineText(false);
    }
}
