package halo.android.permission.request;

import java.util.List;

/** Called with the permissions that were denied. */
public interface DenyAction {
    void onPermissionDenied(List<String> permissions);
}
