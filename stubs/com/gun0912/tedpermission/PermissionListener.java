/*
 * Listener of the TedPermission replacement (see TedPermission): the library is not served here
 * in the form the app calls. onPermissionGranted() is called when every asked permission is
 * granted, onPermissionDenied(denied) otherwise.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
