package ucux.impl;

/**
 * An advert of the course home page: the image that it shows.
 */
public interface ICourseHomeAd {

    String getUrl();

    String getConverUrl();

    String getTitle();
}
