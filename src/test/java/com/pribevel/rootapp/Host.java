package com.pribevel.rootapp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.pribevel.rootapp.service.RootService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part that Robolectric leaves to the tests: time passing for work on other threads,
 * and the system binding the app's own RootService.
 */
public class Host {

    /** Runs the main looper until the condition holds (work from other threads arrives), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep followed by draining the main looper, about 10 s, so
        // results posted from other threads get handled.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    /** Creates RootService and hands its binder to whoever binds it. */
    public static IRootService bindRootService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, RootService.class);
        // The service is created directly. Its binder is registered for the component, so a later
        // bindService in app code receives it. Call this before the app binds.
        IBinder binder = Robolectric.buildService(RootService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        return IRootService.Stub.asInterface(binder);
    }
}
