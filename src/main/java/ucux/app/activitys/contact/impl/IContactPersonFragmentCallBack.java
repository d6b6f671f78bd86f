package ucux.app.activitys.contact.impl;

import ucux.entity.relation.contact.Groups;

/**
 * Implemented by the host of a person list that closes when the list's back button is tapped.
 */
public interface IContactPersonFragmentCallBack {
    void onPersonFragmentNavBackClick();

    /** The list's group no longer exists. */
    void onSubGroupNotExits(Groups data);
}
