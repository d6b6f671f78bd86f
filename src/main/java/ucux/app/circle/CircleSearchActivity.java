/*
 * Shows rooms that match a keyword passed under "extra_data", which also becomes the screen title.
 * The search runs once at creation. Until results arrive, the list's empty view carries the
 * progress text, and later the no-result or error text. Event-bus follow and unfollow events
 * replace the matching room in the adapter. A tap opens either the room's list or its detail page.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.blog.Room;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.mvp.DefaultSubscriber;

public class CircleSearchActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView listView;
    TextView emptyView;
    RoomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_listview);
            applyThemeColorStatusBar();
            initViews();
            // Registered here and unregistered in onDestroy, so the two @Subscriber methods
            // receive events only while the screen exists.
            AppUtil.registEventBus(this);
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    private void initViews() throws UnsupportedEncodingException {
        // The same string serves as the title and as the search keyword.
        String tag = getIntent().getStringExtra("extra_data");
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText(tag);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        listView = (ListView) findViewById(ucux.live.R.id.listView);
        listView.setOnItemClickListener(this);
        emptyView = (TextView) findViewById(ucux.app.R.id.empty_view);
        // The empty view holds this progress text until the search finishes, then shows the error
        // or no-result message.
        emptyView.setText("正在查找...");
        listView.setEmptyView(emptyView);
        // The adapter starts with no data; handleResult fills it.
        adapter = new RoomAdapter(this, null);
        listView.setAdapter(adapter);
        searchAsync(tag);
    }

    private void searchAsync(String tag) throws UnsupportedEncodingException {
        addSubscription(FBlogApi.getRoomsByKeywordAsync(tag, 20)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<Room>>() {
                    @Override
                    public void onError(Throwable ex) {
                        emptyView.setText(ContentsKt.getFriendlyMessage(ex));
                    }

                    @Override
                    public void onNext(List<Room> rooms) {
                        handleResult(rooms);
                    }
                }));

    }


    private void handleResult(List<Room> rooms) {
        try {
            // A null or empty list leaves the adapter empty, so the empty view stays visible with
            // this message.
            if (rooms == null || rooms.size() == 0) {
                emptyView.setText("未查找到相关数据。");
                return;
            }
            adapter.changeDatas(rooms);
        } catch (Exception ex) {
            emptyView.setText(ContentsKt.getFriendlyMessage(ex));
        }
    }

    /**
     * Both follow-state events carry the changed room and hand it to replaceRoom, so the list
     * shows the new state without another search.
     */
    @Subscriber(tag = "ROOM_FOLLOWED")
    public void followRoom(Room room) {
        try {
            adapter.replaceRoom(room);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "ROOM_FOLLOW_CANCELED")
    public void cancelFollowRoom(Room room) {
        try {
            adapter.replaceRoom(room);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any click here closes the screen.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Subtracts the header count so that position indexes the adapter. Taps on headers or
            // beyond the last item are ignored.
            position -= listView.getHeaderViewsCount();
            if (position < 0 || position > adapter.getCount() - 1) return;
            Room room = (Room) adapter.getItem(position);
            // Rooms that are already followed, or whose privacy value is 2, open the room list
            // directly. All others open the detail page.
            if (room.getIsFollowed() || room.getPrivacy() == 2) {
                IntentUtil.runCircleListActy(this, room);
            } else {
                Intent intent = RoomDetailActivity.newIntent(this, room);
                startActivity(intent);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }
}
