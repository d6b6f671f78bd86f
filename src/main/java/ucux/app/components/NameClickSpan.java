package ucux.app.components;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;

/**
 * A user's name in a text: drawn in the given colour, and a click opens the user's details.
 * Spans are reused between list rows through changeData.
 */
public class NameClickSpan extends ClickableSpan {

    private int startIndex;
    private int endIndex;
    private long uid;
    private final int color;

    public NameClickSpan(int startIndex, int endIndex, long uid, int color) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.uid = uid;
        this.color = color;
    }

    public void changeData(int startIndex, int endIndex, long uid) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.uid = uid;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public void onClick(View widget) {
        if (uid > 0)
            ContactDetailMgr.runUserDetailActy(widget.getContext(), uid);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
