/*
 * Loads, orders and saves the sub apps offered for editing, either the user's own or those of
 * group mGid, and drives a SubAppEditView. fetchSelectableSubApps first emits the locally stored
 * categories with every app selected and renumbered. On the same io thread it then fetches the
 * remote list, selects the remote apps whose IDs exist locally, sorts categories and apps by the
 * local sequence numbers, renumbers them and emits that list too. saveSubAppList sends the edited
 * list to the server, carries the local "new" flags onto the reply, stores the reply locally and
 * posts an update event. Both jobs join one CompositeSubscription that detachView cancels.
 */
package ucux.app.activitys.subapp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.app.biz.SubAppBiz;
import ucux.core.ContentsKt;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.entity.common.SubAppSaveUnion;
import ucux.frame.api.SubAppApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;

class SubAppEditPresenter extends BasePresenter<SubAppEditView> {

    // 1: the user's own sub apps, 2: the sub apps of group mGid
    private int mEntryType;
    private long mGid;
    /**
     * Holds the fetch and save subscriptions so detachView can cancel all of them together.
     */
    private CompositeSubscription mCompositeSubscription;

    SubAppEditPresenter(int entryType, long gid) {
        mCompositeSubscription = new CompositeSubscription();
        mEntryType = entryType;
        mGid = gid;
    }

