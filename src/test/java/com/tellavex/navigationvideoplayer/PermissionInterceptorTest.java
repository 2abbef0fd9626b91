/*
 * Covers two paths of the permission handling. One request through XXPermissions checks that
 * grants and denials reach the caller's callback separately and that no dialog is shown. The other
 * calls PermissionInterceptor.getPermissionHint directly and compares its text with the formatted
 * strings.
 */
package com.tellavex.navigationvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionInterceptorTest {

    @Test
    public void grantsAndDenialsReachTheCallerWithoutHint() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // Storage is granted up front, while fine location is denied but may still show a
        // rationale. The callback therefore gets all=false, and the denial is not permanent
        // (never=false).
        shadowOf(activity.getApplication()).grantPermissions(Permission.READ_EXTERNAL_STORAGE);
        shadowOf(activity.getPackageManager())
                .setShouldShowRequestPermissionRationale(Permission.ACCESS_FINE_LOCATION, true);
        List<String> calls = new ArrayList<>();

        XXPermissions.with(activity)
                .permission(Permission.READ_EXTERNAL_STORAGE, Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        calls.add("granted " + permissions + " all=" + all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        calls.add("denied " + permissions + " never=" + never);
                    }
                });

        assertEquals(Arrays.asList("granted [" + Permission.READ_EXTERNAL_STORAGE + "] all=false",
                "denied [" + Permission.ACCESS_FINE_LOCATION + "] never=false"), calls);
        // A denial that can still be asked again opens no hint dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void hintNamesEachDeniedGroupOnce() {
        Context context = RuntimeEnvironment.getApplication();
        PermissionInterceptor interceptor = new PermissionInterceptor();
        String fail = context.getString(R.string.common_permission_fail);

        // A null list, an empty list and a list holding only an unlisted permission all give the
        // plain failure text.
        assertEquals(fail, interceptor.getPermissionHint(context, null));
        assertEquals(fail, interceptor.getPermissionHint(context, Collections.<String>emptyList()));
        assertEquals(fail, interceptor.getPermissionHint(context,
                Collections.singletonList("android.permission.CAMERA")));
        // Storage is named once for its two permissions and CAMERA adds nothing. With coarse
        // location present, the text shows only "location" and no separate background entry. The
        // names are joined by commas, with a trailing space.
        assertEquals(context.getString(R.string.common_permission_fail_fmt, "storage,location "),
                interceptor.getPermissionHint(context, Arrays.asList(Permission.READ_EXTERNAL_STORAGE,
                        Permission.ACCESS_BACKGROUND_LOCATION, Permission.MANAGE_EXTERNAL_STORAGE,
                        "android.permission.CAMERA", Permission.ACCESS_COARSE_LOCATION)));
        // Alone, background location gets its own name.
        assertEquals(context.getString(R.string.common_permission_fail_fmt, "background location "),
                interceptor.getPermissionHint(context,
                        Collections.singletonList(Permission.ACCESS_BACKGROUND_LOCATION)));
    }
}
