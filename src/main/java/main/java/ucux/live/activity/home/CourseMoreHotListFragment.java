package ucux.live.activity.home;

import rx.Observable;
import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * All hot courses, page by page.
 */
public class CourseMoreHotListFragment extends BaseCoursePageListFragment {

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getHotCourseListAsync(pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int currentPageIndex) {
        return LiveApi.getHotCourseListAsync(currentPageIndex);
    }
}
