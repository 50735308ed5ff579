/*
 * Initializes the utilcode helpers and Fresco once per process, before any of the app's activities
 * are created.
 */
package com.pribevel.rootapp;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // utilcode 的 AppUtils/Utils 需要先拿到 Application
        Utils.init(this);
        Fresco.initialize(this);
    }
}
