/*
 * Builds the reply prefix placed in a comment input box and draws it as an image when possible.
 * createCommonReplySpan makes a CommentReplySpan for the prefix text and renders that text into a
 * bitmap with createBitmapWithText. It then attaches a bitmap span over the prefix range, or the
 * text span itself if rendering failed.
 */
package ucux.app.components;

import quateria.core.util.AMDevice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.EditText;

import halo.common.android.TextUtil;

import ucux.app.R;
import ucux.entity.session.Comment;

public class CommentManager {

    /**
     * Replaces all of editText's text with the prefix, puts the cursor after it and opens the
     * keyboard. The CommentReplySpan is returned in both cases, so callers can read the comment
     * and prefix range even when a bitmap span was attached.
     */
    public static CommentReplySpan createCommonReplySpan(EditText editText, Comment commentFrom) {
        CommentReplySpan span = new CommentReplySpan(commentFrom);

        SpannableString spannedComment = new SpannableString(span.content);

        Bitmap bitmap = createBitmapWithText(editText.getContext(), span.content);
        if(bitmap == null){
            spannedComment.setSpan(span, span.start, span.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            spannedComment.setSpan(new CommentReplyBitmapSpan(editText.getContext(), bitmap,commentFrom), span.start, span.end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        editText.setText(spannedComment);
        editText.setSelection(span.end);
        AMDevice.showSoftInput(editText.getContext(), editText);

        return span;
    }

    public static Bitmap createBitmapWithText(Context context, String content) {
        try{
            TextPaint paint = new TextPaint();
            paint.setAntiAlias(true);
            float textSize = context.getResources()
                    .getDimensionPixelSize(R.dimen.font_small);
            paint.setTextSize(textSize);
            paint.setColor(CommentReplySpan.COMMENT_TAG_TEXT_COLOR);

            // Two extra pixels of height and six of width pad the text; for a measured text width
            // of 60 px, the bitmap is 66 px wide.
            int height = (int)TextUtil.textHeight(paint) + 2;
            int width = (int)paint.measureText(content) + 6;

            return createBitmapWithText(width, height,content, paint);
        }catch (Exception ex){
            return null;
        }
    }

    public static Bitmap createBitmapWithText(int width, int height, String content, TextPaint paint) {
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);

        // The layout wraps at the bitmap width and centers each line; a spacing multiplier of 1
        // with no extra spacing keeps the line height the paint gives.
        StaticLayout sl = new StaticLayout(content, paint, bitmap.getWidth(),
                Layout.Alignment.ALIGN_CENTER, 1F, 0.0F, false);
        sl.draw(canvas);
        return bitmap;
    }
}
