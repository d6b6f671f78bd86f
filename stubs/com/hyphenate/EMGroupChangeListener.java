// Stand-in for the Easemob/Hyphenate IM SDK (com.hyphenate): listener the group manager tells about
// groups the signed-in user leaves (removed by an admin, or the group dissolved).
package com.hyphenate;

public interface EMGroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);
}
