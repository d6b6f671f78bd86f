package ucux.live.bean.impl;

/**
 * A course as the course rows and cards show it.
 */
public interface ICourseDisplay {
    String getCoverUrl();

    int getConverDefault();

    String getTitleText();

    String getAutorNameText();

    String getTimeText();

    int getPrice();

    String getPriceText();

    String getStateText();

    int getStateBgColor();
}