    /**
     * Builds one SubAppCategory per distinct catgID and adds each app to it; the result order is
     * HashMap iteration order, not input order, so callers can't rely on it.
     */
    private List<SubAppCategory> groupByCateID(List<SubApp> appList) {
        Map<Long, SubAppCategory> catgMap = new HashMap<>();
        // A null list yields an empty category list.
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                SubApp app = appList.get(i);
                if (!catgMap.containsKey(app.getCatgID())) {
                    // The first app seen for a catgID decides the holder: its own category object,
                    // or a new empty SubAppCategory if it has none. For apps A(cat 5, category X)
                    // and B(cat 5, category Y), both end up in X.
                    if (app.getCategory() == null) {
                        catgMap.put(app.getCatgID(), new SubAppCategory());
                    } else {
                        catgMap.put(app.getCatgID(), app.getCategory());
                    }
                }
                catgMap.get(app.getCatgID()).addSubApp(app);
            }
        }
        List<SubAppCategory> categories = new ArrayList<>();
        for (SubAppCategory cate : catgMap.values()) {
            categories.add(cate);
        }
        return categories;
    }

    private List<SubAppCategory> loadLocalSubAppCategories() {
        return mEntryType == 1
                ? SubAppBiz.getUserSubAppCategories()
                : SubAppBiz.getGroupSubAppCategories(mGid);
    }

    /**
     * toBlocking().first() waits for the API result, so this runs only inside the io-thread job of
     * fetchSelectableSubApps.
     */
    private List<SubAppCategory> loadRemoteSubAppCategories() {
        return mEntryType == 1
                ? getUserForSelectedSubAppsTask().toBlocking().first()
                : getGroupForSelectedSubAppsTask(mGid).toBlocking().first();
    }

    private Observable<List<SubAppCategory>> getUserForSelectedSubAppsTask() {
        return SubAppApi.getUserForSelectedSubAppsAsync()
                .map(new Func1<List<SubApp>, List<SubAppCategory>>() {
                    @Override
                    public List<SubAppCategory> call(List<SubApp> subApps) {
                        return groupByCateID(subApps);
                    }
                });
    }

    private Observable<List<SubAppCategory>> getGroupForSelectedSubAppsTask(long gid) {
        return SubAppApi.getGroupForSelectedSubAppsAsync(gid)
                .map(new Func1<List<SubApp>, List<SubAppCategory>>() {
                    @Override
                    public List<SubAppCategory> call(List<SubApp> subApps) {
                        return groupByCateID(subApps);
                    }
                });
    }

    void fetchSelectableSubApps() {
        checkViewAttached();

        // Emits up to two lists on the same subscriber: the local one first for a quick render,
        // then the remote one, each reaching renderSubAppCategoryList in that order.
        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<SubAppCategory>>() {
            @Override
            public void call(Subscriber<? super List<SubAppCategory>> subscriber) {
                try {
                    List<SubAppCategory> localSubAppCategories = loadLocalSubAppCategories();
                    // Local categories are the current choice, so every app in them is marked
                    // selected before rendering.
                    selectAll(localSubAppCategories);
                    // These local SNOs must be set before sortRemoteSubAppCategories, because both
                    // comparators read them to order the remote list.
                    adjustSNO(localSubAppCategories);
                    subscriber.onNext(localSubAppCategories);

                    List<SubAppCategory> remoteSubAppCategories = loadRemoteSubAppCategories();
                    selectLocalSubApp(localSubAppCategories, remoteSubAppCategories);
                    sortRemoteSubAppCategories(localSubAppCategories, remoteSubAppCategories);
                    // Renumbers after sorting, so the remote SNOs match the new positions.
                    adjustSNO(remoteSubAppCategories);
                    subscriber.onNext(remoteSubAppCategories);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<SubAppCategory>>() {
                    @Override
                    public void onCompleted() {
                        getMvpView().setSwipeLayoutRefresh(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        getMvpView().setSwipeLayoutRefresh(false);
                        getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<SubAppCategory> subAppCategories) {
                        getMvpView().renderSubAppCategoryList(subAppCategories);
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Each remote app is selected exactly when its subAppID appears locally. For example, local
     * {3,7} and remote {3,5,7} select 3 and 7 but not 5. If either list is null or empty, remote
     * flags stay as the server sent them.
     */
    private void selectLocalSubApp(List<SubAppCategory> localSubAppCategories, List<SubAppCategory> remoteSubAppCategories) {
        if (CollectionsKm.isNullOrEmptyJava(localSubAppCategories) || CollectionsKm.isNullOrEmptyJava(remoteSubAppCategories)) {
            return;
        }

        Set<Long> localSubAppIds = new HashSet<>();
        for (SubAppCategory cate : localSubAppCategories) {
            if (cate == null) continue;
            for (SubApp app : cate.getSubAppList()) {
                if (app == null) continue;
                localSubAppIds.add(app.getSubAppID());
            }
        }

        for (SubAppCategory cate : remoteSubAppCategories) {
            if (cate == null) continue;
            for (SubApp app : cate.getSubAppList()) {
                if (app == null) continue;
                app.setSelected(localSubAppIds.contains(app.getSubAppID()));
            }
        }
    }

    /**
     * Numbers categories 1..n in list order and apps 1..m inside each category, restarting per
     * category. For example, categories holding 2 and 3 apps get category SNOs 1,2 and app SNOs
     * 1,2 and 1,2,3.
     */
    private void adjustSNO(List<SubAppCategory> subAppCategories) {
        if (subAppCategories == null) {
            return;
        }
        int cno = 0;
        for (SubAppCategory cate : subAppCategories) {
            cno++;
            cate.setSNO(cno);
            if (!CollectionsKm.isNullOrEmptyJava(cate.getSubAppList())) {
                int ano = 0;
                for (SubApp app : cate.getSubAppList()) {
                    ano++;
                    app.setSNO(ano);
                }
            }
        }
    }

    private void selectAll(List<SubAppCategory> subAppCategories) {
        if (subAppCategories != null) {
            for (SubAppCategory cate : subAppCategories) {
                if (cate == null) {
                    continue;
                }
                for (SubApp app : cate.getSubAppList()) {
                    app.setSelected(true);
                }
            }
        }
    }

    /**
     * Linear search by catgID using equals, with null entries skipped; returns null when no local
     * category matches.
     */
    private SubAppCategory getLocalSubAppCategory(List<SubAppCategory> localSubAppCategories, Long catgID) {
        if (!CollectionsKm.isNullOrEmptyJava(localSubAppCategories)) {
            for (SubAppCategory categ : localSubAppCategories) {
                if (categ == null) {
                    continue;
                }
                if (categ.getCatgID().equals(catgID)) {
                    return categ;
                }
            }
        }
        return null;
    }

    /**
     * Categories present locally take their local SNO order, and the rest sort after them. Within
     * a category that also exists locally, apps follow the local app order; other categories keep
     * their grouped order. Collections.sort is stable, so ties keep their relative order.
     */
    private void sortRemoteSubAppCategories(List<SubAppCategory> localSubAppCategories, List<SubAppCategory> remoteSubAppCategories) {
        Collections.sort(remoteSubAppCategories, new CategoryComparator(localSubAppCategories));
        for (SubAppCategory categ : remoteSubAppCategories) {
            if (categ == null) continue;
            SubAppCategory localSubAppCategory = getLocalSubAppCategory(localSubAppCategories, categ.getCatgID());
            if (localSubAppCategory != null) {
                Collections.sort(categ.getSubAppList(), new SubAppComparator(localSubAppCategory));
            }
        }
    }

    /**
     * A returned app is flagged new only if the same ID was flagged new in the list that was sent.
     * If either list is empty, the server's flags stay untouched.
     */
    private void populateNewTip(List<SubApp> oldSubApps, List<SubApp> newSubApps) {
        if (CollectionsKm.isNullOrEmptyJava(oldSubApps)) {
            return;
        }
        if (CollectionsKm.isNullOrEmptyJava(newSubApps)) {
            return;
        }
        Set<Long> oldNewSubAppIds = new HashSet<>();
        for (SubApp oldSubApp : oldSubApps) {
            if (oldSubApp.getIsNew()) {
                oldNewSubAppIds.add(oldSubApp.getSubAppID());
            }
        }
        for (SubApp newSubApp : newSubApps) {
            newSubApp.setIsNew(oldNewSubAppIds.contains(newSubApp.getSubAppID()));
        }
    }

    /**
     * subApps and categories are the view's edited data; entry type 1 sends both, entry type 2
     * sends only the apps.
     */
    void saveSubAppList(final List<SubApp> subApps, final List<SubAppCategory> categories) {
        checkViewAttached();

        getMvpView().showLoading("正在保存应用信息...");

        Subscription subscription = Observable.create(new Observable.OnSubscribe<List<SubApp>>() {
            @Override
            public void call(Subscriber<? super List<SubApp>> subscriber) {
                try {
                    // For any other entry type this stays null; populateNewTip then returns early
                    // and null is emitted.
                    List<SubApp> newSubApps = null;
                    if (mEntryType == 1) {
                        newSubApps = SubAppApi.saveUserSubAppAndCatgsAsync(new SubAppSaveUnion(categories, subApps)).toBlocking().first();
                    } else if (mEntryType == 2) {
                        newSubApps = SubAppApi.saveGroupSubAppsAsync(mGid, subApps).toBlocking().first();
                    }
                    populateNewTip(subApps, newSubApps);
                    subscriber.onNext(newSubApps);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).doOnNext(new Action1<List<SubApp>>() {
            @Override
            public void call(List<SubApp> newSubApps) {
                if (mEntryType == 1) {
                    SubAppBiz.saveUserSubApp(newSubApps);
                    EventCenter.OtherEvent.updateUserSubAppEvent();
                } else if (mEntryType == 2) {
                    SubAppBiz.saveGroupSubApps(mGid, newSubApps);
                    EventCenter.OtherEvent.updateGroupSubAppEvent(mGid);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<SubApp>>() {

                    @Override
                    public void onError(Throwable e) {
                        getMvpView().hideLoading();
                        getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                    }

                    // Only success is signalled; the returned list itself is not passed to the
                    // view.
                    @Override
                    public void onNext(List<SubApp> subApps) {
                        getMvpView().onSaveSubAppsSuccess();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling stops pending results from reaching the view after it has been detached.
        if (!mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    /**
     * Orders apps by the SNO of the same subAppID in one local category; IDs not found there get
     * Integer.MAX_VALUE and sort last.
     */
    private static class SubAppComparator implements Comparator<SubApp> {

        private Map<Long, Integer> snoMap;

        public SubAppComparator(SubAppCategory categ) {
            this.snoMap = new HashMap<>();
            populateSNO(categ);
        }

        private void populateSNO(SubAppCategory categ) {
            if (!CollectionsKm.isNullOrEmptyJava(categ.getSubAppList())) {
                for (SubApp app : categ.getSubAppList()) {
                    if (app == null) {
                        continue;
                    }
                    snoMap.put(app.getSubAppID(), app.getSNO());
                }
            }
        }

        private int getSNO(long subAppId) {
            Integer sno = snoMap.get(subAppId);
            return sno != null ? sno : Integer.MAX_VALUE;
        }

        @Override
        public int compare(SubApp lhs, SubApp rhs) {
            // A null element compares equal to anything.
            if (lhs == null || rhs == null) {
                return 0;
            }
            return getSNO(lhs.getSubAppID()) - getSNO(rhs.getSubAppID());
        }
    }

    private static class CategoryComparator implements Comparator<SubAppCategory> {

        private List<SubAppCategory> localCategoryList;

        public CategoryComparator(List<SubAppCategory> localCategoryList) {
            this.localCategoryList = localCategoryList;
        }

        /**
         * Scans the local list on every call and returns the SNO of the first category with an
         * equal catgID, else Integer.MAX_VALUE.
         */
        private int getSNO(Long catgId) {
            if (!CollectionsKm.isNullOrEmptyJava(this.localCategoryList)) {
                for (SubAppCategory categ : localCategoryList) {
                    if (categ == null || categ.getCatgID() == null) {
                        continue;
                    }
                    if (categ.getCatgID().equals(catgId)) {
                        return categ.getSNO();
                    }
                }
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public int compare(SubAppCategory lhs, SubAppCategory rhs) {
            // With local SNOs cat 10→1 and cat 20→2, the remote order [20,30,10] sorts to
            // [10,20,30], with 30 last at MAX_VALUE.
            return getSNO(lhs.getCatgID()) - getSNO(rhs.getCatgID());
        }
    }
}
