/*
 * Robolectric tests for UserAgreementActivity, each started with a chosen type extra. In the
 * combined agreement-and-policy mode the asset page loads with the bottom bar visible. Accepting
 * there stores isFirstLogin false, opens MainActivity and finishes; rejecting finishes and leaves
 * the flag alone. The privacy mode hides the bar and registers a JavaScript interface whose name
 * getters the test calls.
 */
package com.pribevel.rootapp.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {

    private UserAgreementActivity start(int type) {
        // Builds an explicit intent with the type extra and runs the activity through the full
        // create, start and resume setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
    }

    @Test
    public void agreeingOnTheFirstRunIsStoredAndOpensTheMainScreen() {
        UserAgreementActivity activity = start(UserAgreementActivity.USER_AGREEMENT_AND_PRIVACY_POLICY);
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertEquals("file:///android_asset/user_agreement_and_privacy_policy.html", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llBottom).getVisibility());

        activity.findViewById(R.id.btCommit).performClick();
        // The default true comes back only when the key is absent, so false proves accepting
        // stored the flag.
        assertFalse(new PreferenceUtils(activity).getBooleanPreference("isFirstLogin", true));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rejectingCloses() {
        UserAgreementActivity activity = start(UserAgreementActivity.USER_AGREEMENT_AND_PRIVACY_POLICY);
        activity.findViewById(R.id.btReject).performClick();
        assertTrue(activity.isFinishing());
        // Still true: rejecting stored no false value.
        assertTrue(new PreferenceUtils(activity).getBooleanPreference("isFirstLogin", true));
    }

    @Test
    public void privacyPageHasNoButtonsAndGetsTheNamesFromTheApp() {
        UserAgreementActivity activity = start(UserAgreementActivity.PRIVACY_POLICY);
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertEquals("file:///android_asset/privacy_policy.html", web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.llBottom).getVisibility());
        // Fetches the object that was added with addJavascriptInterface under DuanZiObject and
        // calls its getters directly.
        UserAgreementActivity.JsInterface names = (UserAgreementActivity.JsInterface) web.getJavascriptInterface("DuanZiObject");
        assertEquals("ROOT", names.getAppName());
        assertEquals("Pribevel", names.getCompanyName());
    }
}
