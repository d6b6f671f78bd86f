/*
 * Keeps two lists, myRooms then recommandRooms, and presents them as one sequence: positions below
 * myRooms.size() are followed circles and the rest are recommended ones. The header ID, 0 or 1,
 * marks which part a position falls in, so the sticky-header list groups them under their titles.
 * changeDatas splits one mixed list by each room's isRecommand flag. changeMyRooms and
 * changeRecommandRooms each replace one part and drop recommended circles whose room ID is already
 * among the followed ones.
 */
package ucux.app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.ui.sticklistview.StickyListHeadersAdapter;
import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.blog.Room;

/**
 * The circles of the home tab: the followed ones, then the recommended ones (flagged with
 * setRecommand), each part under its own header.
 */
public class CircleHomeAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    private final List<Room> myRooms = new ArrayList<>();
    private final List<Room> recommandRooms = new ArrayList<>();

    public CircleHomeAdapter(Context context) {
        this(context, null);
    }

    public CircleHomeAdapter(Context context, List<Room> rooms) {
        this.context = context;
        split(rooms);
    }

    /**
     * Rooms keep their order within each part, and a null list empties both parts.
     */
    private void split(List<Room> rooms) {
        myRooms.clear();
        recommandRooms.clear();
        if (rooms == null)
            return;
        for (Room room : rooms) {
            if (room.isRecommand())
                recommandRooms.add(room);
            else
                myRooms.add(room);
        }
    }

    public void changeDatas(List<Room> rooms) {
        split(rooms);
        notifyDataSetChanged();
    }

    public void changeMyRooms(List<Room> rooms) {
        myRooms.clear();
        if (rooms != null)
            myRooms.addAll(rooms);
        // a recommended circle that is followed now shows once, among the followed ones
        List<Room> stillRecommended = new ArrayList<>();
        // Example: followed IDs {3, 5} and recommended IDs {5, 9} leave recommended {9}.
        for (Room r : recommandRooms) {
            if (indexOf(myRooms, r.getRoomID()) < 0)
                stillRecommended.add(r);
        }
        recommandRooms.clear();
        recommandRooms.addAll(stillRecommended);
        notifyDataSetChanged();
    }

    /**
     * Each incoming room whose ID is already followed is left out, the same rule changeMyRooms
     * applies from the other side.
     */
    public void changeRecommandRooms(List<Room> rooms) {
        recommandRooms.clear();
        if (rooms != null) {
            for (Room r : rooms) {
                if (indexOf(myRooms, r.getRoomID()) < 0)
                    recommandRooms.add(r);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A circle's details changed: its row shows them.
     */
    public void updateRoomDetail(Room room) {
        // Followed circles are searched first. A room in neither list is ignored, though the list
        // still refreshes.
        int i = indexOf(myRooms, room.getRoomID());
        if (i >= 0) {
            myRooms.set(i, room);
        } else {
            i = indexOf(recommandRooms, room.getRoomID());
            if (i >= 0)
                recommandRooms.set(i, room);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear search by room ID that returns -1 when no room matches.
     */
    private static int indexOf(List<Room> rooms, long roomId) {
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getRoomID() == roomId)
                return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return myRooms.size() + recommandRooms.size();
    }

    @Override
    public Object getItem(int position) {
        // Example: with 2 followed and 3 recommended circles, position 3 gives
        // recommandRooms.get(1).
        return position < myRooms.size() ? myRooms.get(position) : recommandRooms.get(position - myRooms.size());
    }

    @Override
    public long getItemId(int position) {
        return ((Room) getItem(position)).getRoomID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = ListRows.nameDescRow(context, false);
        }
        Room room = (Room) getItem(position);
        ImageLoader.load(room.getPic(), (ImageView) row.getChildAt(0), R.drawable.placeholder_room);
        // Followed circles show their newest topic when they have one and otherwise their
        // description; recommended circles always show the description.
        String desc = room.isRecommand() || TextUtils.isEmpty(room.getNewTopicDesc()) ? room.getDesc() : room.getNewTopicDesc();
        ListRows.setNameDesc(row, room.getName(), desc);
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return ListRows.sectionHeader(context, convertView, getHeaderId(position) == 0 ? "我的圈子" : "推荐圈子");
    }

    @Override
    public long getHeaderId(int position) {
        // Works from the position alone, which matches getItem because every followed position
        // comes before any recommended one.
        return position < myRooms.size() ? 0 : 1;
    }
}
