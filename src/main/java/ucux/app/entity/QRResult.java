package ucux.app.entity;

import java.io.Serializable;

/**
 * A scanned code that is not a link: its kind and its text.
 */
public class QRResult implements Serializable {

    public enum QRType {
        URL, SMS, MAIL, TEL, GEO, WIFI, Other
    }

    public QRType qrType = QRType.Other;
    public String content;
    /**
     * Second part of the text, e.g. the message body of an SMS code.
     */
    public String subContent;
}
