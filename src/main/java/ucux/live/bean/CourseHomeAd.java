package ucux.live.bean;

import ucux.impl.ICourseHomeAd;

/**
 * A banner of the course home page: its picture, title and the link it opens.
 */
public class CourseHomeAd implements ICourseHomeAd {
    public String Title;
    public String Pic;
    public String Url;

    @Override
    public String getConverUrl() {
        return Pic;
    }

    @Override
    public String getTitle() {
        return Title;
    }

    @Override
    public String getUrl() {
        return Url;
    }
}
