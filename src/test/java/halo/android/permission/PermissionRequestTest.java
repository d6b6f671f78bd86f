/*
 * Runs the permission request builder and the AMPermissionImpl entry point against a fresh
 * activity. When every permission is already granted, the grant listener is called at once and no
 * holder fragment is added. Otherwise a holder fragment is added under a fixed tag, and the test
 * answers for the user by calling that fragment's onRequestPermissionsResult. A mixed answer
 * reaches only the denial listener, and a cancelled setting render ends in denial.
 */
package halo.android.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import halo.android.permission.caller.PermissionHolderFragment;
import halo.android.permission.request.PermissionListener;
import halo.android.permission.request.PermissionRequest;
import halo.android.permission.setting.SettingRender;
import quateria.core.permission.AMPermissionImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The permission request flow the app runs through CorePerm and AMPermissionImpl. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private static class Recorder implements PermissionListener {
        /**
         * Each list holds the last set reported; null means that listener was never called.
         */
        List<String> granted;
        List<String> denied;

        @Override
        public void onPermissionGrand(List<String> permissions) {
            granted = permissions;
        }

        @Override
        public void onPermissionDenied(List<String> permissions) {
            denied = permissions;
        }
    }

    private FragmentActivity activity() {
        // setup runs the activity through create, start and resume before any request is made.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static PermissionHolderFragment holder(FragmentActivity a) {
        // The lookup by tag is how the tests reach the fragment that holds the request.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(PermissionHolderFragment.TAG);
        assertNotNull("the request went to the system through the holder fragment", f);
        return (PermissionHolderFragment) f;
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        FragmentActivity a = activity();
        // The permission is granted on the shadow application before the request, so the check
        // finds it already held.
        Shadows.shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Recorder r = new Recorder();
        new PermissionRequest(new String[]{Manifest.permission.CAMERA}).setListener(r).request(a);
        assertEquals(List.of(Manifest.permission.CAMERA), r.granted);
        // No fragment was added, since nothing had to be asked.
        assertEquals(null, a.getSupportFragmentManager().findFragmentByTag(PermissionHolderFragment.TAG));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void answersOfTheUserReachTheListener() {
        FragmentActivity a = activity();
        Recorder r = new Recorder();
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        new PermissionRequest(asked).setListener(r).request(a);
        // One granted and one denied answer: the denial listener gets only CAMERA, and the grant
        // listener is not called.
        holder(a).onRequestPermissionsResult(0x4A00, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(Manifest.permission.CAMERA), r.denied);
        assertEquals(null, r.granted);

        Recorder all = new Recorder();
        // Kotlin function types expect a Unit result, so each Java lambda returns Unit.INSTANCE.
        AMPermissionImpl.INSTANCE.requestPermissions(a, new String[]{Manifest.permission.READ_CONTACTS},
                p -> { all.granted = p; return kotlin.Unit.INSTANCE; },
                p -> { all.denied = p; return kotlin.Unit.INSTANCE; });
        // The holder fragment is found again and receives this second answer under a different
        // request code.
        holder(a).onRequestPermissionsResult(0x4A01, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(Manifest.permission.READ_CONTACTS), all.granted);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void aDeclinedSettingRenderEndsInDenial() {
        FragmentActivity a = activity();
        Recorder r = new Recorder();
        List<String> shown = new ArrayList<>();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        new PermissionRequest(asked).setListener(r).setSettingRender(new SettingRender() {
            // The render records which permissions it was shown for, then cancels as a user
            // declining the prompt would.
            @Override
            public void show(Context ctx, List<String> permission, Process process) {
                shown.addAll(permission);
                process.onCancel();
            }
        }).request(a);
        // The single denied answer leads to the render being shown, and its cancel ends in the
        // denial listener.
        holder(a).onRequestPermissionsResult(0x4A00, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), shown);
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), r.denied);
        assertTrue(r.granted == null);
    }
}
