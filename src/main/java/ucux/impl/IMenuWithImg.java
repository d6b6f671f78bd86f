package ucux.impl;

/**
 * A menu row with an image, a title and a description.
 */
public interface IMenuWithImg {

    String getTitle();

    String getSubTitle();

    String getPicUrl();

    int getDescMaxLines();

    boolean showRightArrow();
}
