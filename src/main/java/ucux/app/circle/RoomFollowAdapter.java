/*
 * Keeps a circle's followers in one list and derives from it a list of first-letter sections and
 * the position where each section starts. Every setDatas call rebuilds both section lists from the
 * whole list, then refreshes the view and tells the observer. Sticky headers and the index bar
 * both read from these lists: a header ID is a section index, and the index bar jumps to the
 * stored start positions.
 */
package ucux.app.circle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.sticklistview.StickyListHeadersAdapter;

import ucux.app.R;
import ucux.app.adapters.ListRows;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.blog.Follow;

/**
 * The followers (members) of a circle, grouped under the first letter of their names, with an
 * index of those letters for the index bar.
 */
public class RoomFollowAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    /**
     * Told after the list has changed, e.g. to rebuild the index bar.
     */
    public interface IDataChangedObserver {
        void onDataChanged();
    }

    private final Context context;
    private final long roomId;
    private final IDataChangedObserver observer;
    private final boolean isAdmin;
    private final List<Follow> follows = new ArrayList<>();
    /**
     * sections and sectionStarts are parallel: entry i of each holds one letter and the first
     * position where that letter appears.
     */
    private final List<String> sections = new ArrayList<>();
    /** the first position of each section */
    private final List<Integer> sectionStarts = new ArrayList<>();

    public RoomFollowAdapter(Context context, long roomId, IDataChangedObserver observer, boolean isAdmin) {
        this.context = context;
        this.roomId = roomId;
        this.observer = observer;
        this.isAdmin = isAdmin;
    }

    /**
     * @param clear true: the list becomes the given follows; false: they are added at the end
     */
    public void setDatas(List<Follow> datas, boolean clear) {
        // Rebuilding the sections after each append keeps the start positions correct for the
        // whole list, not just the newly added rows.
        if (clear)
            follows.clear();
        if (datas != null)
            follows.addAll(datas);
        buildSections();
        notifyDataSetChanged();
        // The observer runs after notifyDataSetChanged, so it already sees the rebuilt sections.
        if (observer != null)
            observer.onDataChanged();
    }

    private static String sectionOf(Follow follow) {
        // A section key is the name's first character in upper case, for example "alice" becomes
        // "A". A null or empty name falls under "#".
        String name = follow.getUName();
        return TextUtils.isEmpty(name) ? "#" : name.substring(0, 1).toUpperCase();
    }

    /**
     * A letter is recorded only where it first appears. For example, names Amy, Bob, Ann give
     * sections [A, B] with starts [0, 1]. Rows of one letter therefore share a header only when
     * they sit next to each other, as in a list sorted by name.
     */
    private void buildSections() {
        sections.clear();
        sectionStarts.clear();
        for (int i = 0; i < follows.size(); i++) {
            String s = sectionOf(follows.get(i));
            int index = sections.indexOf(s);
            if (index < 0) {
                sections.add(s);
                sectionStarts.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        return follows.size();
    }

    @Override
    public Object getItem(int position) {
        return follows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return follows.get(position).getFollowID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = ListRows.pictureRow(context, 12, 40);
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#212121"));
            name.setTextSize(16);
            name.setPadding(row.getPaddingLeft(), 0, 0, 0);
            // The name view takes weight 1 with zero width, so it fills whatever width the picture
            // leaves.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Follow follow = follows.get(position);
        ImageLoader.load(follow.getUPic(), (ImageView) row.getChildAt(0), R.drawable.skin_ph_avatar);
        ((TextView) row.getChildAt(1)).setText(follow.getUName());
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return ListRows.sectionHeader(context, convertView, sectionOf(follows.get(position)));
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that map to the same section index share one sticky header.
        return getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // With no rows, any section maps to position 0. Otherwise the index is clamped: with 3
        // sections, index 5 becomes 2, and -1 becomes 0.
        if (sectionStarts.isEmpty())
            return 0;
        int i = Math.max(0, Math.min(sectionIndex, sectionStarts.size() - 1));
        return sectionStarts.get(i);
    }

    @Override
    public int getSectionForPosition(int position) {
        // The scan finds the last section that starts at or before the position. For example,
        // starts [0, 4, 9] and position 6 give section 1. The loop stops early because the starts
        // are in ascending order.
        int section = 0;
        for (int i = 0; i < sectionStarts.size(); i++) {
            if (sectionStarts.get(i) <= position)
                section = i;
            else
                break;
        }
        return section;
    }
}
