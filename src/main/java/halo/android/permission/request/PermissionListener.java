package halo.android.permission.request;

/** Both outcomes of a permission request. */
public interface PermissionListener extends GrandAction, DenyAction {
}
