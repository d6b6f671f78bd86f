/*
 * Runs under Robolectric with a logged-in user and the DB, checking that reading the user's
 * sub-app categories does not multiply rows. One case inserts a category and its app directly and
 * loads them twice. The other syncs the same full model twice and then loads once.
 */
package ucux.mdl.subapp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import ucux.app.biz.SubAppBiz;
import ucux.app.v4.HomeTestEnv;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.common.SubAppFullModel;
import ucux.enums.EntranceType;
import ucux.mgr.db.DBManager;

import static org.junit.Assert.assertEquals;

/** The app page loads its categories from the DB each time home is built: the apps are listed once, not again per load. */
@RunWith(RobolectricTestRunner.class)
public class SubAppCategoriesLoadTest {

    @Test
    public void aSecondLoadListsEachAppOnce() {
        HomeTestEnv.logIn();
        SubAppCategory category = new SubAppCategory();
        category.setCatgID(1L);
        category.setEntrType(EntranceType.User.getValue());
        // Category 1 and app 9 share the catgID and the User entrance type, so the app belongs in
        // this category's list.
        DBManager.instance().getDaoSession().getSubAppCategoryDao().insert(category);
        SubApp app = new SubApp();
        app.setAppID(9);
        app.setCatgID(1);
        app.setEntrType(EntranceType.User.getValue());
        DBManager.instance().getDaoSession().getSubAppDao().insert(app);

        // The first result is dropped. Only the second load is checked, so an app added again on a
        // repeat load would show as a list of two.
        SubAppBiz.getUserSubAppCategories();
        List<SubAppCategory> again = SubAppBiz.getUserSubAppCategories();

        assertEquals(1, again.size());
        assertEquals(1, again.get(0).getSubAppList().size());
    }

    /** Each log-in syncs the sub apps again (home showed every category twice after logging in again). */
    @Test
    public void aSecondSyncKeepsOneRowPerCategory() {
        HomeTestEnv.logIn();
        SubAppCategory category = new SubAppCategory();
        category.setCatgID(1L);
        category.setEntrType(EntranceType.User.getValue());
        SubApp app = new SubApp();
        app.setAppID(9);
        app.setCatgID(1);
        app.setEntrType(EntranceType.User.getValue());
        // The category reaches the sync only through the app it is set on. The model holds just
        // this one user app.
        app.setCategory(category);
        SubAppFullModel model = new SubAppFullModel();
        model.setUserSubApps(Collections.singletonList(app));

        // The same model is synced twice. The assertion then expects exactly one category, not one
        // per sync.
        ucux.core.api.biz.SubAppBiz.updateSubAppByFullModel(model);
        ucux.core.api.biz.SubAppBiz.updateSubAppByFullModel(model);

        assertEquals(1, SubAppBiz.getUserSubAppCategories().size());
    }
}
