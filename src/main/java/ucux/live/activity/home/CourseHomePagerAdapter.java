/*
 * Supplies the course home ViewPager with one page per course tag, titled with the tag name.
 * getItem builds pages lazily and caches them by tag ID. setDatas replaces the tag list, empties
 * that cache and notifies the pager.
 */
package ucux.live.activity.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucux.live.bean.impl.ICourseTag;

public class CourseHomePagerAdapter extends FragmentPagerAdapter {

    Map<Long, Fragment> mFrags = new HashMap<>();
    List<? extends ICourseTag> cTags = new ArrayList<>();

    public CourseHomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(List<? extends ICourseTag> tags){
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        cTags = tags == null ? new ArrayList<ICourseTag>() : tags;
        mFrags.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ICourseTag ct = cTags.get(position);
        // The cache is keyed by tag ID rather than position; a page is built only the first time
        // its ID is asked for after the last setDatas.
        Fragment f = mFrags.get(ct.getTagID());
        if(f == null) {
            // the tag's command picks the page type: 2 home, 3 live, otherwise a course list
            if(ct.getCmd() == 2)
               f = CourseHomeFragment.newInstance(ct);
            else if(ct.getCmd() == 3)
                f = CourseHomeLiveFragment.newInstance();
            else
                f = CourseListFragment.newInstance(ct);
            mFrags.put(ct.getTagID(), f);
        }
        return f;
    }

    @Override
    public int getCount() {
        return cTags.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cTags.get(position).getTagName();
    }
}
