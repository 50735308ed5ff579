// Stand-in for the config SDK's public config (the SDK is not served by any registry).
package com.yingyongduoduo.ad.bean;

public class PublicConfigBean {
    public String fenxiangInfo;
    public boolean isfenxiang;
}
