/*
 * Launches the permission activity with a bundle of wanted permissions and checks which ones it
 * asks for. It also checks that the activity finishes once the answer arrives, or at once when
 * there is nothing to ask.
 */
package com.bytedance.android.xr.common.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.android.xr.common.permission.impl.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** The call permission screen asks only for what is not granted yet, and closes when answered. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestActivityTest {

    /**
     * Permission names go in a string list under key_request_permissions, inside a bundle stored
     * under key_bundle.
     */
    private static Intent request(String... permissions) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("key_request_permissions", new ArrayList<>(Arrays.asList(permissions)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionRequestActivity.class);
        intent.putExtra("key_bundle", bundle);
        return intent;
    }

    @Test
    public void asksForMissingPermissionsThenCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is already granted, so of CAMERA and RECORD_AUDIO only RECORD_AUDIO should be
        // requested.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PermissionRequestActivity> controller =
                Robolectric.buildActivity(PermissionRequestActivity.class, request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)).setup();
        PermissionRequestActivity activity = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // The activity stays open while the request is pending.
        assertFalse(activity.isFinishing());

        // Answering the single asked permission with a grant finishes the activity.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        // The remaining lifecycle steps are run so the activity is torn down.
        controller.pause().stop().destroy();
    }

    @Test
    public void closesAtOnceWhenAllGrantedOrNothingAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With every wanted permission granted, setup finishes the activity without issuing any
        // request.
        PermissionRequestActivity granted = Robolectric.buildActivity(PermissionRequestActivity.class, request(Manifest.permission.CAMERA)).setup().get();
        assertTrue(granted.isFinishing());
        assertTrue(shadowOf(granted).getLastRequestedPermission() == null);

        Intent noBundle = new Intent(RuntimeEnvironment.getApplication(), PermissionRequestActivity.class);
        // An intent without the bundle also finishes at once.
        assertTrue(Robolectric.buildActivity(PermissionRequestActivity.class, noBundle).setup().get().isFinishing());
    }
}
