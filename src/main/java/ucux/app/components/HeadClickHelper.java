/*
 * Opens a user's contact detail screen when any of the given views is tapped. The fluent setters
 * configure one helper, and target attaches listeners that read its fields at click time. As a
 * result, setter calls made after target also affect views that were already targeted.
 */
package ucux.app.components;

import android.view.View;

import ucux.app.App;
import ucux.app.biz.ContactsBiz;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;

public class HeadClickHelper {

    private long uid;

    private long gid = 0;

    private boolean isCheckAuth = false;

    private DetailType scanType = DetailType.USER;

    public HeadClickHelper uid(long uid) {
        this.uid = uid;
        return this;
    }

    public HeadClickHelper gid(long gid) {
        this.gid = gid;
        return this;
    }

    public HeadClickHelper scanType(DetailType scanType) {
        this.scanType = scanType;
        return this;
    }

    public HeadClickHelper checkAuth(boolean isCheckAuth) {
        this.isCheckAuth = isCheckAuth;
        return this;
    }

    public void target(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    process(v);
                }
            });
        }
    }

    private void process(View view) {
        try {
            // With checking enabled, tapping a user whose detail the current user may not see does
            // nothing at all.
            if (isCheckAuth && !canSeeDetail()) {
                return;
            }
            // A uid of 0, which is also the value when uid was never set, shows a toast naming the
            // app instead of opening the detail screen.
            if (uid == 0) {
                AppUtil.showTostMsg(view.getContext(), "该用户暂未开通" + App.instance().getPfConfigs().getAppLiteName() + "(短信用户).");
            } else
                ContactDetailMgr.runContactDetailActivity(view.getContext(), gid, uid, scanType);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(view.getContext(), ex);
        }
    }

    private boolean canSeeDetail() {
        return ContactsBiz.canSeeUserDetail(uid, gid);
    }
}
