/*
 * Listener of the TedPermission replacement (see e): the library is not served here in the form
 * the app calls. a() is called when every asked permission is granted, a(denied) otherwise.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface b_2 {
    void a();

    void a(ArrayList<String> deniedPermissions);
}
