/*
 * Robolectric tests of the news screen, whose tabs and pages come from JSON served over local
 * HTTP. Before each test a local server serves the two config files and the system property points
 * AppConfig at it. Both configs are loaded before the activity is built, so the activity sees the
 * loaded tabs, and the main looper is then idled. page() and web() find the WebView of a page in
 * the visible tab. The tests check bottom entries, titles, loading a page only once it is shown,
 * tab switching, the share intent, the exit dialog and recreation.
 */
package com.pribevel.rootapp.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.fragment.ZiXunFragment;
import com.sun.net.httpserver.HttpServer;
import com.yingyongduoduo.ad.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZiXunActivityTest {

    private HttpServer server;
    /**
     * Kept besides the activity so the recreate test can drive the same controller.
     */
    private ActivityController<ZiXunActivity> zixun;
    private ZiXunActivity activity;

    @Before
    public void loadConfigFromServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The first tab has two pages and the second has none, which gives two bottom entries and
        // an empty tab.
        serve("/zixun.json", "[{\"tabName\":\"新闻\",\"list\":[{\"title\":\"头条\",\"url\":\"https://example.com/a\"},"
                + "{\"title\":\"科技\",\"url\":\"https://example.com/b\"}]},{\"tabName\":\"视频\",\"list\":[]}]");
        serve("/publicconfig.json", "{\"fenxiangInfo\":\"好东西\",\"isfenxiang\":true}");
        server.start();
        // The base must end in a slash because AppConfig appends the file name to it as is.
        System.setProperty("appconfig.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        AppConfig.initPublicConfigJson(RuntimeEnvironment.getApplication());
        AppConfig.initzixunJson(RuntimeEnvironment.getApplication());
        // The activity must be built after both configs are loaded, or it would find no tabs.
        zixun = Robolectric.buildActivity(ZiXunActivity.class).setup();
        activity = zixun.get();
        shadowOf(activity.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        // Stops at once; clearing the property keeps a stale port from reaching later test
        // classes.
        server.stop(0);
        System.clearProperty("appconfig.url");
    }

    /**
     * Registers a handler that answers every request on the path with status 200 and the fixed
     * body.
     */
    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is in UTF-8 bytes, not characters: "新闻" is 2 characters but 6 bytes, so
            // body.length() would cut the Chinese bodies short.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    /**
     * Takes the first fragment that is not hidden as the current tab, casts it to ZiXunFragment
     * and asks its pager adapter for the page at index; gives null when every fragment is hidden.
     */
    private Fragment page(int index) {
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) return ((ZiXunFragment) tab).getAdapter().getItem(index);
        }
        return null;
    }

    /**
     * Depth-first search that returns the first WebView in the tree under view, or null when there
     * is none.
     */
    private static WebView web(View view) {
        if (view instanceof WebView) return (WebView) view;
        // The instanceof test runs before each cast, so a plain view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = web(((ViewGroup) view).getChildAt(i));
            if (web != null) return web;
        }
        return null;
    }

    @Test
    public void oneTabAnEntryWithPagesLoadedWhenShown() {
        ViewGroup bottom = activity.findViewById(R.id.bottom_layout);
        // One bottom entry per tab, and the activity takes its title from the first tab.
        assertEquals(2, bottom.getChildCount());
        assertEquals("视频", ((TextView) bottom.getChildAt(1).findViewById(R.id.itemText)).getText().toString());
        assertEquals("新闻", activity.getTitle().toString());
        assertEquals("https://example.com/a", shadowOf(web(page(0).getView())).getLastLoadedUrl());
        // Page 1 exists but has no WebView yet, because pages load only when shown.
        assertNull(web(page(1).getView()));

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(activity.getMainLooper()).idle();
        // Once the pager moves to page 1 and the looper runs, that page gets its WebView and loads
        // its URL.
        assertEquals("https://example.com/b", shadowOf(web(page(1).getView())).getLastLoadedUrl());

        // Clicking the second entry shows the video tab, whose list is empty, so the test expects
        // null for page 0.
        bottom.getChildAt(1).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("视频", activity.getTitle().toString());
        assertNull(page(0));
    }

    @Test
    public void shareSendsThePageAndBackAsksToLeave() {
        // The share text must start with fenxiangInfo from the public config and contain the URL
        // of the shown page.
        page(0).getView().findViewById(R.id.btn_fenxiang).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("好东西"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.com/a"));

        // Back does not leave at once but first asks for confirmation.
        activity.onBackPressed();
        assertEquals("确定退出资讯？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aRecreatedScreenShowsOneTab() {
        // After recreation there must be exactly one tab fragment, so no tab is added twice by the
        // restored fragments and the new ones, and page 0 loads again.
        activity = zixun.recreate().get();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("https://example.com/a", shadowOf(web(page(0).getView())).getLastLoadedUrl());
    }
}
