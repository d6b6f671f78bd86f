/*
 * Lets the user choose where invitees come from and passes that choice back to its caller. Each
 * inherited button starts a picker for result. On success, the picker's answer is repackaged with
 * extra_type 1, 2 or 3 and this screen finishes. For the in-app contact picker no data is copied,
 * because the selection stays in the SelectManager singleton for the caller to read. The
 * phone-list and search sources forward their extra_data string unchanged.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;

import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;

public class JoinGroupByInviteTypeActivity extends InviteBaseActivity  {

    /**
     * Local request codes. Their numbers match the extra_type values returned, but each type is
     * set explicitly in onActivityResult.
     */
    public static final int REQUEST_CODE_FROM_UX = 1;
    public static final int REQUEST_CODE_FROM_PHONE = 2;
    public static final int REQUEST_CODE_FROM_SEARCH = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }


    @Override
    public void finish() {
        super.finish();
        AppUtil.finishActivityAnim(this);
    }

    @Override
    protected void initViews() {
        titleText.setText("邀请加入");
    }

    @Override
    protected void onSearchClick() {
        onSelfClick();
    }

    /**
     * Built once and reused. It allows multi-selection of anything except groups and clears old
     * picks first.
     */
    ContactScene mScene;
    @Override
    protected void onUxContactClick() {
        if (mScene == null) {
            mScene = new ContactScene();
            mScene.setMultiSelection(true);
            mScene.setClearSelected(true);
            mScene.setCloneSelected(false);
            mScene.setSceneType(ContactSceneDataType.AllButGroup);
            mScene.setActionType(ContactSceneActionType.Return);
        }
        PBIntentUtl.runSelectContact(this, mScene, REQUEST_CODE_FROM_UX);
    }

    @Override
    protected void onTelContactClick() {
        IntentUtil.runPhoneContactListActivity(this, REQUEST_CODE_FROM_PHONE,true);
    }

    @Override
    protected void onSelfClick() {
        IntentUtil.runInviteBySearch(this, REQUEST_CODE_FROM_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel this screen stays open so another source can be tried.
        if (resultCode != RESULT_OK)
            return;
        try{
            if(requestCode==REQUEST_CODE_FROM_UX)
            {
                Intent i = new Intent();
                i.putExtra("extra_type",1);
                setResult(RESULT_OK,i);
                finish();
            } else if(requestCode==REQUEST_CODE_FROM_PHONE) {
                Intent i = new Intent();
                i.putExtra("extra_type",2);
                i.putExtra("extra_data", data.getStringExtra("extra_data"));
                setResult(RESULT_OK, i);
                finish();
            } else if(requestCode==REQUEST_CODE_FROM_SEARCH) {
                Intent i = new Intent();
                i.putExtra("extra_type", 3);
                i.putExtra("extra_data", data.getStringExtra("extra_data"));
                setResult(RESULT_OK, i);
                finish();
            }

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
