/*
 * Screen for browsing circles the user has not joined, grouped by tag. initViews shows a list
 * fragment, then builds one radio button per tag from locally stored tags when there are any and
 * still refreshes from the server in the background; with no stored tags it fetches while showing
 * a loading dialog. The server reply replaces the stored tags and unfollowed rooms and rebuilds
 * the menu. Checking a tag's button filters the cached rooms to those carrying that tag and hands
 * them to the fragment. The header's right action opens circle creation, and search opens circle
 * search with the typed text.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.activitys.CategoryBaseActivity;
import ucux.app.biz.FBlogBiz;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomTag;
import ucux.entity.session.blog.Tag;
import ucux.entity.session.blog.TagAndRoom;
import ucux.frame.api.FBlogApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ICategoryMenuView;
import ucux.mgr.cpt.Comparators;

public class CircleJoinActivity extends CategoryBaseActivity {

    /**
     * Unfollowed rooms shared by the menu builder and setFragmentDatas; filled from storage or
     * from the server reply.
     */
    List<Room> rooms = null;
    CircleCategoryFragment fragment;
    /**
     * Loading dialog, set only when the fetch started with isShowLoading and cleared once
     * dismissed.
     */
    SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is reported through screenLoadError rather than ending the
        // activity with an exception.
        try {
            super.onCreate(savedInstanceState);
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this, getPageId());
    }

    @Override
    protected void initViews() {
        titleText.setText("圈子");
        headRightText.setText("申请创建");
        fragment = new CircleCategoryFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(contentLayoutId, fragment);
        ft.commit();

        List<Tag> tags = FBlogBiz.getTags();
        if (tags == null || tags.size() == 0) {
            initMenusAsync(true);
        } else {
            rooms = FBlogBiz.getUnfollowedPBRooms();
            initMenuGroup2(tags);
            initMenusAsync(false);
        }

        mSearchView.setHint("输入圈号");
    }


    private void initMenusAsync(final boolean isShowLoading) {
        FBlogApi.getTagAndRooms(20)
                .compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<TagAndRoom>() {
            @Override
            public void onError(Throwable e) {
                // Errors go into the loading dialog when one exists, otherwise into a message; if
                // reporting itself throws, the dialog reference is dropped.
                try {
                    if( dialog != null){
                        AppUtil.toError( dialog, e );
                    }
                    else {
                        AppUtil.showExceptionMsg(mActivity, e);
                    }
                }
                catch (Exception e1){
                    dialog = null;
                }
            }

            @Override
            public void onNext(TagAndRoom tagAndRooms) {
                if( dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

                // Stored data is cleared and replaced so a later launch can build the menu from
                // storage without waiting for the network.
                FBlogBiz.saveTagsAfterClear(tagAndRooms.getTags());
                FBlogBiz.saveAterClearUnFollowed(tagAndRooms.getRooms());

                // rooms must be set before the menu is rebuilt, because checking the first button
                // immediately filters this list.
                rooms = tagAndRooms.getRooms();
                initMenuGroup2(tagAndRooms.getTags());
            }

            @Override
            public void onStart() {
                if (isShowLoading) {
                    dialog = AppUtil.showLoading(mActivity, "正在加载，请稍后");
                }
            }
        });
    }


    /**
     * Empties and rebuilds the tag buttons; a null list leaves the group empty but visible. The
     * list is sorted in place with SNO_CPT_ASC before buttons are made.
     */
    protected void initMenuGroup2( List<Tag> tags) {
        menuGroup.setVisibility(View.VISIBLE);
        menuGroup.removeAllViews();
        if (tags == null)
            return;

        Collections.sort(tags, Comparators.SNO_CPT_ASC);
        RadioGroup.LayoutParams ly = new RadioGroup.LayoutParams( RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < tags.size(); i++) {
            Tag tag = tags.get(i);
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.view_category_menu,
                    menuGroup, false);
            rb.setLayoutParams(ly);
            // Ids start at 1 and follow the sorted order, so the third tag's button gets id 3.
            rb.setId( (i + 1));
            rb.setText(tag.getMenuName());
            rb.setOnCheckedChangeListener(this);
            rb.setTag(tag);
            // The listener is already set, so checking the first button calls onCheckedChanged and
            // fills the fragment with that tag's rooms straight away.
            if (i == 0)
                rb.setChecked(true);

            menuGroup.addView(rb);
        }
    }


    @Override
    protected Fragment getFragment(ICategoryMenuView mv) {
        return null;
    }


    /**
     * Scans every cached room and adds it each time one of its tags has the selected tag's id;
     * rooms without tags are skipped. A null room list is treated as empty.
     */
    private void setFragmentDatas( Tag tag ){
        if(rooms == null){
            rooms = new ArrayList<>();
        }

        ArrayList<Room> fRooms = new ArrayList<>();
        for(Room r : rooms){
            List<RoomTag> roomTags = r.getRoomTags();
            if(roomTags != null && roomTags.size() != 0){
                for(RoomTag roomTag : roomTags){
                    if(roomTag.getTagID() == tag.getTagID()){
                        fRooms.add( r );
                    }
                }
            }
        }

        fragment.refreshData(this, fRooms );
    }


    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        Intent intent = new Intent(this, CircleCreateActivity.class);
        startActivity(intent);
        AppUtil.startActivityAnim(this);
    }

    @Override
    protected void onSearchClick() {
        Intent in = new Intent(this, CircleSearchActivity.class);
        in.putExtra("extra_data", mSearchView.getText());
        startActivity(in);
        AppUtil.startActivityAnim(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton bt, boolean isChecked) {
        // Only the newly checked button acts; the callback for the button being unchecked is
        // ignored.
        if (isChecked){
            try {
                Tag tag = (Tag) bt.getTag();
                setFragmentDatas( tag );
            }
            catch (Exception e){
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }


    /**
     * Page id passed to MtaManager when the page begins and ends.
     */
    public String getPageId(){
        return "3002";
    }
}
