/*
 * Collects the items of a paged request into one list, emitted by a single Observable. On
 * subscription a loop asks for one page after another, blocking on each response, and appends that
 * page's items. It stops when the server-reported page index reaches the page count, when an empty
 * page arrives without page priority, or when 100 seconds have passed.
 */
package ucux.frame.api.request;

import java.util.ArrayList;
import java.util.List;

import pritaria.collections.CollectionsKm;

import rx.Observable;
import rx.functions.Func1;

import ucux.pb.PageViewModel;

public class PageRequestCreator {

    /**
     * 此生成器会一直拉取所有数据, 但不一定获取指定页的数据, 这要看服务端的响应时间.
     */
    public static <T> Observable<List<T>> create(PageRequest<T> pageRequest) {
        return create(pageRequest, false);
    }

    /**
     * @param isPagePriority 生成器会一直拉取所有数据，pagePriority决定遇到空页时的处理。
     * true：遇到空页继续拉取后续页的数据
     * false：遇到空页即停止拉取
     */
    public static <T> Observable<List<T>> create(PageRequest<T> pageRequest, boolean isPagePriority) {
        // The page loop runs only at subscription, on the subscribing thread, because each page is
        // awaited with toBlocking().first().
        return Observable.just(pageRequest).flatMap(new Func1<PageRequest<T>, Observable<List<T>>>() {
            long startTime;
            static final long TIME_OUT = 100 * 1000; //100秒钟超时时间到

            @Override
            public Observable<List<T>> call(PageRequest<T> tPageRequest) {
                int originalIndex = tPageRequest.getOriginalIndex();
                // A start index of zero or below is treated as page 1.
                if (originalIndex <= 0) {
                    originalIndex = 1;
                }

                int pageIndex = originalIndex;
                List<T> userList = new ArrayList<>();
                startTime = System.currentTimeMillis();
                // Checked only between requests, so one slow request can run past 100 seconds; on
                // timeout the items gathered so far are emitted.
                while (!isTimeOut()) {
                    PageViewModel<T> dataModel = tPageRequest.genApiRequest(pageIndex, tPageRequest.getPageSize()).toBlocking().first();
                    if (dataModel != null && !CollectionsKm.isNullOrEmptyJava(dataModel.getViewModelList())) {
                        userList.addAll(dataModel.getViewModelList());
                    } else {
                        //如果此页没有数据，且不是页优先，则停止拉取
                        if (!isPagePriority) {
                            break;
                        }
                    }

                    // Stops on the server-reported index, not the local counter: with pages 3
                    // starting from page 1, the reply for page 3 ends the loop. A null reply skips
                    // this check.
                    if (dataModel != null && dataModel.getPageIndex() >= dataModel.getPages()) {
                        break;
                    }
                    pageIndex++;

                }
                return Observable.just(userList);
            }

            private boolean isTimeOut() {
                return System.currentTimeMillis() - startTime > TIME_OUT;
            }

        });
    }
}
