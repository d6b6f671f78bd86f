/*
 * Helpers that either run a RxJava API call synchronously or query local greenDAO tables. Each
 * Sync method composes the observable with ApiScheduler (except getMemberTypesSync, which uses
 * observeOn(Schedulers.io())) and blocks on toBlocking().first(), so the caller waits for the
 * first emission and gets any error rethrown. Several then record a refresh time for the current
 * UID through ApiRequestPolicy. Ads fetched by id are stored in the ADDao and can trigger an
 * update event.
 */
package ucux.app.biz;

import java.util.List;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.core.api.ApiRequestPolicy;
import ucux.core.api.biz.CommonBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.AD;
import ucux.entity.common.ValueListApiModel;
import ucux.entity.dao.GroupPermissionDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.GroupType;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.api.SnsApi;
import ucux.frame.db.DaoMaster;
import ucux.frame.manager.EventCenter;
import ucux.mdl.common.CommonSupport;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

/**
 * 几个辅助性的方法
 */
public class OtherBiz {

    /**
     * The returned list is discarded; only the side effects of the API call and the timestamp
     * stay. The map step stamps the time only when a list is emitted, so a failed request leaves
     * the old time and the error is thrown from first().
     */
    public static void getGroupPermissionSync() {
        SnsApi.updateGroupPermissionsAsync().map(new Func1<List<GroupPermission>, List<GroupPermission>>() {
            @Override
            public List<GroupPermission> call(List<GroupPermission> valueLists) {
                long uid = AppDataCache.instance().getUID();
                ApiRequestPolicy.setGroupPermissionTime(uid);
                return valueLists;
            }
        }).compose(new ApiScheduler<List<GroupPermission>>()).toBlocking().first();
    }
    /*查询用户该组下的所有权限*/
    public static List<GroupPermission> getgGroupPermissions(long GID) {
        // Returns every stored permission of the group across all member types.
        return DBManager.instance().getDaoSession().getGroupPermissionDao().queryBuilder().where(GroupPermissionDao.Properties.GID.eq(GID))
                .list();
    }
    /**
     * Narrows the group's permissions to one member type.
     */
    public static List<GroupPermission> getgGroupPermissions(long GID,long MTypeID) {
        return DBManager.instance().getDaoSession().getGroupPermissionDao().queryBuilder().where(GroupPermissionDao.Properties.GID.eq(GID),GroupPermissionDao.Properties.MTypeID.eq(MTypeID))
                .list();
    }

    @Deprecated
    public static List<ValueListApiModel> getValueListSync() {
        List<ValueListApiModel> valueLists = SnsApi.updateAllValueListAsync().compose(
                new ApiScheduler<List<ValueListApiModel>>()).toBlocking().first();
        // Reached only after first() returns, so a failed request does not update the value-list
        // time.
        long uid = AppDataCache.instance().getUID();
        ApiRequestPolicy.setValueListTime(uid);
        return valueLists;
    }

    @Deprecated
    public static List<GroupType> getGroupTypesSync() {
        return SnsApi.updateGroupTypeAsync()
                .map(new Func1<List<GroupType>, List<GroupType>>() {
                    @Override
                    public List<GroupType> call(List<GroupType> entity) {
                        long uid = AppDataCache.instance().getUID();
                        ApiRequestPolicy.setGroupTypeTime(uid);
                        return entity;
                    }
                })
                .compose(new ApiScheduler<List<GroupType>>())
                .toBlocking().first();
    }

    //排除老师类型（11）
    public static List<MemberType> getMemberTypesNoTeacher(long groupType){
        return DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeIdExcludeMTypeId(groupType, 11L);
    }

    @Deprecated
    public static List<AD> getADsSync(int typeId, int count) {
        return CommonSupport.getAdApi().getADListByType(typeId, count).compose(
                new ApiScheduler<List<AD>>()).toBlocking().first();
    }


    /**
     * Fetches one ad, stores it through saveAd, and returns it. A null result is returned without
     * being stored.
     */
    public static AD getADSync(long id, boolean refreshList) {
        AD entity = CommonSupport.getAdApi().getADByID(id).compose(
                new ApiScheduler<AD>()).toBlocking().first();
        saveAd(entity, refreshList);
        return entity;
    }

    public static void refreshAdsSync(){
        // Two blocking requests for type ids 2 and 31, ten ads each, run in sequence. If the first
        // throws, the second never runs.
        CommonBiz.updateADCaches(getADsSync(2, 10), 2);
        CommonBiz.updateADCaches(getADsSync(31, 10), 31);
    }

    public static void saveAd(AD entity, boolean refreshList) {
        if (entity == null)
            return;
        // insertOrReplaceInTx overwrites any stored ad with the same key.
        DBManager.instance().getDaoSession().getADDao().insertOrReplaceInTx(entity);
        // The event carries the saved ad's type id, not a list of ids.
        if (refreshList)
            EventCenter.OtherEvent.postUpdateAdEvent(entity.getTypeID());
    }


    //region old Version,please don't use it
    @Deprecated
    public static List<MemberType> getMemberTypesSync(){
        // Member types are fetched and then replace the local set through resetMemberTypes. The
        // refresh time is recorded only after both steps succeed.
        List<MemberType> types=SnsApi.getMemberTypeAsync().observeOn(Schedulers.io()).toBlocking().first();
        DaoMaster.INSTANCE.getRelationExtDao().resetMemberTypes(types);
        ApiRequestPolicy.setMemberTypeTime(AppDataCache.instance().getUID());
        return  types;
    }
}
//endregion
