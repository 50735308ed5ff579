package com.pribevel.rootapp;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which has no native library folder for Fresco's SoLoader.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Must come before super.onCreate, because Fresco.initialize there goes through SoLoader.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
