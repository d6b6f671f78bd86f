package ucux.impl;

/**
 * A row with a title line and a second line.
 */
public interface ITwoLine {

    String getTitle();

    String getSubTitle();
}
