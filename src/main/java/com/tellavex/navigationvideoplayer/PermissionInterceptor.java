/*
 * Hooks into XXPermissions request results: grants and denials go straight to the caller's
 * callback. When a denial carries the never flag, a dialog explains which permissions are missing
 * and offers to open the permission settings page through XXPermissions. The dialog text maps the
 * denied permissions to storage and location hint strings and merges duplicates into one formatted
 * message.
 */
package com.tellavex.navigationvideoplayer;

import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public final class PermissionInterceptor implements IPermissionInterceptor {
@Override
public void grantedPermissions(FragmentActivity activity, OnPermissionCallback callback, List<String> allPermissions, boolean all) {
        // Forwards the result unchanged; a grant adds no UI here.
        callback.onGranted(allPermissions, all);
        }

@Override
public void deniedPermissions(FragmentActivity activity, OnPermissionCallback callback, List<String> deniedList, boolean never) {
        // The callback is told first, so the dialog appears after whatever the caller does with
        // the denial; a denial without the never flag shows nothing extra.
        callback.onDenied(deniedList, never);
        if (never) {
        showPermissionDialog(activity, deniedList);
        }
        }

    /**
     * 显示提示对话框
     *
     * @param permissions           显示拒绝的权限
     */
    protected void showPermissionDialog(FragmentActivity activity, List<String> permissions) {

        // Touches outside the dialog do not dismiss it; the positive button dismisses it and then
        // opens the permission page for the same denied list.
        new MaterialDialog.Builder(activity)
                .canceledOnTouchOutside(false)
                .title(R.string.permission_hint)
                .positiveColor(Color.BLUE)
                .content(getPermissionHint(activity, permissions))
                .positiveText("授权")
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();

                        XXPermissions.startPermissionActivity(activity, permissions);

                    }
                })
                .show();

    }

    /**
     * 根据权限获取提示
     *
     */
    protected String getPermissionHint(Context context, List<String> permissions) {
        // Null or empty input skips all matching and returns the generic failure text.
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail);
        }
        List<String> hints = new ArrayList<>();
        for (String permission : permissions) {
            // Each recognised permission adds its hint once; unmatched permissions fall to default
            // and add nothing.
            switch (permission) {
                case Permission.MANAGE_EXTERNAL_STORAGE:
                case Permission.READ_EXTERNAL_STORAGE:
                case Permission.WRITE_EXTERNAL_STORAGE: {
                    String hint = context.getString(R.string.hint_permission_storage);
                    if (!hints.contains(hint)) {
                        hints.add(hint);
                    }
                    break;
                }
                case Permission.ACCESS_FINE_LOCATION:
                case Permission.ACCESS_COARSE_LOCATION:
                case Permission.ACCESS_BACKGROUND_LOCATION: {
                    String hint;
                    // The choice looks at the whole list, not the current entry:
                    // [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] gives the general
                    // location hint for both entries, added once, while
                    // [ACCESS_BACKGROUND_LOCATION] alone gives the background hint.
                    if (permissions.contains(Permission.ACCESS_FINE_LOCATION)|| permissions.contains(Permission.ACCESS_COARSE_LOCATION)) {
                        hint = context.getString(R.string.common_permission_location);
                    }else
                    {
                        hint = context.getString(R.string.common_permission_location_background);
                    }
                    if (!hints.contains(hint)) {
                        hints.add(hint);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Hints are joined with commas, a trailing space is added, and the result fills the format
        // string; storage plus location gives "storageHint,locationHint " as the argument. A list
        // of only unrecognised permissions leaves hints empty and falls through to the generic
        // text.
        if (!hints.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String hint : hints) {
                if (builder.length() == 0) {
                    builder.append(hint);
                } else {
                    builder.append(",");
                    builder.append(hint);
                }
            }
            builder.append(" ");
            return context.getString(R.string.common_permission_fail_fmt, builder.toString());
        }
        return context.getString(R.string.common_permission_fail);
    }
}
