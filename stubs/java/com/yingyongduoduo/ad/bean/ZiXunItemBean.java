// Stand-in for the config SDK's news tab (the SDK is not served by any registry).
package com.yingyongduoduo.ad.bean;

import java.util.List;

public class ZiXunItemBean {
    private String tabName;
    private String icon;
    private String selIcon;
    private List<ZiXunListItemBean> list;

    public ZiXunItemBean(String tabName, String icon, String selIcon, List<ZiXunListItemBean> list) {
        this.tabName = tabName;
        this.icon = icon;
        this.selIcon = selIcon;
        this.list = list;
    }

    public String getTabName() {
        return tabName;
    }

    public String getIcon() {
        return icon;
    }

    public String getSelIcon() {
        return selIcon;
    }

    public List<ZiXunListItemBean> getList() {
        return list;
    }
}
