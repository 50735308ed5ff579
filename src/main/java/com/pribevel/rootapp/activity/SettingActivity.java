/*
 * Settings screen with a back arrow. Its row handlers open UserAgreementActivity, with a type
 * constant choosing the agreement or privacy page, or open the about screen.
 */
package com.pribevel.rootapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pribevel.rootapp.R;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBack();
        setTitle("设置");
    }

    public void onUserAgreement(View view) {
        // ScreensTest expects this constant to arrive as the type extra 1, and PRIVACY_POLICY as
        // 2.
        UserAgreementActivity.startIntent(this, UserAgreementActivity.USER_AGREEMENT);
    }

    public void onPrivacy(View view) {
        UserAgreementActivity.startIntent(this, UserAgreementActivity.PRIVACY_POLICY);
    }

    public void onAbout(View view) {
        startActivity(new Intent(this, AboutActivity.class));
    }
}
