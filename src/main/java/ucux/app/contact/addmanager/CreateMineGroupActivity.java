/*
 * First step of creating a personal group. The user types a name and picks a category from a
 * dropdown that fades in and out: 1 for organization, 2 for interest. The name and category id are
 * then handed to CreateMineGroupCommitActivity, started for a result, and a RESULT_OK reply
 * finishes this screen too. The create button shows only while the name field has text. A touch
 * outside the dropdown's vertical span fades it out, and isHiding stops a second fade-out from
 * starting while one runs.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import halo.common.android.widget.ClearableEditText;

import java.util.ArrayList;

import ucux.app.utils.AppUtil;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.view.RTPopWinUtil;
import ucux.impl.ISingleLine;
import ucux.mdl.common.adapter.SingleLineAdapter;

public class CreateMineGroupActivity extends BaseActivityWithSkin
    implements View.OnClickListener, TextWatcher{
    /**
     * Matched in onActivityResult to finish this screen after a successful commit.
     */
    private static final int REQUEST_CODE_CREATE_GROUP = 20500;
    TextView rightText;
    ClearableEditText nameEdit;
    TextView allowTypeText;
    LinearLayout socialTypeLayout;
    LinearLayout socialOrganLayout;
    LinearLayout socialFavLayout;
    /**
     * 0 means no category chosen yet; lot_organ sets 1 and lot_fav sets 2, and onCommitClick
     * refuses while it is 0.
     */
    int socialTypeId = 0;

    Animation fadeIn;
    Animation fadeOut;
    /**
     * True from the start to the end of the fade-out; dispatchTouchEvent reads it to avoid
     * restarting the fade.
     */
    boolean isHiding = false;

    RTPopWinUtil popWind = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_group_create_mine1);

            applyThemeColorStatusBar();
            initViews();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    //I.Inits
    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView titleTV = (TextView)findViewById(ucux.bl.R.id.navTitle);
        titleTV.setText("创建群组");
        rightText = (TextView) findViewById(ucux.app.R.id.navMore);
        rightText.setText("创建");
        // Hidden until the name has text; onTextChanged switches it.
        rightText.setVisibility(View.GONE);
        rightText.setOnClickListener(this);

        nameEdit = (ClearableEditText) findViewById(ucux.app.R.id.name_edit);
        nameEdit.addTextChangedListener(this);

        allowTypeText = (TextView) findViewById(ucux.app.R.id.allow_type_text);
        socialTypeLayout = (LinearLayout) findViewById(ucux.app.R.id.lot_social_type);
        socialOrganLayout = (LinearLayout) findViewById(ucux.app.R.id.lot_organ);
         socialOrganLayout.setOnClickListener(this);
        socialFavLayout = (LinearLayout) findViewById(ucux.app.R.id.lot_fav);
        socialFavLayout.setOnClickListener(this);
        findViewById(ucux.app.R.id.allow_type_layout).setOnClickListener(this);

        initAnimations();
    }

    private void initAnimations(){
        fadeIn = AnimationUtils.loadAnimation(this,ucux.app.R.anim.fade_in);
        // The dropdown is disabled while fading in and enabled again when the fade ends.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                socialTypeLayout.setEnabled(false);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                socialTypeLayout.setEnabled(true);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeOut = AnimationUtils.loadAnimation(this,ucux.app.R.anim.fade_out);
        // GONE is set only when the fade ends, so the layout stays VISIBLE for the whole fade-out.
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isHiding = true;
                socialTypeLayout.setEnabled(false);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isHiding = false;
                socialTypeLayout.setEnabled(true);
                socialTypeLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
//II.Actions
    @Override
    public void onClick(View view) {
        try {
            final int id = view.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == ucux.app.R.id.navMore) {//完成
                onCommitClick();
            } else if (id == ucux.app.R.id.allow_type_layout) {
                // During a fade-out the layout is still VISIBLE, so a tap here calls
                // hideSocialTypeLayout again and restarts the fade.
                if(socialTypeLayout.getVisibility() == View.GONE){
                    showSocialTypeLayout();
                }else {
                    hideSocialTypeLayout();
                }
            }else if(id == ucux.app.R.id.lot_organ){
                socialTypeId = 1;
                allowTypeText.setText("机构群");
                hideSocialTypeLayout();
            }else if(id == ucux.app.R.id.lot_fav){
                socialTypeId = 2;
                allowTypeText.setText("兴趣群");
                hideSocialTypeLayout();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void onCommitClick(){
        // With no category, the dropdown opens if it is closed and a toast asks for a choice; the
        // user stays on this screen.
        if(socialTypeId == 0){
            if(socialTypeLayout.getVisibility() == View.GONE){
                showSocialTypeLayout();
            }
            AppUtil.showTostMsg(this,"请选择群组分类");
            return;
        }

        Intent it = new Intent(this,CreateMineGroupCommitActivity.class);
        // The trimmed name travels as extra_string and the category id as extra_type; the commit
        // screen reads both keys.
        it.putExtra("extra_string",nameEdit.getText().toString().trim());
        it.putExtra("extra_type",socialTypeId);
        startActivityForResult(it,REQUEST_CODE_CREATE_GROUP);
        AppUtil.startActivityAnim(this);
    }

    private void showSocialTypeLayout(){
        socialTypeLayout.setVisibility(View.VISIBLE);
        // clearAnimation drops any running fade so fadeIn starts from its beginning; visibility is
        // set first so the fade can be seen.
        socialTypeLayout.clearAnimation();
        socialTypeLayout.startAnimation(fadeIn);
    }

    private void hideSocialTypeLayout(){
        socialTypeLayout.clearAnimation();
        socialTypeLayout.startAnimation(fadeOut);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        try {
            if(ev.getAction() == MotionEvent.ACTION_DOWN){
                if (socialTypeLayout.getVisibility() == View.VISIBLE && !isHiding
                        && (ev.getY() < socialTypeLayout.getY() || ev.getY() > socialTypeLayout.getY()+socialTypeLayout.getHeight())) {
                    hideSocialTypeLayout();
                }
            }
        }catch (Exception e){
            AppUtil.uploadError(this,e);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onTypeClick(){
        // The popup is built once on first use and reused; later calls only update and show it.
        if(popWind == null) {
            popWind = new RTPopWinUtil(this);
            int popWidth = getResources().getDisplayMetrics().widthPixels;
            int popHeight = getResources().getDisplayMetrics().heightPixels;
            popWind.create(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 13, popWidth, popHeight);

            // Same two categories and ids as the lot_organ and lot_fav rows.
            ArrayList<ISingleLine> typeList = new ArrayList<>(2);
            SocialGroupType mOrgan = new SocialGroupType("机构群",1);
            SocialGroupType mFav = new SocialGroupType("兴趣群",2);
            typeList.add(mOrgan);
            typeList.add(mFav);

            SingleLineAdapter adapter = new SingleLineAdapter(this, typeList);
            popWind.getListView().setAdapter(adapter);
            popWind.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                }
            });
        }

        popWind.update();
        popWind.showHalfPopAtLocation(allowTypeText, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of the commit screen leaves
        // this one open.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode){
            case REQUEST_CODE_CREATE_GROUP:
                finish();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole editor content, so clearing the field hides the button again.
        if(nameEdit.getText().length() == 0){
            rightText.setVisibility(View.GONE);
        }else {
            rightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Pairs a display name with a category id for SingleLineAdapter; getPrimaryKey widens the int
     * id to long.
     */
    private static class SocialGroupType implements ISingleLine{
        String name;
        int id;

        public SocialGroupType(String name,int id){
            this.name =name;
            this.id = id;
        }

        @Override
        public long getPrimaryKey() {
            return id;
        }

        @Override
        public String getTitle() {
            return name;
        }
    }
}
