/*
 * Starts the person detail screen and the group detail screen, naming each by its class string.
 * The person entry points fill a DetailModel with ids, an optional name and a DetailType that
 * differs by entry point, and send it under "extra_data". The group entry points send the group id
 * under "EXTRA_PRIMARY" and, when one is given, the Groups object under "extra_data". Both
 * starters add FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity.
 */
package ucux.app.v4.activitys.contact.contactdetail;

import android.content.Context;
import android.content.Intent;

import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.user.User;

/**
 * Opens the detail screens of people and groups.
 */
public final class ContactDetailMgr {

    private static final String CONTACT_DETAIL_ACTIVITY = "ucux.app.v4.activitys.contact.contactdetail.ContactDetailInfoActivity";
    private static final String GROUP_DETAIL_ACTIVITY = "ucux.app.v4.activitys.contact.groupdetail.GroupDetailActivity";

    private ContactDetailMgr() {
    }

    private static void startGroupDetail(Context ctx, long gid, Groups group) {
        Intent intent = new Intent().setClassName(ctx, GROUP_DETAIL_ACTIVITY);
        intent.putExtra("EXTRA_PRIMARY", gid);
        if (group != null) {
            // The cast selects putExtra's Parcelable overload. If Groups does not implement
            // Parcelable, this line throws ClassCastException.
            intent.putExtra("extra_data", (android.os.Parcelable) group);
        }
        // A Context that is not an Activity has no task for the new screen to join, so
        // startActivity needs NEW_TASK. From an Activity, the screen opens in that Activity's
        // task.
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private static void start(Context ctx, DetailModel model, User user) {
        Intent intent = new Intent().setClassName(ctx, CONTACT_DETAIL_ACTIVITY);
        intent.putExtra("extra_data", model);
        if (user != null) {
            // The cast selects the Serializable overload of putExtra, so User must implement
            // Serializable or this line throws.
            intent.putExtra("EXTRA_EXTRA", (java.io.Serializable) user);
        }
        if (!(ctx instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    public static void runContactDetailActivity(Context ctx, long gid, long uid, DetailType scanType) {
        DetailModel model = new DetailModel();
        model.GID = gid;
        model.UID = uid;
        model.scanType = scanType;
        start(ctx, model, null);
    }

    public static void runUserDetailActy(Context ctx, long uid) {
        // Passes gid 0 with DetailType.USER, so the model carries only the user id.
        runContactDetailActivity(ctx, 0, uid, DetailType.USER);
    }

    public static void runUserDetailActy(Context ctx, User user) {
        DetailModel model = new DetailModel();
        // user must not be null. Its id and name fill the model, and the whole object also goes
        // under "EXTRA_EXTRA".
        model.UID = user.getUID();
        model.UserName = user.getName();
        model.scanType = DetailType.UserEntity;
        start(ctx, model, user);
    }

    public static void runUserfriendDetailActy(Context ctx, long fid, long fuid, String name) {
        DetailModel model = new DetailModel();
        model.FID = fid;
        model.UID = fuid;
        model.UserName = name;
        model.scanType = DetailType.USERFRIEND;
        start(ctx, model, null);
    }

    public static void runMemberDetailActy(Context ctx, long gid, long uid, long mid) {
        // isGetBySearch defaults to false.
        runMemberDetailActy(ctx, gid, uid, mid, false);
    }

    public static void runMemberDetailActy(Context ctx, long gid, long uid, long mid, boolean isGetBySearch) {
        DetailModel model = new DetailModel();
        model.GID = gid;
        model.UID = uid;
        model.MID = mid;
        model.isGetBySearch = isGetBySearch;
        model.scanType = DetailType.MEMEBER;
        start(ctx, model, null);
    }

    public static void runGroupCardDetailActy(Context ctx, long gid) {
        startGroupDetail(ctx, gid, null);
    }

    public static void runGroupUnknowDetailActy(Context ctx, Groups group) {
        // group must not be null. The four Groups entry points all open the same group screen with
        // the group's own GID and object, while runGroupCardDetailActy sends the id alone.
        startGroupDetail(ctx, group.getGID(), group);
    }

    public static void runOrganDetailActy(Context ctx, Groups group) {
        startGroupDetail(ctx, group.getGID(), group);
    }

    public static void runSocialGroupDetailActy(Context ctx, Groups group) {
        startGroupDetail(ctx, group.getGID(), group);
    }

    public static void runSubGroupDetailActy(Context ctx, Groups group) {
        startGroupDetail(ctx, group.getGID(), group);
    }
}
