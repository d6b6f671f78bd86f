package ucux.impl;

/**
 * A row with one line of text.
 */
public interface ISingleLine {

    String getTitle();

    long getPrimaryKey();
}
