package ucux.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        for (Room r : recommandRooms) {
            if (indexOf(myRooms, r.getRoomID()) < 0)
                stillRecommended.add(r);
        }
        recommandRooms.clear();
        recommandRooms.addAll(stillRecommended);
        notifyDataSetChanged();
    }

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
        return position < myRooms.size() ? myRooms.get(position) : recommandRooms.get(position - myRooms.size());
    }

    @Override
    public long getItemId(int position) {
        return ((Room) getItem(position)).getRoomID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        float density = context.getResources().getDisplayMetrics().density;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (density * 12);
            row.setPadding(pad, pad, pad, pad);
            int size = (int) (density * 44);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#212121"));
            name.setTextSize(16);
            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor("#757575"));
            desc.setSingleLine(true);
            desc.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(name);
            texts.addView(desc);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        Room room = (Room) getItem(position);
        ImageLoader.load(room.getPic(), (ImageView) row.getChildAt(0), R.drawable.placeholder_room);
        LinearLayout texts = (LinearLayout) row.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(room.getName());
        String desc = room.isRecommand() || TextUtils.isEmpty(room.getNewTopicDesc()) ? room.getDesc() : room.getNewTopicDesc();
        ((TextView) texts.getChildAt(1)).setText(desc);
        return row;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 8);
        tv.setPadding(pad * 2, pad / 2, pad, pad / 2);
        tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
        tv.setTextColor(Color.parseColor("#757575"));
        tv.setText(getHeaderId(position) == 0 ? "我的圈子" : "推荐圈子");
        return tv;
    }

    @Override
    public long getHeaderId(int position) {
        return position < myRooms.size() ? 0 : 1;
    }
}
