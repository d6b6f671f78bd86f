/*
 * Lists the courses under one category: newInstance converts the given tag to a CourseTag and
 * stores it in the arguments, and both request hooks read its TagID back to query each page.
 */
package ucux.live.activity.home;

import android.os.Bundle;

import rx.Observable;
import ucux.live.activity.base.BaseCoursePageListFragment;
import ucux.live.api.LiveApi;
import ucux.live.bean.CourseDisplay;
import ucux.live.bean.CourseTag;
import ucux.live.bean.impl.ICourseTag;
import ucux.live.biz.CourseTagBiz;
import ucux.pb.PageViewModel;

/**
 * The courses of one category, page by page.
 */
public class CourseListFragment extends BaseCoursePageListFragment {

    private static final String EXTRA_TAG = "extra_data";

    public static CourseListFragment newInstance(ICourseTag tag) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable, so the tag survives when the system re-creates the fragment.
        args.putSerializable(EXTRA_TAG, CourseTagBiz.toCourseTag(tag));
        fragment.setArguments(args);
        return fragment;
    }

    private long getTagId() {
        // If there are no arguments or no stored tag, the tag id is 0 and the query asks for
        // category 0.
        CourseTag tag = getArguments() == null ? null : (CourseTag) getArguments().getSerializable(EXTRA_TAG);
        return tag == null ? 0 : tag.TagID;
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createDownFreshRequest(int pageIndex) {
        return LiveApi.getCourseListByTagAsync(getTagId(), pageIndex);
    }

    @Override
    protected Observable<PageViewModel<CourseDisplay>> createUpFreshRequest(int currentPageIndex) {
        return LiveApi.getCourseListByTagAsync(getTagId(), currentPageIndex);
    }
}
