// Stand-in for the ad SDK's ad control (ads are not rebuilt): the splash shows nothing and counts
// 5 s down, banners leave their slot empty, the exit ad just finishes the activity.
package com.yingyongduoduo.ad;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yingyongduoduo.ad.interfaceimpl.KPAdListener;

public class ADControl {

    private CountDownTimer countDown;

    public void ShowKp(Activity activity, RelativeLayout adLayout, TextView skipView, final KPAdListener listener) {
        listener.onAdPresent();
        countDown = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onAdTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onAdDismissed();
            }
        }.start();
    }

    public void destroyView() {
        if (countDown != null) countDown.cancel();
    }

    public void addBannerAd(LinearLayout adLayout, Activity activity) {
    }

    public void showTPAD(Activity activity) {
        activity.finish();
    }
}
