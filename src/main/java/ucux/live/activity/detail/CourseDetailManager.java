package ucux.live.activity.detail;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import ucux.live.R;
import ucux.live.bean.Course;
import ucux.live.bean.CourseDetail;
import ucux.live.bean.CourseSection;
import ucux.live.bean.CourseSectionPlay;

/**
 * Holds a course's detail and the section being watched, and shows the page's tabs: 0 the
 * introduction, 1 the sections, 2 the comments. Each tab's fragment is made once and then shown
 * or hidden.
 */
public class CourseDetailManager {

    public CourseDetail mDetailData;
    private final FragmentManager mFragmentManager;
    private final Fragment[] mContents = new Fragment[3];
    private long mCurrentSectionId;

    public CourseDetailManager(FragmentManager fragmentManager, CourseDetail detail) {
        mFragmentManager = fragmentManager;
        mDetailData = detail;
        List<CourseSection> sections = getCourseSectionList();
        setCurrentSection(sections.isEmpty() ? 0 : sections.get(0).SectionID);
    }

    /** The section watched now: the section list marks it playing, and it alone. */
    private void setCurrentSection(long sectionId) {
        mCurrentSectionId = sectionId;
        for (CourseSection section : getCourseSectionList()) {
            section.setPlaying(section.SectionID == sectionId);
        }
    }

    public CourseDetail getCourseDetailData() {
        return mDetailData;
    }

    public Course getCourse() {
        return mDetailData == null ? null : mDetailData.Course;
    }

    public long getCourseId() {
        Course course = getCourse();
        return course == null ? 0 : course.CourseID;
    }

    public List<CourseSection> getCourseSectionList() {
        if (mDetailData == null || mDetailData.Sections == null) return new ArrayList<>();
        return mDetailData.Sections;
    }

    public long getCurrentSectionId() {
        return mCurrentSectionId;
    }

    public CourseSection getCurrentSection() {
        for (CourseSection section : getCourseSectionList()) {
            if (section.SectionID == mCurrentSectionId) return section;
        }
        return null;
    }

    /** Switches to a section of this course; a section of another course or an unknown one is refused. */
    public boolean onCourseSectionSwitch(long courseId, long sectionId) {
        if (courseId != getCourseId()) return false;
        for (CourseSection section : getCourseSectionList()) {
            if (section.SectionID == sectionId) {
                setCurrentSection(sectionId);
                return true;
            }
        }
        return false;
    }

    /**
     * The current section plays when it is free or the course is free; a charged section of a
     * charged course is refused with the reason.
     */
    public void onPlaySectionCheck(Activity activity, Action1<CourseSectionPlay> playAction1, Action1<String> playNotAction1) {
        CourseSection section = getCurrentSection();
        if (section == null) {
            playNotAction1.call("没有可播放的章节");
            return;
        }
        Course course = getCourse();
        if (course != null && course.IsCharge && section.IsCharge) {
            playNotAction1.call("该章节为收费章节，购买后可观看");
            return;
        }
        // play states as the section list shows them: 1 and 2 a live not started yet, 3 and 4 live now
        if (section.PlayST == 1 || section.PlayST == 2) {
            playNotAction1.call("直播还未开始.");
            return;
        }
        CourseSectionPlay play = new CourseSectionPlay();
        play.CourseID = getCourseId();
        play.SectionID = section.SectionID;
        play.Title = section.Title;
        play.IsLive = section.PlayST == 3 || section.PlayST == 4;
        playAction1.call(play);
    }

    public void switchContent(int index) {
        if (index < 0 || index >= mContents.length) return;
        androidx.fragment.app.FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment f : mContents) {
            if (f != null) transaction.hide(f);
        }
        if (mContents[index] == null) {
            mContents[index] = createContent(index);
            transaction.add(R.id.grp_course_content, mContents[index]);
        } else {
            transaction.show(mContents[index]);
        }
        transaction.commitAllowingStateLoss();
    }

    private Fragment createContent(int index) {
        switch (index) {
            case 1:
                return CourseDetailSectionFragment.newInstance();
            case 2:
                return CourseDetailCommentFragment.newInstance(getCourseId());
            default:
                return CourseDetailIntroFragment.newInstance();
        }
    }
}
