package ucux.entity.base;

import ucux.entity.content.BaseContent;

/**
 * A system message as the system message screens list it.
 */
public interface SystemMessageData {

    long getMsgID();

    BaseContent getBaseContent();

    int getContentType();
}
