/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves: only the
 * members this app calls. Receives the outcome of every request.
 */
package com.hjq.permissions;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

public interface IPermissionInterceptor {
    void grantedPermissions(FragmentActivity activity, OnPermissionCallback callback, List<String> allPermissions, boolean all);

    void deniedPermissions(FragmentActivity activity, OnPermissionCallback callback, List<String> deniedList, boolean never);
}
