/*
 * Shows a list of circles as rows built in code, each with a picture, a name and description, and
 * a follow-state label. The list is held by reference and can be swapped as a whole with
 * changeDatas or patched one circle at a time with replaceRoom.
 */
package ucux.app.circle;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.adapters.ListRows;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.blog.Room;

/**
 * A list of circles: picture, name, description and whether the user follows it.
 */
public class RoomAdapter extends BaseAdapter {

    private final Context context;
    private List<Room> rooms;

    public RoomAdapter(Context context, List<Room> rooms) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getView never meet null. The caller's
        // list itself is kept, so replaceRoom writes into it.
        this.rooms = rooms == null ? new ArrayList<Room>() : rooms;
    }

    public void changeDatas(List<Room> rooms) {
        this.rooms = rooms == null ? new ArrayList<Room>() : rooms;
        notifyDataSetChanged();
    }

    /**
     * The circle's row shows the given state of it (e.g. after following it).
     */
    public void replaceRoom(Room room) {
        // Rows are matched by room ID, and only the first match is replaced. When no row matches,
        // nothing changes and no refresh is posted.
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).getRoomID() == room.getRoomID()) {
                rooms.set(i, room);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rooms.get(position).getRoomID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            // A fresh row gets the blue follow-state label appended after the row's own views;
            // getView later reads it back as child 2 and the picture as child 0.
            row = ListRows.nameDescRow(context, true);
            TextView state = new TextView(context);
            state.setTextColor(Color.parseColor("#1E88E5"));
            row.addView(state);
        }
        Room room = rooms.get(position);
        ImageLoader.load(room.getPic(), (ImageView) row.getChildAt(0), R.drawable.placeholder_room);
        ListRows.setNameDesc(row, room.getName(), room.getDesc());
        ((TextView) row.getChildAt(2)).setText(room.getIsFollowed() ? "已关注" : "");
        return row;
    }
}
