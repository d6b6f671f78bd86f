/*
 * Inflates a fixed layout and fills its texts once, in initViews, from the course held by the
 * attached detail page; when there is no page or no course, the views keep their layout defaults.
 */
package ucux.live.activity.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ucux.live.R;
import ucux.live.bean.Course;

/**
 * The first tab of a course's detail page: its title, lecturer, price, viewers and description.
 */
public class CourseDetailIntroFragment extends BaseCourseDetailFragment {

    public static CourseDetailIntroFragment newInstance() {
        return new CourseDetailIntroFragment();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_intro, container, false);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // mListener is set only when the host is an ICourseDetailActivityListener, so either null
        // case leaves the tab unfilled.
        Course course = mListener == null ? null : mListener.getCourse();
        if (course == null) return;
        ((TextView) view.findViewById(R.id.tv_course_title)).setText(course.Title);
        ((TextView) view.findViewById(R.id.tv_course_name)).setText(course.LecturerName);
        ((TextView) view.findViewById(R.id.tv_course_price)).setText(
                course.Price > 0 ? String.format("¥%.2f", course.Price) : "免费");
        ((TextView) view.findViewById(R.id.tv_course_play_cnt)).setText(String.format("%d人观看", course.PlayCnt));
        ((TextView) view.findViewById(R.id.tv_course_desc)).setText(course.Desc);
    }
}
