/*
 * Lists live courses page by page; both request hooks call the same live-course query with the
 * page index they receive, and no other filter.
 */
package ucux.live.activity.home;

import rx.Observable;
import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * The live tab of the course home: live courses, page by page.
 */
public class CourseHomeLiveFragment extends BaseCoursePageListFragment {

    public static CourseHomeLiveFragment newInstance() {
        return new CourseHomeLiveFragment();
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getLiveCourseListAsync(pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int currentPageIndex) {
        // This hook differs from the one above only in its parameter name; the request is
        // identical.
        return LiveApi.getLiveCourseListAsync(currentPageIndex);
    }
}
