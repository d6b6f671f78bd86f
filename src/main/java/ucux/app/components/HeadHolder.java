package ucux.app.components;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.app.App;
import ucux.app.biz.ContactsBiz;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.frame.util.AppUtil;

/**
 * A list row with a user's head picture and name: clicking either opens the user's details, as
 * HeadClickHelper does, with the row's current user and group.
 */
public abstract class HeadHolder implements View.OnClickListener {

    public ImageView headImage;
    public TextView headName;

    private long uid;
    private long gid;
    private DetailType scanType = DetailType.USER;

    /**
     * Whether the viewer's right to see the user is checked first.
     */
    public boolean isCheckAuth() {
        return false;
    }

    public void setUID(long uid) {
        this.uid = uid;
    }

    public void setGID(long gid) {
        this.gid = gid;
    }

    public void setDetailScanType(DetailType scanType) {
        this.scanType = scanType;
    }

    /**
     * Call once headImage and headName are set.
     */
    public void prepareHeadClickListener() {
        if (headImage != null)
            headImage.setOnClickListener(this);
        if (headName != null)
            headName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (isCheckAuth() && !ContactsBiz.canSeeUserDetail(uid, gid))
                return;
            if (uid == 0)
                AppUtil.showToast(v.getContext(), "该用户暂未开通" + App.instance().getPfConfigs().getAppLiteName() + "(短信用户).");
            else
                ContactDetailMgr.runContactDetailActivity(v.getContext(), gid, uid, scanType);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(v.getContext(), ex);
        }
    }
}
