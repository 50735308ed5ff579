// Stand-in for the maker's permission helper (not served by any registry): asks the system once per
// screen for the permissions not yet granted; the screen's next call, when it resumes after the
// system's dialog, reports whether all of them are granted.
package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class PermissionHelp {

    private static final Set<Activity> asked = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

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
        if (!missing.isEmpty() && asked.add(activity)) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
            return;
        }
        listener.onComplete(missing.isEmpty());
    }
}
