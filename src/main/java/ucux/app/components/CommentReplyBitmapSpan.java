package ucux.app.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

import ucux.entity.session.Comment;

/**
 * The "回复 name:" prefix of a reply drawn as a picture, so that it is edited as one piece; it
 * remembers the comment replied to.
 */
public class CommentReplyBitmapSpan extends ImageSpan {

    private final Comment comment;

    public CommentReplyBitmapSpan(Context context, Bitmap bitmap, Comment comment) {
        super(context, bitmap);
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
