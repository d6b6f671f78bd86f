package ucux.app.activitys.subapp;

import java.util.List;

import ucux.entity.common.SubAppCategory;
import ucux.frame.mvp.MvpView;

/**
 * The screen that picks which sub-apps the user (or a group) keeps.
 */
interface SubAppEditView extends MvpView {

    void setSwipeLayoutRefresh(boolean refreshing);

    void renderSubAppCategoryList(List<SubAppCategory> categories);

    void onSaveSubAppsSuccess();
}
