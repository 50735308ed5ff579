// Stand-in for the config SDK (not served by any registry): fetches the public config and the news
// tabs as JSON from the base address in the system property "appconfig.url" (default
// http://localhost:8080/): publicconfig.json and zixun.json, whose shapes the README gives.
package com.yingyongduoduo.ad.config;

import android.content.Context;

import com.yingyongduoduo.ad.bean.PublicConfigBean;
import com.yingyongduoduo.ad.bean.ZiXunItemBean;
import com.yingyongduoduo.ad.bean.ZiXunListItemBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    public static PublicConfigBean publicConfigBean;
    public static List<ZiXunItemBean> ziXunBeans = new ArrayList<>();

    public static void initPublicConfigJson(Context context) {
        try {
            JSONObject json = new JSONObject(fetch("publicconfig.json"));
            PublicConfigBean bean = new PublicConfigBean();
            bean.fenxiangInfo = json.optString("fenxiangInfo", null);
            bean.isfenxiang = json.optBoolean("isfenxiang");
            publicConfigBean = bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initzixunJson(Context context) {
        try {
            JSONArray tabs = new JSONArray(fetch("zixun.json"));
            List<ZiXunItemBean> beans = new ArrayList<>();
            for (int i = 0; i < tabs.length(); i++) {
                JSONObject tab = tabs.getJSONObject(i);
                List<ZiXunListItemBean> list = new ArrayList<>();
                JSONArray pages = tab.optJSONArray("list");
                for (int j = 0; pages != null && j < pages.length(); j++) {
                    JSONObject page = pages.getJSONObject(j);
                    list.add(new ZiXunListItemBean(page.optString("title"), page.optString("url")));
                }
                beans.add(new ZiXunItemBean(tab.optString("tabName"), tab.optString("icon"), tab.optString("selIcon"), list));
            }
            ziXunBeans = beans;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isFengxiang() {
        return publicConfigBean != null && publicConfigBean.isfenxiang;
    }

    private static String fetch(String name) throws Exception {
        URL url = new URL(System.getProperty("appconfig.url", "http://localhost:8080/") + name);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
