/*
 * Robolectric tests for the about, protect, settings and pay screens. row expects the layout root
 * to hold its rows as direct TextView children and finds one by exact text or throws. clickOpens
 * clicks a row, checks the started activity's class and returns the intent for extra checks.
 * unpaid resets Billing after each test, so a paid state cannot carry into the next.
 */
package com.pribevel.rootapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.rootapp.R;

import com.pribevel.rootapp.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About, protect, settings and pay: screens of rows that each do one thing.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void unpaid() {
        Billing.setPaidForTest(false);
    }

    /** The row of the screen's layout that shows the text. */
    private static View row(Activity activity, String text) {
        // android.R.id.content holds the inflated layout as its first child; only that child's
        // direct TextView children are searched, not nested ones.
        ViewGroup rows = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row instanceof TextView && text.equals(((TextView) row).getText().toString())) return row;
        }
        // The error message is the text searched for, so a failure names the missing row.
        throw new AssertionError(text);
    }

    private static Intent clickOpens(Activity activity, String text, Class<?> screen) {
        row(activity, text).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aboutShowsTheVersionPrivacyAndAnExitQuestion() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // The type extra 0 would only come back as the default when the extra is missing, so 2
        // proves the privacy page was asked for.
        assertEquals(2, clickOpens(about, "隐私政策", UserAgreementActivity.class).getIntExtra("type", 0));

        row(about, "退出软件").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Checks the labels by role: the negative button carries 是 and the positive one 否.
        assertEquals("是", ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("否", ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void protectItemsAskForRootFirst() {
        ProtectActivity protect = Robolectric.setupActivity(ProtectActivity.class);
        row(protect, "悬浮窗管理").performClick();
        // Without root, a protect row only shows the toast asking to root first.
        assertEquals("请ROOT后使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenAgreementPrivacyAndAbout() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(1, clickOpens(setting, "用户协议", UserAgreementActivity.class).getIntExtra("type", 0));
        assertEquals(2, clickOpens(setting, "隐私政策", UserAgreementActivity.class).getIntExtra("type", 0));
        clickOpens(setting, "关于软件", AboutActivity.class);
    }

    @Test
    public void payStoresOnlyACompletedPayment() {
        RootPayActivity pay = Robolectric.setupActivity(RootPayActivity.class);
        PreferenceUtils preferences = new PreferenceUtils(pay);
        // With Billing unpaid, the click must leave searchPay false and the screen open.
        row(pay, "支付").performClick();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.getBooleanPreference("searchPay", false));
        assertFalse(pay.isFinishing());

        // Makes the next pay call succeed; unpaid in @After turns it off again.
        Billing.setPaidForTest(true);
        row(pay, "支付").performClick();
        // A separate PreferenceUtils on the same file sees the value that apply stored.
        assertTrue(preferences.getBooleanPreference("searchPay", false));
        assertTrue(pay.isFinishing());
    }
}
