/*
 * Shows the user agreement, the privacy policy or both as a bundled HTML asset in a WebView,
 * chosen by an int extra passed through startIntent. Only the combined page reveals the bottom
 * bar. Its accept button stores isFirstLogin as false and opens MainActivity, while its reject
 * button just closes the screen. Page scripts can read the app and company names through
 * JsInterface, registered under the name DuanZiObject.
 */
package com.pribevel.rootapp.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PreferenceUtils;
import com.pribevel.rootapp.util.PublicUtil;

public class UserAgreementActivity extends BaseActivity {
    /**
     * Values of the "type" extra that baseInitView compares against. Any other value leaves the
     * title unset and loads no page.
     */
    public static final int USER_AGREEMENT = 1;
    public static final int PRIVACY_POLICY = 2;
    public static final int USER_AGREEMENT_AND_PRIVACY_POLICY = 3;

    /**
     * Stays at the agreement page when the intent carries no type extra.
     */
    private int type = USER_AGREEMENT;

    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    public void baseInitView() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", USER_AGREEMENT);
        }
        showBack();
        AppCompatButton btReject, btCommit;
        btReject = findViewById(R.id.btReject);
        btCommit = findViewById(R.id.btCommit);
        LinearLayout llBottom = findViewById(R.id.llBottom);
        // Hidden by default, so single-document pages can only be read and closed. Only the
        // combined page shows accept and reject.
        llBottom.setVisibility(View.GONE);

        btCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtils preferenceUtils = new PreferenceUtils(UserAgreementActivity.this);
                // Clearing this flag is what makes WelcomeActivity.jump go straight to
                // MainActivity on later launches instead of coming back here.
                preferenceUtils.setBooleanPreference("isFirstLogin", false);
                startActivity(new Intent(UserAgreementActivity.this, MainActivity.class));
                finish();
            }
        });

        btReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rejecting leaves isFirstLogin untouched, so the next launch shows this page
                // again.
                finish();
            }
        });
        WebView mWebView = findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        // Registered before loadUrl so the page's scripts find DuanZiObject when they run. The two
        // names are read once here and then returned unchanged.
        mWebView.addJavascriptInterface(new JsInterface(this, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME")), "DuanZiObject");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 排版适应屏幕
        settings.setLoadWithOverviewMode(true);// 以概览模式加载页面
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);//启用地理定位
        // JavaScript has to be on for the loaded assets to call DuanZiObject at all.
        settings.setJavaScriptEnabled(true);//启用js
        settings.setDomStorageEnabled(true);//启用dom存储
        if (type == USER_AGREEMENT) {
            setTitle("用户协议");
            mWebView.loadUrl("file:///android_asset/user_agreement.html");
        } else if (type == PRIVACY_POLICY) {
            setTitle("隐私政策");
            mWebView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type == USER_AGREEMENT_AND_PRIVACY_POLICY) {
            setTitle("用户协议和隐私政策");
            mWebView.loadUrl("file:///android_asset/user_agreement_and_privacy_policy.html");
            llBottom.setVisibility(View.VISIBLE);
        }
    }

    public static class JsInterface {
        private Context mContext;
        private String appName;
        private String companyName;
        public JsInterface(Context context, String appName, String companyName) {
            mContext = context;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }
    }
}
