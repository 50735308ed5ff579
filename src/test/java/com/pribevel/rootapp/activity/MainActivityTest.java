/*
 * Robolectric tests of MainActivity's bottom tabs, back key, options menu, and info and manage
 * tabs. setUp registers RootService's binder with the shadow application before setting up the
 * activity, so HomeFragment's bindService connects. shown idles the main looper so pending
 * fragment transactions finish, then returns the first non-hidden fragment of a type. tabColor
 * reads a tab's label color to tell which tab is selected.
 */
package com.pribevel.rootapp.activity;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribevel.rootapp.Host;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.fragment.HomeFragment;
import com.pribevel.rootapp.fragment.InfoFragment;
import com.pribevel.rootapp.fragment.PermissonFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> main;
    private MainActivity activity;
    private ViewGroup bottom;

    @Before
    public void setUp() {
        // Must come before setup, since HomeFragment binds the service in its onCreate.
        Host.bindRootService();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        bottom = activity.findViewById(R.id.bottom_layout);
    }

    private Fragment shown(Class<? extends Fragment> type) {
        // Fragment transactions are committed asynchronously, so idling first lets the lookup see
        // the latest tab switch.
        shadowOf(activity.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Pages switched away from may remain in the manager while hidden, so only the visible
            // one counts.
            if (type.isInstance(fragment) && !fragment.isHidden()) return fragment;
        }
        return null;
    }

    private int tabColor(int index) {
        return ((TextView) bottom.getChildAt(index).findViewById(R.id.itemText)).getCurrentTextColor();
    }

    @Test
    public void tabsSwitchPagesAndBackLeaves() {
        assertTrue(shown(HomeFragment.class) != null);
        // The asserts below treat 0xffff7e00 as the selected label color and 0xffa5a5a5 as the
        // unselected one.
        assertEquals(0xffff7e00, tabColor(0));

        bottom.getChildAt(1).performClick();
        assertTrue(shown(PermissonFragment.class) != null);
        assertTrue(shown(HomeFragment.class) == null);
        assertEquals(0xffff7e00, tabColor(1));
        assertEquals(0xffa5a5a5, tabColor(0));

        // Back from a switched tab finishes the activity rather than returning to the home tab.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenShowsOneTab() {
        // Selects the third tab before recreating, so the count below catches restored pages that
        // would all show at once.
        bottom.getChildAt(2).performClick();
        activity = main.recreate().get();
        int visible = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) visible++;
        }
        assertEquals(1, visible);
        // After recreation the home page is the one shown, not the tab picked before.
        assertTrue(shown(HomeFragment.class) != null);
    }

    @Test
    public void menuOpensSettingsAndAboutWithRewardsHidden() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The two reward items exist in the inflated menu but must not be visible.
        assertFalse(menu.findItem(R.id.action_dashang).isVisible());
        assertFalse(menu.findItem(R.id.action_dashang2).isVisible());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // about screen's start.
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoTabShowsThePhone() {
        bottom.getChildAt(2).performClick();
        String info = ((TextView) shown(InfoFragment.class).getView()).getText().toString();
        // Compares against the same Build fields the fragment reads, so it holds for whatever
        // device Robolectric emulates.
        assertTrue(info.contains(Build.BRAND) && info.contains(Build.MODEL) && info.contains(Build.VERSION.RELEASE));
    }

    @Test
    public void manageTabOpensProtect() {
        bottom.getChildAt(1).performClick();
        // The manage page's root view is the clickable text, so clicking it is the tap.
        shown(PermissonFragment.class).getView().performClick();
        assertEquals(ProtectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
