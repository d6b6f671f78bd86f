/*
 * Overrides only displayName. The highlight word is set from outside and read each time a name is
 * built, and matching ignores case by lowercasing both strings with Locale.ROOT.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

import ucux.entity.common.fileshare.GroupFile;

/**
 * The rows of a file search: the group file rows, with every occurrence of the searched word in a name coloured.
 */
public class FileSearchAdapter extends GroupFileListAdapter {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF8F00");
    private String mHighlightWord;

    public FileSearchAdapter(Context context) {
        super(context);
    }

    public void setHighlightWord(String word) {
        mHighlightWord = word;
    }

    @Override
    protected CharSequence displayName(GroupFile file) {
        String name = file.name == null ? "" : file.name;
        // A null or empty word returns the plain name with no spans.
        if (TextUtils.isEmpty(mHighlightWord))
            return name;
        SpannableString text = new SpannableString(name);
        String lower = name.toLowerCase(Locale.ROOT);
        String word = mHighlightWord.toLowerCase(Locale.ROOT);
        // Each search restarts after the end of the last match, so matches never overlap. For
        // example, "aa" in "aaaa" colours 0–2 and 2–4, then indexOf returns -1.
        for (int i = lower.indexOf(word); i >= 0; i = lower.indexOf(word, i + word.length())) {
            text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
