package ucux.app.v4.activitys.impl;

import ucux.entity.session.sd.AppSD;

/**
 * Implemented by a host activity that wants the session its list fragment was clicked on.
 */
public interface OnSessionItemClickListener {
    void onSessionItemClick(AppSD sd);
}
