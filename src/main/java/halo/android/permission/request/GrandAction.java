package halo.android.permission.request;

import java.util.List;

/** Called with the permissions that were granted. */
public interface GrandAction {
    void onPermissionGrand(List<String> permissions);
}
