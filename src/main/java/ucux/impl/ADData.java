package ucux.impl;

/**
 * What a click on an advert opens: a deep link into another app, else a web link.
 */
public interface ADData {

    String getDeeplinkUrl();

    String getLinkUrl();
}
