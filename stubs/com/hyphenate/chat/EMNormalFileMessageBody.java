// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): a plain file message's content.
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    public EMNormalFileMessageBody() {
    }

    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    public long getFileSize() {
        return getFileLength();
    }

    public String displayName() {
        return getFileName();
    }

    @Override
    public String toString() {
        return "normal file:" + getFileName();
    }
}
