// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
