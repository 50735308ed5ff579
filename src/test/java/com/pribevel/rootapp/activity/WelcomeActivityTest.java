/*
 * Robolectric tests of the splash screen. When both permissions are granted, the skip view counts
 * down. On a first run the screen then opens the user agreement, and on a later run a click on
 * skip opens the main screen. When the permissions are missing, the screen asks for both; once it
 * resumes, it hides the skip view and opens the agreement. Each test reads started activities from
 * the shadow, where each getNextStartedActivity call takes the next intent off the queue and gives
 * null when none is left.
 */
package com.pribevel.rootapp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribevel.rootapp.Host;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Grants both permissions before setupActivity runs the lifecycle, so the splash finds nothing
     * to request and goes straight to its countdown.
     */
    private WelcomeActivity startGranted() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        View skip = activity.findViewById(R.id.skip_view);
        // Hands Host.waitFor the condition that the skip view is visible, which is how the tests
        // know the countdown has begun.
        Host.waitFor(() -> skip.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void firstRunCountsDownToTheAgreement() throws Exception {
        WelcomeActivity activity = startGranted();
        assertEquals("版本:1.0", ((TextView) activity.findViewById(R.id.txtversiton)).getText().toString());
        // Robolectric's main looper is paused, so timers advance only when a test idles it. The
        // text starts at 5.
        assertEquals("点击跳过 5", ((TextView) activity.findViewById(R.id.skip_view)).getText().toString());
        // Moves the looper clock on 2 s and runs each post that falls due. That takes the count
        // from 5 to 3, one per second, and nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("点击跳过 3", ((TextView) activity.findViewById(R.id.skip_view)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Three more seconds make 5 s in all, the end of the countdown, so the screen starts the
        // agreement by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 in getIntExtra means the check fails if the extra is missing and the
        // constant is not 0.
        assertEquals(UserAgreementActivity.USER_AGREEMENT_AND_PRIVACY_POLICY, next.getIntExtra("type", 0));
    }

    @Test
    public void skipOnALaterRunOpensTheMainScreenAtOnce() throws Exception {
        // Stored before the activity is created, so the splash reads this as a later run.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setBooleanPreference("isFirstLogin", false);
        WelcomeActivity activity = startGranted();
        // No looper time passes before the click, so the main screen is started at once rather
        // than at the end of the countdown.
        activity.findViewById(R.id.skip_view).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void deniedPermissionsGoOnWithoutTheAd() throws Exception {
        // Unlike startGranted, no permission is granted here, so setup triggers the system
        // request.
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = splash.get();
        // Both permissions are missing, so the request lists 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // Robolectric records the permission request as a started activity with this action, and
        // nothing else has been started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the user denies in the system's permission dialog, then the splash resumes
        splash.pause().resume();
        // After the resume, with the permissions still not granted, the countdown never appears
        // and the agreement opens directly.
        assertEquals(View.GONE, activity.findViewById(R.id.skip_view).getVisibility());
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
