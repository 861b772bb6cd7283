/*
 * Checks how a permission request travels from the LivePermissions builder through the headless
 * PermissionFragment and back to its callbacks. It also checks that PermissionHelper treats empty
 * grant results as a refusal. Finally, it checks that compat mode judges the camera by probing for
 * one instead of asking the system. PermissionConfig is a single shared instance, so tearDown
 * switches compat mode off again after every test.
 */
package com.bytedance.android.livesdk.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.bytedance.android.livesdk.permission.config.PermissionConfig;
import com.bytedance.android.livesdk.permission2.PermissionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePermissionsTest {

    @After
    public void tearDown() {
        // Compat mode lives on the shared PermissionConfig instance, so leaving it on would change
        // how later tests check permissions.
        PermissionConfig.getInstance().setCompatMode(false);
    }

    @Test
    public void missingPermissionsAskTheSystemAndResultIsRoutedBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        LivePermissions.with(activity)
                .beforeRequest(() -> events.add("before"))
                .onGranted(() -> events.add("granted"))
                .onDenied((a, denied) -> events.add("denied " + denied[0]))
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        // The headless fragment asks the system for both permissions.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        String[] requested = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, requested);
        // The request code is the hash of the requested names kept to its low 16 bits; for
        // example, a hash of 0x12345678 gives 0x5678. The fake result below is delivered with this
        // same code.
        int requestCode = ArrayHashUtils.hashAll(requested) & 0xffff;

        // The user allows the camera and refuses the microphone.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("LivePermissionsRequest");
        // The grant results line up with the requested names: 0 is
        // PackageManager.PERMISSION_GRANTED for the camera and -1 is PERMISSION_DENIED for the
        // microphone.
        fragment.onRequestPermissionsResult(requestCode, requested, new int[]{0, -1});
        // Only two events are expected: beforeRequest runs once, and onGranted stays silent
        // because one permission was refused. The denied array starts with the refused microphone,
        // not the granted camera.
        assertEquals(2, events.size());
        assertEquals("before", events.get(0));
        assertEquals("denied " + Manifest.permission.RECORD_AUDIO, events.get(1));

        // Asked again with both now held: no dialog, straight to the granted action.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // This second builder registers only onGranted, so no "before" event is added; the granted
        // event becomes the third entry in the shared list.
        LivePermissions.with(activity).onGranted(() -> events.add("granted")).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("granted", events.get(2));
    }

    @Test
    public void emptyGrantResultsCountAsNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty results array, such as one from an interrupted request, must not count as
        // granted. The same permission with a result of 0 does.
        assertFalse(PermissionHelper.isAllGranted(activity, new String[]{Manifest.permission.CAMERA}, new int[0]));
        assertTrue(PermissionHelper.isAllGranted(activity, new String[]{Manifest.permission.CAMERA}, new int[]{0}));
    }

    @Test
    public void compatModeProbesTheCamera() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Compat mode is switched on here; tearDown switches it off again.
        PermissionConfig.getInstance().setCompatMode(true);
        // No camera on the device: the probe fails.
        assertFalse(PermissionHelper.hasPermissions(activity, Manifest.permission.CAMERA));

        // A front-facing camera is registered at id 0 in the shadow camera list, so the same probe
        // now finds a camera and succeeds.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        assertTrue(PermissionHelper.hasPermissions(activity, Manifest.permission.CAMERA));
        // A microphone that delivers no audio does not count.
        assertFalse(PermissionManager.getInstance().isGranted(activity, Manifest.permission.RECORD_AUDIO));
        // Other permissions ask the system.
        assertFalse(PermissionManager.getInstance().areAllGranted(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CALENDAR}));
    }
}
