package ucux.app.activitys.contact.impl;

import ucux.impl.IContactBook;

/**
 * Implemented by the host of a group list that opens the group a person taps.
 */
public interface IContactGroupFragmentCallBack {
    void onSubGroupClick(IContactBook data);
}
