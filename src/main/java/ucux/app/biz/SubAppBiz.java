/*
 * Keeps the local database copy of sub-apps, their categories and their details in step with the
 * server, and reads it back for display. Sync methods fetch through SubAppApi, either by blocking
 * the calling thread or as Rx observables, then clear the matching rows and store the new ones.
 * The notify variants then reset the found and user unread counters and post EventCenter update
 * events so that screens reload. Readers group sub-apps into categories, choosing between a
 * category-table layout and a single flat category. Click handlers open a sub-app and persist its
 * cleared new flag. The class holds no fields; all state lives in the DAO session from DBManager.
 */
package ucux.app.biz;

import quateria.core.util.AMApk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import kotlin.Pair;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

import ucux.app.info.UXMenuPagerManager;
import ucux.app.managers.UnreadHelper;
import ucux.app.managers.uri.UriHelper;
import ucux.app.managers.uri.UriResolver;
import ucux.app.v4.activitys.home.index.SubAppWrapper;
import ucux.app.v4.mgr.unread.UnreadManager;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.common.SubAppDetail;
import ucux.entity.common.SubAppFullModel;
import ucux.entity.dao.SubAppCategoryDao;
import ucux.entity.dao.SubAppDao;
import ucux.entity.dao.SubAppDetailDao;
import ucux.enums.EntranceType;
import ucux.frame.api.SubAppApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.mta.MtaManager;
import ucux.lib.configs.ResConfig;
import ucux.mdl.subapp.SubAppFoldDetailUI2;
import ucux.mgr.db.DBManager;

public class SubAppBiz {

