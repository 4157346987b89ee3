/*
 * Robolectric tests drive a Checker for the camera permission, with request code 7 and a bare
 * activity, using the test class itself as listener. Each callback appends one word to a shared
 * buffer, so one string comparison checks which callbacks fired and in what order.
 */
package com.zenberix.checker;

import static android.Manifest.permission.CAMERA;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class CheckerTest implements PermissionListener {
    /**
     * JUnit builds a fresh instance for each test, so the buffer starts empty every time.
     */
    private final StringBuilder said = new StringBuilder();
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
    private final Checker checker = Checker.withActivity(activity).withPermission(CAMERA)
            .withRequestCode(7).withListener(this);

    public void onPermissionGranted() { said.append("granted "); }
    public void onPermissionDenied() { said.append("denied "); }
    public void onPermissionNever() { said.append("never "); }

    @Test
    public void checkRequestsPermissionNotGranted() {
        checker.check();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);
        assertEquals(7, request.requestCode);
        // Making the request alone must not reach the listener.
        assertEquals("", said.toString());
    }

    @Test
    public void checkWithRationaleDueOrGrantedMakesNoRequest() {
        // With the rationale flag set, the first check should report never; after the grant, the
        // second should report granted, and neither should ask the system.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        checker.check();
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        checker.check();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("never granted ", said.toString());
    }

    @Test
    public void resultTellsOutcomeForItsOwnCodeOnly() {
        checker.onRequestPermissionsResult(7, new int[]{PERMISSION_GRANTED});
        checker.onRequestPermissionsResult(7, new int[]{PERMISSION_DENIED});
        // An empty result array must count as denied.
        checker.onRequestPermissionsResult(7, new int[0]);
        // Code 8 is not the checker's, so nothing is appended.
        checker.onRequestPermissionsResult(8, new int[]{PERMISSION_GRANTED});
        assertEquals("granted denied denied ", said.toString());
    }
}
