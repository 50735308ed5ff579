/*
 * Robolectric tests of the root run started from the main screen and of the task run by
 * RootService. setUp binds the service through Host and builds MainActivity. stopRoot then stops
 * the task and waits until the service reports it is not running, so no task carries into the next
 * test. The tests cover an unpaid run that stops at the pay screen and continues once the payment
 * flag is stored, starting, stopping and restarting through the interface, and ending the task by
 * destroying the service.
 */
package com.pribevel.rootapp.fragment;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribevel.rootapp.Host;
import com.pribevel.rootapp.IRootService;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.activity.MainActivity;
import com.pribevel.rootapp.activity.RootPayActivity;
import com.pribevel.rootapp.service.RootService;
import com.pribevel.rootapp.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private IRootService service;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        service = Host.bindRootService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get().getMainLooper()).idle();
    }

    @After
    public void stopRoot() throws Exception {
        service.stopRoot();
        Host.waitFor(() -> !isRunning());
    }

    /**
     * Rethrows any exception from the interface call unchecked, so a failed call ends the wait
     * with an error instead of reading as not running.
     */
    private boolean isRunning() {
        try {
            return service.isRootRunning();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the text of a view by id in the current activity; the view must be a TextView.
     */
    private String text(int id) {
        return ((TextView) main.get().findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidRootStopsAtThePayScreenAndGoesOnOncePaid() throws Exception {
        MainActivity activity = main.get();
        ProgressBar progress = activity.findViewById(R.id.rootProgress);
        activity.findViewById(R.id.btRoot).performClick();
        // The first step's message appears with a maximum of 6 and progress 1, so the run counts
        // six steps and has reached the first.
        Host.waitFor(() -> text(R.id.rootMessage).equals("正在检测设备..."));
        assertEquals(6, progress.getMax());
        assertEquals(1, progress.getProgress());

        // peekNextStartedActivity leaves the intent in the queue, so the next line can still take
        // it.
        Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RootPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("初始化完成！", text(R.id.rootMessage));
        // All 6 steps are done before the pay screen opens.
        assertEquals(6, progress.getProgress());
        // A real-time pause lets work from other threads post to the main looper, and the idle
        // then runs it; after that the percent text is empty.
        Thread.sleep(1500);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("", text(R.id.rootPercent));

        // the pay screen stored the payment; coming back hands it to the service
        new PreferenceUtils(activity).setBooleanPreference("searchPay", true);
        // Pausing and resuming brings the screen back with the stored flag.
        main.pause().resume();
        Host.waitFor(() -> text(R.id.rootPercent).equals("0%"));
        // After payment the progress bar switches from 6 steps to a percent scale of 100, starting
        // at 0%.
        assertEquals(100, progress.getMax());
        assertTrue(text(R.id.rootMessage).contains("root"));
    }

    @Test
    public void serviceAnswersForItsTask() throws Exception {
        // Starts not running because the previous test's stopRoot waited for the task to end.
        assertFalse(service.isRootRunning());
        service.startRoot();
        Host.waitFor(this::isRunning);
        service.stopRoot();
        Host.waitFor(() -> !isRunning());
        service.restartRoot();
        Host.waitFor(this::isRunning);
    }

    @Test
    public void destroyingTheServiceEndsItsTask() throws Exception {
        // A separate service instance, created but never bound through the system; asInterface
        // wraps the binder that onBind returns for an empty intent.
        ServiceController<RootService> controller = Robolectric.buildService(RootService.class).create();
        IRootService root = IRootService.Stub.asInterface(controller.get().onBind(new Intent()));
        root.startRoot();
        // Idling the main looper runs the start before the check.
        shadowOf(main.get().getMainLooper()).idle();
        assertTrue(root.isRootRunning());
        // The task is expected to have ended when destroy returns, with no wait.
        controller.destroy();
        assertFalse(root.isRootRunning());
    }
}
