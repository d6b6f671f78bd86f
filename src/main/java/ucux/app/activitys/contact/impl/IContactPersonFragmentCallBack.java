package ucux.app.activitys.contact.impl;

/**
 * Implemented by the host of a person list that closes when the list's back button is tapped.
 */
public interface IContactPersonFragmentCallBack {
    void onPersonFragmentNavBackClick();
}
