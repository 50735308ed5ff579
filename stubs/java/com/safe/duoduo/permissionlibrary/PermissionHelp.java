// Stand-in for the maker's permission helper (not served by any registry): asks the system for the
// permissions not yet granted and reports whether all of them already were.
package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelp {

    public interface OnGrantedListener {
        void onComplete(boolean allGranted);
    }

    public static void requestPermissons(Activity activity, OnGrantedListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
        listener.onComplete(missing.isEmpty());
    }
}
