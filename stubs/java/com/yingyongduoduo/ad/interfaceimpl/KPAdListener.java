// Stand-in for the ad SDK's splash listener (the SDK is not served by any registry).
package com.yingyongduoduo.ad.interfaceimpl;

public interface KPAdListener {
    void onAdClick();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String message);

    void onAdTick(long millisUntilFinished);
}
