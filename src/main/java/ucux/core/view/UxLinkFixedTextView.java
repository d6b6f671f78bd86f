/*
 * Text view whose link taps go through the app. Every constructor registers the view as its own
 * link-click listener. onLinkFixedURLSpanClick then sends URL-shaped links to the application's
 * function delegate, while other spans keep their default click behaviour.
 */
package ucux.core.view;

import andme.lang.StringsKm;

import android.content.Context;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import ms.view.LinkFixedTextView;

import ucux.core.app.CoreApp;

/**
 * 高亮处理替换。
 */
public class UxLinkFixedTextView extends LinkFixedTextView implements LinkFixedTextView.OnLinkFixedTextViewListener {
    public UxLinkFixedTextView(Context context) {
        super(context);
        initUxPerform();
    }

    public UxLinkFixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUxPerform();
    }

    public UxLinkFixedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUxPerform();
    }

    private void initUxPerform() {
        setOnLinkFixedTextViewListener(this);
        setAttachToAdapterView();
    }

    @Override
    public void onLinkFixedURLSpanClick(LinkFixedTextView widget, URLSpan url_span) {
        // Links passing StringsKm.isUrl are resolved in-app using the widget's context; anything
        // else falls back to URLSpan's own onClick.
        if (StringsKm.isUrl(url_span.getURL())) {
            CoreApp.instance().getFuncDelegate().resolveUrl(widget.getContext(), url_span.getURL());
        } else {
            url_span.onClick(widget);
        }
    }
}
