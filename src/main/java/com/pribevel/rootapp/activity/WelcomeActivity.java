/*
 * Splash screen that shows the version name and asks for storage and phone-state permissions on
 * each resume. If both are granted, it loads ad config on a worker thread and then shows a splash
 * ad; if either is refused, it leaves at once. Ad dismissal, ad failure, tapping the skip label
 * and permission refusal all go through jump. That method sends a first-time user to the combined
 * agreement page and anyone else to MainActivity, then finishes this activity. isFirstLogin is
 * read from preferences once in onCreate and is cleared only when the agreement page's accept
 * button is pressed.
 */
package com.pribevel.rootapp.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PreferenceUtils;
import com.yingyongduoduo.ad.ADControl;
import com.yingyongduoduo.ad.config.AppConfig;
import com.yingyongduoduo.ad.interfaceimpl.KPAdListener;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 引导页
 */
public class WelcomeActivity extends AppCompatActivity {
    private RelativeLayout adLayout;
    private TextView skipView;

    private ADControl adControl;
    /**
     * Format for the countdown label; the %d receives whole seconds computed in onAdTick.
     */
    private String SKIP_TEXT = "点击跳过 %d";

    private PreferenceUtils preferenceUtils;
    private TextView txtversiton;

    /**
     * Ad callbacks. Both dismissal and failure end the splash through jump, and the skip label is
     * made visible only once an ad is presented.
     */
    private KPAdListener listener = new KPAdListener() {
        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdPresent() {
            if (skipView != null) {
                skipView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdDismissed() {
            jump();
        }

        @Override
        public void onAdFailed(String message) {
            jump();
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            // Rounds a float division, e.g. 2600 ms gives 2.6 and shows 3, while 1499 ms gives
            // 1.499 and shows 1.
            skipView.setText(String.format(SKIP_TEXT,
                    Math.round(millisUntilFinished / 1000f)));
        }
    };

    /**
     * 3 core threads, at most 5, extra idle threads dropped after 1 second, and a queue of up to
     * 128 tasks. initAD submits one task per load, and onDestroy shuts the pool down.
     */
    private ThreadPoolExecutor executorService = new ThreadPoolExecutor(3, 5, 1, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(128));

    private boolean isFirstLogin = true;

    /**
     * True while a config load is queued or running, so repeated onResume calls do not start
     * parallel loads.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        adControl = new ADControl();
        preferenceUtils = new PreferenceUtils(this);
        // Read once per launch; the default of true sends a fresh install to the agreement page.
        isFirstLogin = preferenceUtils.getBooleanPreference("isFirstLogin", true);
        initView();
    }

    private void initAD() {
        // 正在加载时不重复加载
        if (loading.get()) {
            return;
        }
        loading.set(true);
        // Config loading runs off the main thread, but ShowKp works on views, so it is posted back
        // to the UI thread.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                AppConfig.initPublicConfigJson(WelcomeActivity.this);
                AppConfig.initzixunJson(WelcomeActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adControl.ShowKp(WelcomeActivity.this, adLayout, skipView, listener);
                    }
                });
                // Cleared as soon as ShowKp is posted; it does not wait for the ad itself to
                // appear or finish.
                loading.set(false);
            }
        });

    }

    /**
     * 初始化view布局中控件并添加点击事件
     */
    private void initView() {
        adLayout = findViewById(R.id.ad_layout);
        skipView = findViewById(R.id.skip_view);
        txtversiton = findViewById(R.id.txtversiton);
        // getPackageInfo throws if the package is not found. The catch then only logs and leaves
        // the label as it was.
        try {
            txtversiton.setText("版本:" + getVersionName(WelcomeActivity.this, getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tapping the countdown label ends the splash through the same jump as the ad callbacks.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump();
            }
        });
    }

    /**
     * 获取指定包名的版本名
     */
    private String getVersionName(Context context, String packName)
            throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // 0表示不附加额外信息
        PackageInfo packInfo = packageManager.getPackageInfo(packName, 0);
        return packInfo.versionName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the permission dialog. Full grant loads
        // and shows the ad, and any refusal skips the ad and moves on.
        PermissionHelp.requestPermissons(this, new PermissionHelp.OnGrantedListener() {
            @Override
            public void onComplete(boolean allGranted) {
                if (allGranted) {
                    initAD();
                } else {
                    jump();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }


    /**
     * 首次进入跳转到用户协议页，否则跳转到主页
     */
    private void jump() {
        // isFirstLogin stays true until the agreement page's accept button clears it, so rejecting
        // there leads back to this branch on the next launch.
        if (isFirstLogin) {
            UserAgreementActivity.startIntent(this, UserAgreementActivity.USER_AGREEMENT_AND_PRIVACY_POLICY);
        } else {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));

        }
        // Finishing takes the splash off the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }

    /**
     * 与 {@link #jump()} 相同的跳转
     */
    private void jumpWhenCanClick() {
        if (isFirstLogin) {
            UserAgreementActivity.startIntent(this, UserAgreementActivity.USER_AGREEMENT_AND_PRIVACY_POLICY);
        } else {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));

        }
        finish();
    }

    /**
     * 禁用返回键
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroyView releases the ad view. shutdown lets an already queued config task run but
        // accepts no new ones.
        if (adControl != null) adControl.destroyView();
        executorService.shutdown();
    }
}
