package ucux.live.bean.impl;

/**
 * A course category as the tabs and grids show it. getCmd: 2 and 3 open special lists, others
 * the category's courses.
 */
public interface ICourseTag {
    long getTagID();

    String getTagName();

    String getTagPic();

    int getCmd();
}
