package ucux.frame.api.request

import rx.Observable
import ucux.pb.PageViewModel

/**
 * One paged API request: PageRequestCreator asks for page after page, starting at
 * originalIndex, until the pages run out.
 */
interface PageRequest<T> {

    val originalIndex: Int

    val pageSize: Int

    fun genApiRequest(pageIndex: Int, pageSize: Int): Observable<PageViewModel<T>>
}
