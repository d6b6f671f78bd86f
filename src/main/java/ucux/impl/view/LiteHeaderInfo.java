package ucux.impl.view;

/**
 * What the small header of a list shows.
 */
public interface LiteHeaderInfo {

    int getLiteHeaderInfoDefImageRes();

    String getLiteHeaderInfoImage();

    String getLiteHeaderInfoTitle();

    String getLiteHeaderInfoDesc();

    boolean isShowLiteHeaderInfoArrow();
}
