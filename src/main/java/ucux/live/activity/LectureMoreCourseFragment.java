/*
 * Lists the courses of the lecturer whose id was stored in the fragment's arguments, one page per
 * request; both request hooks query by that stored id and pass the page index through unchanged.
 */
package ucux.live.activity;

import android.os.Bundle;

import rx.Observable;
import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.pb.PageViewModel;

/**
 * All courses of one lecturer, page by page.
 */
public class LectureMoreCourseFragment extends BaseCoursePageListFragment {

    private static final String EXTRA_LECTURER_ID = "extra_data";

    /**
     * The id goes into the arguments bundle so a fragment the system re-creates gets it back.
     */
    public static LectureMoreCourseFragment newInstance(long lecturerId) {
        LectureMoreCourseFragment fragment = new LectureMoreCourseFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_LECTURER_ID, lecturerId);
        fragment.setArguments(args);
        return fragment;
    }

    private long getLecturerId() {
        // With no arguments the id is 0, and both requests then ask for lecturer 0.
        return getArguments() == null ? 0 : getArguments().getLong(EXTRA_LECTURER_ID);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getLecturerCourseListAsync(getLecturerId(), pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int currentPageIndex) {
        return LiveApi.getLecturerCourseListAsync(getLecturerId(), currentPageIndex);
    }
}
