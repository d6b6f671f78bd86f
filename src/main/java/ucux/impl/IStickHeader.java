package ucux.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The pinyin key and the letter header under which a contact row is grouped.
 */
public interface IStickHeader {

    String getPYCode();

    /** The first letter of the pinyin key; a space when there is none. */
    @JSONField(serialize = false)
    default String getFirstChar() {
        String py = getPYCode();
        return TextUtils.isEmpty(py) ? " " : py.substring(0, 1);
    }

    /** Rows are grouped under their first letter unless they say otherwise. */
    @JSONField(serialize = false)
    default String getHeaderString() {
        return getFirstChar();
    }
}
