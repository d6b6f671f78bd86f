/*
 * Shows a list of Room entries whose data is pushed in through refreshData, which may run before
 * or after the view exists. Because of that, the adapter is bound by whichever of initView and
 * refreshData runs second. The fragment is registered on the event bus from onCreate to onDestroy
 * and updates a room in place when it is followed or unfollowed. Tapping a row opens that room
 * through IntentUtil.runCircleListActy.
 */
package ucux.app.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.entity.session.blog.Room;

public class CircleCategoryFragment extends Fragment
        implements AdapterView.OnItemClickListener {
    View rootView;
    RoomAdapter adapter;
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused; on reuse it is detached from its old parent, since
        // a view that has a parent cannot be added to another.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_listview, null);
            initView();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    private void initView() {
        listView = (ListView) rootView.findViewById(ucux.live.R.id.listView);
        listView.setOnItemClickListener(this);
        TextView emptyView = (TextView) rootView.findViewById(R.id.empty_view);
        emptyView.setText("没找到任何圈子信息");
        listView.setEmptyView(emptyView);

        if (null != adapter) {
            listView.setAdapter(adapter);
        }
    }

    public void refreshData(Context c, List<Room> lst) {
        if(adapter==null){
            adapter = new RoomAdapter(c, lst);

            if(listView!=null){
                listView.setAdapter(adapter);
            }
        }else{
            // Later calls keep the same adapter and only swap its data.
            adapter.changeDatas(lst);
        }
    }

    @Subscriber(tag = "ROOM_FOLLOWED")
    public void followRoom(Room room) {
        // Any exception is ignored, including one from an event that arrives before refreshData
        // has created the adapter.
        try {
            //在list会组中更新此RL
            adapter.replaceRoom(room);
        } catch (Exception e) {
        }
    }

    @Subscriber(tag = "ROOM_FOLLOW_CANCELED")
    public void cancelFollowRoom(Room room) {
        try {
            //在list会组中更新此RL
            adapter.replaceRoom(room);
        } catch (Exception e) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int relPos = position - listView.getHeaderViewsCount();
            // Skips taps outside the adapter's rows, such as on headers; with 3 rooms and no
            // header, position 3 gives relPos 3, which is above 2, so the method returns.
            if(relPos<0 || relPos>adapter.getCount() -1){
                return;
            }

            Room rm = (Room)adapter.getItem(relPos);
            IntentUtil.runCircleListActy(getActivity(), rm);

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
