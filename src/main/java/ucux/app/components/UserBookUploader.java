/*
 * Uploads the contacts from ContactBookBiz.getUserBooks to the server and, once that finishes,
 * fetches the server's matches for them. upload chains the two requests, runs them on the io
 * scheduler and delivers the outcome on the main thread. Only the end of the chain is reported:
 * onSuccess when the match request emits, onError for a failure in either step. The match list
 * itself is not passed to the listener.
 */
package ucux.app.components;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import ucux.app.biz.ContactBookBiz;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserBook;
import ucux.frame.api.UserApi;

/**
 * Sends the phone's numbers (as stored) to the server and then fetches their matches; the listeners
 * hear the outcome on the main thread.
 */
public class UserBookUploader {

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnErrorListener {
        void onError(Throwable ex);
    }

    /**
     * Either listener may be null, and a null one is simply skipped.
     */
    private final OnSuccessListener onSuccess;
    private final OnErrorListener onError;

    public UserBookUploader(OnSuccessListener onSuccess, OnErrorListener onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    /**
     * @param cover true: the numbers replace those the server has; false: they are added to them
     */
    @SuppressWarnings("unchecked")
    public void upload(final boolean cover) {
        // Starting from just(cover) means the books are read only at subscription time, so with
        // subscribeOn(io) the database read also happens off the caller's thread.
        Observable.just(cover)
                .flatMap(new Func1<Boolean, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Boolean c) {
                        List<UserBook> books = ContactBookBiz.getUserBooks();
                        // The cast only widens the type. The upload's items are never used; the
                        // chain only waits for them.
                        return (Observable<Object>) UserApi.setUserAddressBook(c, books);
                    }
                })
                .last()
                .flatMap(new Func1<Object, Observable<List<UserAddrBookMatchModel>>>() {
                    @Override
                    public Observable<List<UserAddrBookMatchModel>> call(Object o) {
                        // The upload's item is ignored. last() lets this step start only after the
                        // upload completes, and an upload that completes with no item ends in
                        // onError with NoSuchElementException.
                        return ContactBookBiz.getUserBookMatchFromNetTask();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserAddrBookMatchModel>>() {
                    @Override
                    public void call(List<UserAddrBookMatchModel> models) {
                        if (onSuccess != null)
                            onSuccess.onSuccess();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (onError != null)
                            onError.onError(throwable);
                    }
                });
    }
}
