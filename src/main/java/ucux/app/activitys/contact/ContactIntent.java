package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import ucux.entity.relation.contact.Groups;

/**
 * Opens the contact lists of a group.
 */
public final class ContactIntent {

    private ContactIntent() {
    }

    /**
     * The sub-groups (classes, departments) of an organisation.
     */
    public static void runContactGroupListActivity(Context ctx, Groups groups) {
        Intent intent = new Intent(ctx, ContactGroupListActivity.class);
        intent.putExtra("extra_data", (Parcelable) groups);
        ctx.startActivity(intent);
    }

    /**
     * The members of a group; the list answers when the group no longer exists.
     */
    public static void runContactPersonListActivity(Activity act, Groups groups, int reqCode) {
        Intent intent = new Intent(act, ContactPersonListActivity.class);
        intent.putExtra("extra_data", (Parcelable) groups);
        act.startActivityForResult(intent, reqCode);
    }
}
