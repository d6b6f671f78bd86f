/*
 * Loads address-book match data for the new-friends screen, and sends friend requests and register
 * invitations, reporting each result to the attached view. Every request runs on the io scheduler,
 * delivers on the Android main thread, and is added to one shared CompositeSubscription that
 * detachView cancels. getUserBookMatchData zips ext info with the match list twice, first from
 * local caches and then from the network. concat runs the two pairs in that order, so cached data
 * is rendered before the network result. processData groups matches by Relation and turns each
 * relation entry of the ext info into a sorted, filtered category.
 */
package ucux.app.contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.app.biz.ContactBookBiz;
import ucux.core.ContentsKt;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserAddrBookMatchExtApiModel;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserMatchCategory;
import ucux.entity.relation.user.UserMatchDisplay;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

public class NewFriendPresenter extends BasePresenter<NewfriendMvpView>{

    /**
     * Holds the subscription of every request so detachView can cancel them together; detachView
     * then sets it to null.
     */
    CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public NewFriendPresenter() {
    }

    /**
     * Sends one register invitation to tel, with isSms passed straight to UserApi; the captured
     * tel is handed back to onInviteRegisterSuccess so the view knows which number succeeded.
     */
    public void inviteToRegister(final String tel, String content, final boolean isSms) {
        // getMvpView is used here without a null check, so a view must be attached before this
        // method is called.
        getMvpView().showLoading("正在邀请中...");
        Subscription subscription = UserApi.inviteRegisterAsync(tel, content, isSms).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        // The view can be detached while the request is in flight, so each
                        // callback checks for null before touching it.
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Object object) {
                        if (getMvpView() != null) {
                            getMvpView().onInviteRegisterSuccess(tel);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Sends the tel of every model, in list order, in one request; an empty models list sends an
     * empty tel list.
     */
    public void batchInviteToRegister(String content, final List<UserAddrBookMatchModel> models) {
        getMvpView().showLoading("一键邀请中...");
        List<String> tels = new ArrayList<>();
        for (UserAddrBookMatchModel model : models) {
            tels.add(model.getTel());
        }
        Subscription subscription = UserApi.batchInviteRegisterAsync(content, tels)
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // doOnNext sits before observeOn, so the local invited marking runs on the
                        // io thread and only after the server emits a result; a failed request
                        // saves nothing.
                        ContactBookBiz.saveAllUserBookedToInvited(models);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                        }
                    }

                    @Override
                    public void onNext(Object object) {
                        if (getMvpView() != null) {
                            getMvpView().onBatchInviteRegisterSuccess();
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Unlike the two invite methods, this one calls checkViewAttached before using the view.
     */
    public void addUserFriend(final long fuid, String reason, String remark) {
        checkViewAttached();
        getMvpView().showLoading("正在发送请求，请稍后...");
        Subscription subscription = UserApi.addUserFriendAsync(fuid, reason, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UserFriend>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (getMvpView() != null) {
                            // The friendly message is shown after a fixed failure label.
                            getMvpView().showError("请求发送失败,原因：" + ContentsKt.getFriendlyMessage(e));
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(UserFriend userFriend) {
                        super.onNext(userFriend);
                        if (getMvpView() != null) {
                            // fuid is captured from the argument so the view can tell which user
                            // the returned UserFriend belongs to.
                            getMvpView().onAddUserFriendSuccess(fuid,userFriend);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 获取新朋友页面数据
     */
    public void getUserBookMatchData() {
        checkViewAttached();
        getMvpView().showLoading("正在加载...");
        // The local sources use create and defer, so their cache and database reads run only when
        // the concat below is subscribed, on the io scheduler.
        Observable<UserAddrBookMatchExtApiModel> userAddrBookLocal = getUserAddrBookExtInfoFromLocalTask();
        Observable<UserAddrBookMatchExtApiModel> userAddrBookNet = getUserAddrBookExtInfoFromNetTask();
        Observable<List<UserAddrBookMatchModel>> userBookLocal = getUserBookMatchFromLocalTask();
        Observable<List<UserAddrBookMatchModel>> userBookNet = ContactBookBiz.getUserBookMatchFromNetTask();

        // A failing local read, such as missing cached ext info, becomes an empty display instead
        // of an error, so concat still goes on to the network pair.
        Observable<UserMatchDisplay> zipTaskLocal = zipTask(userAddrBookLocal, userBookLocal)
                .onErrorReturn(new Func1<Throwable, UserMatchDisplay>() {
                    @Override
                    public UserMatchDisplay call(Throwable throwable) {
                        return new UserMatchDisplay();
                    }
                });
        // There is no fallback here: a network failure reaches onError after the local display has
        // already been rendered.
        Observable<UserMatchDisplay> zipTaskNet = zipTask(userAddrBookNet, userBookNet);

        // concat subscribes to the network pair only after the local pair completes, so
        // renderMatchResult gets the local result first, then the network one, and hideLoading
        // comes from onCompleted after both.
        Subscription mSubscription = Observable.concat(zipTaskLocal, zipTaskNet)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<UserMatchDisplay>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView()!=null){
                            // This handler shows the raw exception message rather than the
                            // friendly message used by the other requests.
                            getMvpView().showError(e.getMessage());
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(UserMatchDisplay userMatchDisplay) {
                        if (getMvpView()!=null){
                            getMvpView().renderMatchResult(userMatchDisplay);
                        }
                    }
                });
        mCompositeSubscription.add(mSubscription);
    }

    /**
     * zip pairs the nth ext info with the nth match list; with single-item sources it yields one
     * display, and an error in either source ends the result with that error.
     */
    private Observable<UserMatchDisplay> zipTask(Observable<UserAddrBookMatchExtApiModel> userAddrBook
            , Observable<List<UserAddrBookMatchModel>> userBookMatch) {
        return Observable.zip(userAddrBook, userBookMatch, new Func2<UserAddrBookMatchExtApiModel, List<UserAddrBookMatchModel>, UserMatchDisplay>() {
            @Override
            public UserMatchDisplay call(UserAddrBookMatchExtApiModel userAddrBookMatchExtApiModel, List<UserAddrBookMatchModel> userAddrBookMatchModels) {
                return processData(userAddrBookMatchExtApiModel, userAddrBookMatchModels);
            }
        });
    }

    /**
     * Builds the screen model: the background picture plus one category for each relation entry
     * that still has matches left. Null ext info or a null or empty match list gives an empty
     * display with no picture.
     */
    private UserMatchDisplay processData(UserAddrBookMatchExtApiModel extInfo, List<UserAddrBookMatchModel> matchModels) {
        if (extInfo == null || CollectionsKm.isNullOrEmptyJava(matchModels))
            return new UserMatchDisplay();

        UserMatchDisplay display = new UserMatchDisplay();
        // 背景图片
        display.picUrl = extInfo.getPic();
        //匹配列表
        //首先建立Map索引，把相同Relation的放入Map中
        Map<Integer, List<UserAddrBookMatchModel>> temp = new HashMap<>();
        for (UserAddrBookMatchModel matchModel : matchModels) {
            // Null models and models with Relation 0 go into no category. For example, Relations
            // 2, 0, 2, 5 give the map {2: two models, 5: one model}.
            if (matchModel != null && matchModel.Relation != 0) {
                List<UserAddrBookMatchModel> cur = temp.get(matchModel.Relation);
                if (cur == null) {
                    cur = new ArrayList<>();
                    temp.put(matchModel.Relation, cur);
                }
                cur.add(matchModel);
            }
        }

        // 循环建立UI数据
        for (UserAddrBookMatchExtApiModel.Relations relations : extInfo.getRelations()) {
            UserMatchCategory category = new UserMatchCategory();
            // The category holds the map's own list, so the sort and the removals below change it
            // in place.
            category.userMatchList = temp.get(relations.getRelation());
            category.sort = relations.getSNO();
            category.desc = relations.getDesc();
            if (!CollectionsKm.isNullOrEmptyJava(category.userMatchList)) {
                Collections.sort(category.userMatchList, new Comparator<UserAddrBookMatchModel>() {
                    @Override
                    public int compare(UserAddrBookMatchModel o1, UserAddrBookMatchModel o2) {
                        // Sorts by Act ascending, so Acts 3, 1, 2 become 1, 2, 3; Collections.sort
                        // is stable, so models with equal Act keep their input order.
                        return o1.getAct() - o2.getAct();
                    }
                });
                Iterator<UserAddrBookMatchModel> iterator = category.userMatchList.iterator();
                while (iterator.hasNext()) {
                    UserAddrBookMatchModel model = iterator.next();
                    // Models with status 1 or 2 are removed through the iterator, since calling
                    // remove on the list inside this loop would throw
                    // ConcurrentModificationException.
                    if (model.getStatus() == 2 || model.getStatus() == 1) {
                        iterator.remove();
                    }
                }
                // Checked again because the removals can empty a list that was non-empty before.
                if (!CollectionsKm.isNullOrEmptyJava(category.userMatchList)) {
                    display.categoryList.add(category);
                }
            }
        }
        // Categories are ordered by SNO ascending, so SNO 3, 1, 2 gives 1, 2, 3, whatever the
        // order of the ext info relations.
        Collections.sort(display.categoryList, new Comparator<UserMatchCategory>() {
            @Override
            public int compare(UserMatchCategory o1, UserMatchCategory o2) {
                return o1.sort - o2.sort;
            }
        });
        return display;
    }

    /**
     * 从本地查询用户匹配列表
     */
    private Observable<List<UserAddrBookMatchModel>> getUserBookMatchFromLocalTask() {
        // defer runs the query only on subscription, so it follows subscribeOn and its failures
        // reach the subscriber as onError.
        return Observable.defer(new Func0<Observable<List<UserAddrBookMatchModel>>>() {
            @Override
            public Observable<List<UserAddrBookMatchModel>> call() {
                // just wraps the list as a single item, so this source emits once and completes.
                return Observable.just(ContactBookBiz.getFilterAddrBookMatchModels());
            }
        });
    }

    /**
     * 从本地获取通讯录扩展信息
     */
    private Observable<UserAddrBookMatchExtApiModel> getUserAddrBookExtInfoFromLocalTask() {
        return Observable
                .create(new Observable.OnSubscribe<UserAddrBookMatchExtApiModel>() {
                    @Override
                    public void call(Subscriber<? super UserAddrBookMatchExtApiModel> subscriber) {
                        // A missing cache entry for the current UID is thrown as a
                        // RuntimeException, which RxJava delivers as onError and
                        // getUserBookMatchData turns into an empty display.
                        UserAddrBookMatchExtApiModel extApiModel =
                                UserCache.getUserAddrBookExtInfo(AppDataCache.instance().getUID());
                        if (extApiModel == null) {
                            throw new RuntimeException("extra info doesn't exist");
                        } else {
                            subscriber.onNext(extApiModel);
                            subscriber.onCompleted();
                        }
                    }
                });
    }

    /**
     * 从服务端获取通讯录扩展信息
     */
    private Observable<UserAddrBookMatchExtApiModel> getUserAddrBookExtInfoFromNetTask() {
        return UserApi.getUserAddrBookExtInfoAsync()
                .doOnNext(new Action1<UserAddrBookMatchExtApiModel>() {
                    @Override
                    public void call(UserAddrBookMatchExtApiModel userAddrBookExtInfo) {
                        // Each ext info from the server is cached under the current UID before it
                        // reaches zip; this is the entry the local source reads on the next load.
                        UserCache.saveUserAddrBookExtInfo(
                                AppDataCache.instance().getUID(),
                                userAddrBookExtInfo);
                    }
                });
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unsubscribing cancels every pending request so no callback outlives the view; the guard
        // and the null assignment make a second detach skip this block.
        if (mCompositeSubscription != null && !mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }
}
