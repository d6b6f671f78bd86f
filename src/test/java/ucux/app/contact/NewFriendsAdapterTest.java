/*
 * Builds NewFriendsAdapter over one category of three address-book matches: ann to add, bob to
 * invite, and carl to add but already requested (status 1). The outer row shows the category's
 * description and a grid with one cell per match. A click on a cell's status view goes to the
 * listener, which records it in calls. The taps on ann and bob are reported as add and invite,
 * while carl's cell reads 已请求 and its tap is not reported. getInviteTelList is checked to pick out
 * only the match to invite.
 */
package ucux.app.contact;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ucux.app.R;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserMatchCategory;
import ucux.enums.UserMatchAct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** New friends from the address book: each category's grid hands its add and invite taps to the screen. */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsAdapterTest {

    private Activity activity;
    /**
     * Each listener call appends one line, so the order and number of reported taps can be
     * compared as one list.
     */
    private final List<String> calls = new ArrayList<>();
    private UserAddrBookMatchModel addable, invitable, requested;
    private NewFriendsAdapter adapter;

    /**
     * The phone is "1380000" plus the name's length, e.g. 13800003 for ann and 13800004 for carl;
     * desc reuses the act's enum name.
     */
    private static UserAddrBookMatchModel match(String name, UserMatchAct act, int status) {
        UserAddrBookMatchModel m = new UserAddrBookMatchModel();
        m.setName(name);
        m.setTel("1380000" + name.length());
        m.setAct(act.getValue());
        m.setStatus(status);
        m.setDesc(act.name());
        return m;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        addable = match("ann", UserMatchAct.AddFriend, 0);
        invitable = match("bob", UserMatchAct.Invite, 0);
        requested = match("carl", UserMatchAct.AddFriend, 1);
        UserMatchCategory category = new UserMatchCategory();
        category.desc = "通讯录好友";
        category.userMatchList = new ArrayList<>(Arrays.asList(addable, invitable, requested));
        adapter = new NewFriendsAdapter(activity, new ArrayList<>(Arrays.asList(category)));
        adapter.setNewFriendActionListener(new NewFriendsAdapter.NewFriendActionListener() {
            @Override
            public void onAddFriend(UserAddrBookMatchModel model) {
                calls.add("add " + model.getName());
            }

            @Override
            public void onInviteFriend(UserAddrBookMatchModel model, boolean sms) {
                calls.add("invite " + model.getName() + " " + sms);
            }
        });
    }

    /**
     * Builds a fresh cell view for the position on each call and returns its status label, the
     * view that takes the tap.
     */
    private TextView statusOf(ListAdapter grid, int position, GridView parent) {
        return grid.getView(position, null, parent).findViewById(R.id.tv_status);
    }

    @Test
    public void tapsInTheCategoryGridReachTheScreen() {
        // Position 0 is the single category; a FrameLayout serves as the parent to inflate
        // against.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("通讯录好友", ((TextView) row.findViewById(R.id.tv_prompt)).getText().toString());
        GridView grid = row.findViewById(R.id.grid_friends);
        ListAdapter cells = grid.getAdapter();
        assertEquals(3, cells.getCount());

        statusOf(cells, 0, grid).performClick();
        statusOf(cells, 1, grid).performClick();
        TextView done = statusOf(cells, 2, grid);
        // carl's status 1 is shown as already requested.
        assertEquals("已请求", done.getText().toString());
        done.performClick();

        // carl's tap adds nothing, so there are just two calls, and bob's invite passes true for
        // sms.
        assertEquals(Arrays.asList("add ann", "invite bob true"), calls);
    }

    @Test
    public void inviteListHoldsOnlyTheMatchesToInvite() {
        List<UserAddrBookMatchModel> tels = adapter.getInviteTelList();
        // Of the three matches only bob's act is Invite, so the list holds him alone, as the same
        // object.
        assertEquals(1, tels.size());
        assertSame(invitable, tels.get(0));
    }
}
