package ms.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose links are clicked without the text view taking every touch: a tap on a link
 * goes to the listener, any other touch goes on (to a list row, for one).
 */
public class LinkFixedTextView extends AppCompatTextView {

    public interface OnLinkFixedTextViewListener {
        void onLinkFixedURLSpanClick(LinkFixedTextView widget, URLSpan urlSpan);
    }

    private OnLinkFixedTextViewListener listener;
    private boolean attachToAdapterView;

    public LinkFixedTextView(Context context) {
        super(context);
    }

    public LinkFixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkFixedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLinkFixedTextViewListener(OnLinkFixedTextViewListener listener) {
        this.listener = listener;
    }

    /** Lets touches that miss a link reach the row of a list this view sits in. */
    public void setAttachToAdapterView() {
        attachToAdapterView = true;
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /** The link under (x, y) of this view, or null. */
    URLSpan findLink(float x, float y) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) return null;
        int px = (int) x - getTotalPaddingLeft() + getScrollX();
        int py = (int) y - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(py);
        int off = layout.getOffsetForHorizontal(line, px);
        URLSpan[] spans = ((Spanned) text).getSpans(off, off, URLSpan.class);
        return spans.length == 0 ? null : spans[0];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        URLSpan span = findLink(event.getX(), event.getY());
        if (span != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener != null) listener.onLinkFixedURLSpanClick(this, span);
                else span.onClick(this);
            }
            return true;
        }
        return !attachToAdapterView && super.onTouchEvent(event);
    }
}