    /**
     * Marks the stored rows for the id as new. Only if at least one row matched does it reset the
     * found and user unread counters and post both update events. No subscribeOn is applied, so
     * the database work runs synchronously on the caller's thread during subscribe, and only the
     * notification moves to the main thread. Errors are just printed.
     */
    public static void showSubAppNewTip(final long subAppId) {

        Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (setSubAppNew(subAppId))
                    subscriber.onNext(1);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {

            @Override
            public void call(Object o) {
                UnreadHelper.instance().resetFoundAppUnread();
                UnreadHelper.instance().resetUserAppUnread();

                EventCenter.OtherEvent.updateUserSubAppEvent();
                EventCenter.OtherEvent.updateFoundSubAppEvent();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The query can return several rows for one id, and all of them are flagged and written back
     * in one transaction. The result tells callers whether any row existed, so showSubAppNewTip
     * can skip notifying for an unknown id.
     */
    private static boolean setSubAppNew(long subAppId) {
        SubAppDao subAppDao = DBManager.instance().getDaoSession().getSubAppDao();

        List<SubApp> subAppList = subAppDao.queryBuilder().where(SubAppDao.Properties.SubAppID.eq(subAppId)).list();
        if (!CollectionsKm.isNullOrEmptyJava(subAppList)) {
            for (SubApp subApp : subAppList) {
                subApp.setIsNew(true);
            }
            subAppDao.insertOrReplaceInTx(subAppList);
            return true;
        }
        return false;
    }


    /**
     * An empty icon URL shows the default drawable directly. Otherwise the URL goes to ImageLoader
     * with that drawable as its default.
     */
    public static void loadAppIcon(SubApp subApp, ImageView sdvIcon) {
        int defId = getSubAppIconDefId(sdvIcon.getContext(), subApp);
        if (TextUtils.isEmpty(subApp.getIcon())) {//本地资源
            sdvIcon.setImageResource(defId);
        } else {//网络资源
            ImageLoader.load(subApp.getIcon(), sdvIcon, defId);
        }
    }

    /**
     * Local menu entries supply their own resource id, and other sub-apps use their default icon.
     * For action type 1 with a default icon of 0, ResConfig.DEF_SUB_APP is first set on the
     * sub-app itself, so this lookup changes its argument. Any id of zero or below ends as
     * ResConfig.DEF_SUB_APP.
     */
    private static int getSubAppIconDefId(Context context, SubApp subApp) {
        int defId;
        if (subApp instanceof UXMenuPagerManager.LocalSubApp) {
            defId = ((UXMenuPagerManager.LocalSubApp) subApp).getIconResId();
        } else {
            if (subApp.getActType() == 1 && subApp.getDefaultIcon() == 0) {
                subApp.setDefResId(ResConfig.DEF_SUB_APP);
            }
            defId = subApp.getDefaultIcon();
        }
        if (defId <= 0) {
            defId = ResConfig.DEF_SUB_APP;
        }
        return defId;
    }

    /**
     * Makes the same choice as loadAppIcon, but leaves the sub-app unchanged and falls back to the
     * skin placeholder drawable instead of ResConfig.DEF_SUB_APP.
     */
    public static void loadAppIcon2(SubApp subApp, ImageView sdvIcon) {
        int defId;
        if (subApp instanceof UXMenuPagerManager.LocalSubApp) {
            defId = ((UXMenuPagerManager.LocalSubApp) subApp).getIconResId();
        } else {
            defId = subApp.getDefaultIcon();
        }
        if (defId <= 0) {
            defId = ucux.app.R.drawable.skin_ph_subapp;
        }
        if (TextUtils.isEmpty(subApp.getIcon())) {//本地资源
            sdvIcon.setImageResource(defId);
        } else {//网络资源
            ImageLoader.load(subApp.getIcon(), sdvIcon, defId);
        }
    }

    /**
     * Blocks the calling thread until the first result arrives; an observable that completes empty
     * makes first() throw. The fetched list replaces all user-entry rows of group 0 through
     * saveUserSubApp before the optional event is posted.
     */
    public static List<SubApp> syncUserSavedSubApps(boolean postEvent) {
        List<SubApp> apps = SubAppApi.getUserSavedSubAppsAsync().toBlocking().first();
        saveUserSubApp(apps);

        if (postEvent)
            EventCenter.OtherEvent.updateUserSubAppEvent();

        return apps;
    }

    /**
     * Fetching and storage are delegated to the SubAppBiz in ucux.mdl.subapp. This wrapper only
     * adds the optional update event for grpId.
     */
    public static List<SubApp> syncGrpSavedSubApps(long grpId, boolean postEvent) throws InterruptedException, ExecutionException {
        List<SubApp> apps = ucux.mdl.subapp.SubAppBiz.syncGrpSubApp(grpId);

        if (postEvent)
            EventCenter.OtherEvent.updateGroupSubAppEvent(grpId);

        return apps;
    }

    /**
     * Replaces every found-entry row with the fetched list. Unlike the user and group savers, this
     * path does not save categories.
     */
    public static void syncFoundSubApps(boolean postEvent) {
        List<SubApp> apps = SubAppApi.getFoundSubAppsAsync().toBlocking().first();
        saveFoundSubApps(apps);

        if (postEvent)
            EventCenter.OtherEvent.updateFoundSubAppEvent();
    }

    /**
     * Blocks while it stores the full model, then refetches and replaces all details with subAppId
     * 0. A failure fetching the full model propagates, but failures in the detail step are printed
     * and swallowed by syncSubAppDetailInfo.
     */
    @Deprecated
    public static void syncAllSubApp() {
        SubAppFullModel appFullModel = SubAppApi.getAllSubAppAndExtPluginAsync().toBlocking().first();
        saveSubAppFullModel(appFullModel);

        syncAllSubAppDetailInfo();
    }

    /**
     * Zips the full-model request with the all-details task. Each side stores its data in its own
     * map step as its result arrives, and the pair is emitted only once both sides have produced a
     * value. Both requests start when the zipped observable is subscribed.
     */
    @Deprecated
    public static Observable<Pair<SubAppFullModel, List<SubAppDetail>>> createSyncAllSubAppAndExtPluginTask() {
        return Observable.zip(SubAppApi.getAllSubAppAndExtPluginAsync().map(new Func1<SubAppFullModel, SubAppFullModel>() {
            @Override
            public SubAppFullModel call(SubAppFullModel subAppFullModel) {
                saveSubAppFullModel(subAppFullModel);
                return subAppFullModel;
            }
        }), createUpdateAllSubAppDetailTask(),
                new Func2<SubAppFullModel, List<SubAppDetail>, Pair<SubAppFullModel, List<SubAppDetail>>>() {
                    @Override
                    public Pair<SubAppFullModel, List<SubAppDetail>> call(SubAppFullModel subAppFullModel, List<SubAppDetail> subAppDetails) {

                        return new Pair<SubAppFullModel, List<SubAppDetail>>(subAppFullModel, subAppDetails);
                    }
                });
    }

    /**
     * Resets the unread counters and posts the update events inside map, after both stores. They
     * therefore run on whatever thread emits the pair, which is not necessarily the main thread.
     */
    public static Observable<Pair<SubAppFullModel, List<SubAppDetail>>> createSyncAllSubAppAndExtPluginAndNotifyUIChangeTask() {
        return createSyncAllSubAppAndExtPluginTask().map(new Func1<Pair<SubAppFullModel, List<SubAppDetail>>, Pair<SubAppFullModel, List<SubAppDetail>>>() {
            @Override
            public Pair<SubAppFullModel, List<SubAppDetail>> call(Pair<SubAppFullModel, List<SubAppDetail>> subAppFullModelListPair) {
                UnreadHelper.instance().resetFoundAppUnread();
                UnreadHelper.instance().resetUserAppUnread();

                EventCenter.OtherEvent.updateUserSubAppEvent();
                EventCenter.OtherEvent.updateFoundSubAppEvent();

                return subAppFullModelListPair;
            }
        });
    }

    /**
     * Runs syncAllSubApp synchronously on the subscribing thread, since there is no subscribeOn.
     * On success it resets the counters and posts the update events on the main thread.
     */
    @Deprecated
    public static void synAllSubAppAndUpdateUnread() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    SubAppBiz.syncAllSubApp();
                    subscriber.onNext(1);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        UnreadHelper.instance().resetFoundAppUnread();
                        UnreadHelper.instance().resetUserAppUnread();

                        EventCenter.OtherEvent.updateUserSubAppEvent();
                        EventCenter.OtherEvent.updateFoundSubAppEvent();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The failure was already printed where it was caught.
                    }
                });
    }

    @Deprecated
    public static Observable<List<SubAppDetail>> createUpdateAllSubAppDetailTask() {
        // Id 0 is the value that syncSubAppDetailInfo's delete step treats as all sub-apps.
        return createUpdateSubAppDetailTask(0);
    }

    /**
     * Stores each fetched detail list through the core SubAppBiz before passing it downstream, so
     * subscribers see data that is already persisted. Nothing runs until subscription.
     */
    public static Observable<List<SubAppDetail>> createUpdateSubAppDetailTask(final long subAppId) {
        return SubAppApi.getSubAppDetailAsync(subAppId).map(new Func1<List<SubAppDetail>, List<SubAppDetail>>() {
            @Override
            public List<SubAppDetail> call(List<SubAppDetail> subAppDetails) {
                ucux.core.api.biz.SubAppBiz.updateSubAppDetails(subAppId, subAppDetails);
                return subAppDetails;
            }
        });
    }

    /**
     * Flags the sub-app as new and notifies once its details are stored. Unlike showSubAppNewTip,
     * the counters are reset and the events posted even when no row matched the id, and this runs
     * on the emitting thread.
     */
    public static Observable<List<SubAppDetail>> createUpdateSubAppDetailTaskAndNotifyUIChange(final long subAppId) {
        return createUpdateSubAppDetailTask(subAppId).map(new Func1<List<SubAppDetail>, List<SubAppDetail>>() {
            @Override
            public List<SubAppDetail> call(List<SubAppDetail> subAppDetails) {
                setSubAppNew(subAppId);
                UnreadHelper.instance().resetFoundAppUnread();
                UnreadHelper.instance().resetUserAppUnread();
                EventCenter.OtherEvent.updateUserSubAppEvent();
                EventCenter.OtherEvent.updateFoundSubAppEvent();
                return subAppDetails;
            }
        });
    }

    @Deprecated
    private static void syncAllSubAppDetailInfo() {
        syncSubAppDetailInfo(0, false);
    }

    @Deprecated
    public static void syncSubAppDetailInfo(long subAppId, boolean postEvent) {
        try {
            SubAppDetailDao subAppDetailDao = DBManager.instance().getDaoSession().getSubAppDetailDao();
            // Fetching comes before the delete, so a failed request leaves the existing details in
            // place. Any exception, including one thrown after the delete, is only printed.
            List<SubAppDetail> details = SubAppApi.getSubAppDetailAsync(subAppId).toBlocking().first();
            //删除数据库中对应的SubAppDetail，subAppId为0时全部删除
            if (subAppId == 0) {
                subAppDetailDao.deleteAll();
            } else {
                subAppDetailDao.queryBuilder().where(SubAppDetailDao.Properties.SubAppID.eq(subAppId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }

            subAppDetailDao.insertOrReplaceInTx(details);

            if (postEvent) {
                // With subAppId 0 this flags only rows whose SubAppID is 0. The counters and
                // events are still reset and posted.
                setSubAppNew(subAppId);
                UnreadHelper.instance().resetFoundAppUnread();
                UnreadHelper.instance().resetUserAppUnread();
                EventCenter.OtherEvent.updateUserSubAppEvent();
                EventCenter.OtherEvent.updateFoundSubAppEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    static void saveSubAppFullModel(SubAppFullModel fullModel) {
        ucux.core.api.biz.SubAppBiz.updateSubAppByFullModel(fullModel);
    }

    /**
     * Collects each category once, keyed by CatgID, and keeps the first sub-app's instance. For
     * example, sub-apps in categories 7, 7 and 9 give two rows, and the second 7 is ignored even
     * if its fields differ. Sub-apps with no category add nothing.
     */
    private static void saveSubAppCategory(List<SubApp> subApps) {
        if (CollectionsKm.isNullOrEmptyJava(subApps))
            return;
        Map<Long, SubAppCategory> categoryMap = new HashMap<>();

        //保存目录
        for (int i = 0; i < subApps.size(); i++) {
            SubApp subApp = subApps.get(i);
            if (subApp.getCategory() != null && !categoryMap.containsKey(subApp.getCategory().getCatgID())) {
                categoryMap.put(subApp.getCategory().getCatgID(), subApp.getCategory());
            }
        }

        DBManager.instance().getDaoSession().getSubAppCategoryDao().insertOrReplaceInTx(categoryMap.values());
    }

    /**
     * Reads the user entry type in group 0 in SNO order, which are the same rows saveUserSubApp
     * replaces. No category grouping or details are loaded.
     */
    public static List<SubApp> getUserSubApps() {
        return DBManager.instance().getDaoSession().getSubAppDao().queryBuilder().
                where(SubAppDao.Properties.GID.eq(0), SubAppDao.Properties.EntrType.eq(EntranceType.User.getValue())).
                orderAsc(SubAppDao.Properties.SNO).list();
    }

    public static List<SubAppCategory> getUserSubAppCategories() {
        return getSubAppCategories(EntranceType.User.getValue(), 0);
    }

    public static List<SubAppCategory> getFoundSubAppCategories() {
        return getSubAppCategories(EntranceType.Found.getValue(), 0);
    }

    /**
     * The layout is chosen by whether the category table has any row at all, whatever the entry
     * type. Any stored category selects the V4 path; otherwise the entry type's sub-apps are
     * wrapped in one category. Empty categories are dropped on both paths, so the result can be an
     * empty list.
     */
    private static List<SubAppCategory> getSubAppCategories(int entrType, long groupId) {
        if (hasSubAppCategories())
            return getSubAppCategoriesV4(entrType, groupId);
        else
            return getSubAppCategoriesPreV4(entrType, groupId);
    }

    /**
     * Only the user and found entry types have tips to clear; other entry types are ignored.
     */
    public static void clearSubAppUnread(SubApp subApp) {
        if (subApp.getEntrType() == EntranceType.User.getValue()) {
            UnreadManager.INSTANCE.clearUserSubAppTip(subApp);
        } else if (subApp.getEntrType() == EntranceType.Found.getValue()) {
            UnreadManager.INSTANCE.clearFoundSubAppTip(subApp);
        }
    }

    /**
     * @return true 点击后子应用的新标记已被清除
     */
    public static boolean onSubAppWrapperClickSupport(FragmentActivity activity, SubAppWrapper subAppWrapper) {
        // A fold view opens a dialog listing its category's sub-apps and clears no new flag, so it
        // returns false. A null category or an empty sub-app list is treated as a data error and
        // throws. Other views defer to onSubAppClick.
        if (subAppWrapper.isFoldView()) {
            if (subAppWrapper.getSubAppCategory() == null)
                throw new IllegalStateException("数据错误，category is null.");

            List<SubApp> subApps = subAppWrapper.getSubAppCategory().getSubAppList();

            if (subApps == null || subApps.isEmpty())
                throw new IllegalStateException("当前目录下无子应用");

            SubAppFoldDetailUI2.newInstance(subApps, subAppWrapper.getSubAppCategory().getName()).show(activity.getSupportFragmentManager(), "_subapp_fold_detail");
            return false;
        } else {
            return onSubAppClick(activity, subAppWrapper.getSubApp());
        }
    }

    /**
     * A null sub-app returns false and does nothing. When the sub-app needs a newer app version,
     * the user is prompted to update; otherwise its action is resolved and the click is tracked.
     * Either way the new flag is cleared and saved, and the return value says whether that
     * happened.
     */
    public static boolean onSubAppClick(Context activity, SubApp subApp) {
        if (subApp == null)
            return false;
        String appVerName = AMApk.getVersionName(activity);
        // The versions are compared part by part as numbers (AMApk.compareVersion). A sub
        // app with no required version is never blocked.
        if (!TextUtils.isEmpty(subApp.getAppVer()) && AMApk.compareVersion(appVerName, subApp.getAppVer()) < 0) {//应用版本低
            UriHelper.alertToUpdateApp(activity);
        } else {
            UriResolver.INSTANCE.resolver(activity, subApp.getAction());
            MtaManager.INSTANCE.trackSubAppEvent(activity, subApp);
        }

        if (subApp.getIsNew()){
            subApp.setIsNew(false);
            SubAppBiz.saveSubApp(subApp);
            return true;
        }else{
            return false;
        }
    }

    private static boolean hasSubAppCategories() {
        return DBManager.instance().getDaoSession().getSubAppCategoryDao().queryBuilder().count() != 0;
    }

    /**
     * Categories are filtered by entry type, but their sub-apps are loaded by CatgID and group id
     * only, with no entry-type condition.
     */
    private static List<SubAppCategory> getSubAppCategoriesV4(int entrType, long groupId) {
        List<SubAppCategory> categories = DBManager.instance().getDaoSession().getSubAppCategoryDao()
                .queryBuilder().
                        where(SubAppCategoryDao.Properties.EntrType.eq(entrType)).
                        orderAsc(SubAppCategoryDao.Properties.SNO).list();
        for (SubAppCategory category : categories) {
            category.addAllSubApp(loadSubAppsInCategory(category.getCatgID(), groupId));
        }
        filterEmptyCategory(categories);
        return categories;
    }

    /**
     * This path serves databases with no category rows. One category, created with no fields set,
     * holds every sub-app of the entry type and group, and details are not attached.
     */
    private static List<SubAppCategory> getSubAppCategoriesPreV4(int entrType, long groupId) {
        List<SubAppCategory> categories = new ArrayList<SubAppCategory>();

        SubAppCategory category = new SubAppCategory();
        category.addAllSubApp(loadSubAppsPre(entrType, groupId));
        categories.add(category);
        filterEmptyCategory(categories);
        return categories;
    }

    /**
     * Removes null categories and categories with no sub-apps in place, through the iterator, so
     * the list must support remove.
     */
    private static void filterEmptyCategory(List<SubAppCategory> categories) {
        if (CollectionsKm.isNullOrEmptyJava(categories)) {
            return;
        }
        for (Iterator<SubAppCategory> i = categories.iterator(); i.hasNext(); ) {
            SubAppCategory category = i.next();
            if (category == null || CollectionsKm.isNullOrEmptyJava(category.getSubAppList())) {
                i.remove();
            }
        }
    }

    /**
     * Rows are sorted by ElemSize descending, then SNO ascending, before duplicates go. So if a
     * SubAppID is stored twice with ElemSize 2 and 1, the ElemSize 2 row is kept. Details are then
     * attached to each surviving row.
     */
    private static List<SubApp> loadSubAppsInCategory(long catgID, long gid) {
        List<SubApp> list = DBManager.instance().getDaoSession().getSubAppDao().queryBuilder().
                where(SubAppDao.Properties.CatgID.eq(catgID), SubAppDao.Properties.GID.eq(gid)).
                distinct().orderDesc(SubAppDao.Properties.ElemSize).orderAsc(SubAppDao.Properties.SNO).list();
        filterSameSubApp(list);
        populateSubAppDetail(list);
        return list;
    }

    /**
     * Keeps the first row for each SubAppID and removes later ones in place. Null entries are
     * skipped and stay in the list.
     */
    private static void filterSameSubApp(List<SubApp> list) {
        Set<Long> ids = new HashSet<>();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (Iterator<SubApp> i = list.iterator(); i.hasNext(); ) {
            SubApp subApp = i.next();
            if (subApp == null) {
                continue;
            }
            if (ids.contains(subApp.getSubAppID())) {
                i.remove();
            } else {
                ids.add(subApp.getSubAppID());
            }
        }
    }

    /**
     * Issues one detail query per sub-app and sets the resulting list on that sub-app.
     */
    private static void populateSubAppDetail(List<SubApp> subApps) {
        if (CollectionsKm.isNullOrEmptyJava(subApps)) {
            return;
        }
        SubAppDetailDao detailDao = DBManager.instance().getDaoSession().getSubAppDetailDao();
        for (SubApp subApp : subApps) {
            subApp.setSubAppDetls(detailDao.queryBuilder().where(SubAppDetailDao.Properties.SubAppID.eq(subApp.getSubAppID())).build().list());
        }
    }

    /**
     * Unlike loadSubAppsInCategory, duplicates are only collapsed by the query's distinct, and no
     * details are attached.
     */
    private static List<SubApp> loadSubAppsPre(int entrType, long groupId) {
        return DBManager.instance().getDaoSession().getSubAppDao().queryBuilder().
                where(SubAppDao.Properties.GID.eq(groupId), SubAppDao.Properties.EntrType.eq(entrType)).
                orderAsc(SubAppDao.Properties.SNO).distinct().list();
    }

    /**
     * The delete runs before the empty check, so a null or empty list clears the stored user
     * sub-apps. Categories are saved only when there are sub-apps, and old categories are never
     * deleted here.
     */
    public static void saveUserSubApp(List<SubApp> subApps) {
        SubAppDao subAppDao = DBManager.instance().getDaoSession().getSubAppDao();
        //先删除数据库中用户的所有SubApp
        subAppDao.queryBuilder().where(SubAppDao.Properties.GID.eq(0), SubAppDao.Properties.EntrType.eq(EntranceType.User.getValue())).
                buildDelete().executeDeleteWithoutDetachingEntities();

        if (subApps == null || subApps.size() == 0) {
            return;
        }

        subAppDao.insertOrReplaceInTx(subApps);

        saveSubAppCategory(subApps);
    }

    /**
     * onSubAppClick calls this to persist the cleared new flag; a null sub-app is ignored.
     */
    public static void saveSubApp(SubApp subApp) {
        if (subApp == null)
            return;
        DBManager.instance().getDaoSession().getSubAppDao().insertOrReplace(subApp);
    }

    public static List<SubApp> getGroupSubApps(long groupId) {
        return DBManager.instance().getDaoSession().getSubAppDao().queryBuilder().
                where(SubAppDao.Properties.GID.eq(groupId), SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue())).
                orderAsc(SubAppDao.Properties.SNO).list();
    }

    public static List<SubAppCategory> getGroupSubAppCategories(long groupId) {
        return getSubAppCategories(EntranceType.Grp.getValue(), groupId);
    }

    /**
     * Group id 0 clears the group-entry rows of every group; any other id clears only that group's
     * rows. As in saveUserSubApp, an empty list still clears them.
     */
    public static void saveGroupSubApps(long groupId, List<SubApp> subApps) {
        SubAppDao subAppDao = DBManager.instance().getDaoSession().getSubAppDao();
        //删除数据库中当前Group下的所有SubApp
        if (groupId == 0) {
            subAppDao.queryBuilder().where(SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue())).
                    buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            subAppDao.queryBuilder().where(SubAppDao.Properties.GID.eq(groupId), SubAppDao.Properties.EntrType.eq(EntranceType.Grp.getValue())).
                    buildDelete().executeDeleteWithoutDetachingEntities();
        }

        if (subApps == null || subApps.size() == 0) {
            return;
        }

        subAppDao.insertOrReplaceInTx(subApps);

        saveSubAppCategory(subApps);
    }

    public static void saveFoundSubApps(List<SubApp> subApps) {
        SubAppDao subAppDao = DBManager.instance().getDaoSession().getSubAppDao();
        //删除数据库中发现页的所有SubApp
        subAppDao.queryBuilder().where(SubAppDao.Properties.EntrType.eq(EntranceType.Found.getValue())).
                buildDelete().executeDeleteWithoutDetachingEntities();

        if (subApps == null || subApps.size() == 0) {
            return;
        }

        subAppDao.insertOrReplaceInTx(subApps);
    }

    /**
     * Returns true when at least one found-entry row still carries the new flag.
     */
    public static boolean hasNewTipFoundSubApps() {
        return DBManager.instance().getDaoSession().getSubAppDao().
                queryBuilder().where(SubAppDao.Properties.EntrType.eq(EntranceType.Found.getValue()), SubAppDao.Properties.IsNew.eq(true)).count() > 0;
    }

}
