package ucux.live.biz;

import android.widget.RatingBar;

import ucux.live.bean.Course;

/**
 * Rules of courses: which are live, which are charged, and how scores show.
 */
public class CourseBiz {

    /** State 1 is a live course or section; others are recorded. */
    public static boolean isLiveCourse(int st) {
        return st == 1;
    }

    public static boolean isLiveCourse(Course course) {
        return course != null && isLiveCourse(course.ST);
    }

    /** A course is charged when its price is above zero. */
    public static boolean isChargeCourseByPrice(int price) {
        return price > 0;
    }

    /** Scores run from 0 to 5; values outside are clamped. */
    public static void setRatingScoreValue(RatingBar ratingBar, float score) {
        ratingBar.setRating(Math.max(0f, Math.min(5f, score)));
    }
}
