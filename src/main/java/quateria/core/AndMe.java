package quateria.core;

import android.content.Context;

import quateria.core.permission.AMPermission;
import quateria.core.permission.AMPermissionImpl;

/**
 * The application context and the shared services of the quateria library. The application sets
 * {@link #ctx} when it starts.
 */
public final class AndMe {

    public static Context ctx;

    public static AMPermission amPermission = AMPermissionImpl.INSTANCE;

    private AndMe() {
    }

    public static Context getCtx() {
        return ctx;
    }

    public static AMPermission getAmPermission() {
        return amPermission;
    }
}
