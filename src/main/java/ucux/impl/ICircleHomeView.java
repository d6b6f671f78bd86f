package ucux.impl;

import java.util.Date;

/**
 * A circle shown on the circle home list.
 */
public interface ICircleHomeView {

    boolean isRecommand();

    int getDefaultPic();

    String getDetail();

    int getHeadId();

    String getHeadTitle();

    String getDateString();

    Date getSortDate();

    long getComparatorID();

    String getName();

    String getPic();

    int getPrivacy();
}
