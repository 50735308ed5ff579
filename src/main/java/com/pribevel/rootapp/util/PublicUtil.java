/*
 * Static helpers that read from the application registered by Utils.init: the app's name and
 * string meta-data of the manifest's application element.
 */
package com.pribevel.rootapp.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

public class PublicUtil {

    public static String getAppName() {
        return AppUtils.getAppName();
    }

    /**
     * 读取清单文件中 application 的 meta-data
     */
    public static String metadata(String key) {
        Application app = Utils.getApp();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Yields null when the application has no meta-data, when the key has no string entry,
            // or when the package lookup fails.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
