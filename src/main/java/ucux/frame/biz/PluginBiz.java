/*
 * Syncs plugin scenes and external plugins from the server into caches, and reads a scene's plugin
 * or menu entries back from the local database. A scene row keeps plugin ids in PItems and menu
 * ids in MItems as text that is parsed into a list of longs. The lookup parses the chosen field,
 * loads the matching ExtPlugin rows with one IN query, and rebuilds the result in the stored id
 * order.
 */
package ucux.frame.biz;

import andme.lang.StringsKm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.functions.Func1;

import ucux.core.api.biz.SubAppBiz;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.dao.ExtPluginDao;
import ucux.entity.dao.PlugScenseDao;
import ucux.frame.api.SubAppApi;
import ucux.lib.convert.FastJsonKt;
import ucux.mgr.db.DBManager;

/**
 * 插件业务类
 */
public class PluginBiz {

    //region getAllScensesWithAllPlugin

    /**
     * 初始化获取插件信息
     */
    @Deprecated
    public static Observable<Object> syncAllSceneAndPlugins() {
        // Chains the two requests: plugins are requested only after the scene list has arrived and
        // its cache was updated, and the emitted Object is the plugin list.
        return SubAppApi.getAllScensesAsync()
                .flatMap(new Func1<List<PlugScense>, Observable<List<ExtPlugin>>>() {
                    @Override
                    public Observable<List<ExtPlugin>> call(List<PlugScense> plugScenseList) {
                        SubAppBiz.updatePluginSceneCaches(plugScenseList);
                        return SubAppApi.getExtPluginsAsync();
                    }
                })
                .map(new Func1<List<ExtPlugin>, Object>() {
                    @Override
                    public Object call(List<ExtPlugin> extPluginList) {
                        SubAppBiz.updateExtPluginCaches(extPluginList);
                        return extPluginList;
                    }
                });
    }
    //endregion getAllScensesWithAllPlugin

    //region 插件模板信息

    public static PlugScense getPluginScenseDb(String scenseId) {
        // unique() yields null when no scene has this id, and the callers below pass that null on.
        return DBManager.instance()
                .getDaoSession()
                .getPlugScenseDao()
                .queryBuilder()
                .where(PlugScenseDao.Properties.ScenseID.eq(scenseId))
                .unique();
    }

    /**
     * 获取指定模板的插件信息
     */
    public static List<ExtPlugin> getExtPluginListDb(String scenseId) {
        PlugScense plugScense = getPluginScenseDb(scenseId);
        // typeSign 1 selects the plugin ids from PItems.
        return getPluginSceneItemListDb(plugScense, 1);
    }

    public static List<ExtPlugin> getMenuListDb(String scenseId) {
        PlugScense plugScense = getPluginScenseDb(scenseId);
        return getPluginSceneItemListDb(plugScense, 2);
    }

    public static List<ExtPlugin> getPluginSceneItemListDb(PlugScense plugScense, int typeSign) {
        if (plugScense == null) {
            return null;
        }

        // Any typeSign other than 1, not just 2, selects the menu ids.
        List<Long> longList = typeSign == 1 ? getScensePluginIds(plugScense) : getScenseMenuIds(plugScense);
        if(CollectionsKm.isNullOrEmptyJava(longList)){
            return null;
        }

        // The IN query returns each matching row once, in database order, whatever the order or
        // repeats in longList.
        List<ExtPlugin> extPluginList = DBManager.instance()
                .getDaoSession()
                .getExtPluginDao()
                .queryBuilder()
                .where(ExtPluginDao.Properties.PluginID.in(longList))
                .list();

         /* 根据longlist去重建list,解决 in查询重复查询的问题*/
        List<ExtPlugin> targetList = new ArrayList<>(extPluginList.size());

        // Rebuilds the list in id order by taking the first remaining row for each id: ids [5, 3,
        // 5] with rows 3 and 5 give [5, 3], because the removed row cannot match the second 5. Ids
        // with no row are skipped.
        for (long pid : longList) {
            Iterator<ExtPlugin> eIt = extPluginList.iterator();
            while (eIt.hasNext()) {
                ExtPlugin ext = eIt.next();
                if (ext.getPluginID() == pid) {
                    targetList.add(ext);
                    eIt.remove();
                    break;
                }
            }
        }
        return targetList;
    }

    private static List<Long> getScensePluginIds(PlugScense plugScense) {
        if (plugScense == null) {
            return null;
        }

        String pItems = plugScense.getPItems();
        if (StringsKm.isNullOrEmptyJava(pItems)) {
            return null;
        }

        return FastJsonKt.toObjectList(pItems, Long.class);
    }

    private static List<Long> getScenseMenuIds(PlugScense plugScense) {
        if (plugScense == null) {
            return null;
        }

        String mItems = plugScense.getMItems();
        if (StringsKm.isNullOrEmptyJava(mItems)) {
            return null;
        }

        return FastJsonKt.toObjectList(mItems, Long.class);

    }
    //endregion
}
