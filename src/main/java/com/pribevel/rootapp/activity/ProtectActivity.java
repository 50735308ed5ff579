/*
 * Shows the advanced permission management screen with a back button and adds a banner ad on each
 * resume.
 */
package com.pribevel.rootapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pribevel.rootapp.R;

public class ProtectActivity extends BaseActivity {

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_protect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBack();
        setTitle("高级权限管理");
    }

    /**
     * Ignores which view was tapped: every click only shows a short toast, through the application
     * context, telling the user to root the device first.
     */
    public void onClick(View view) {
        Toast.makeText(context.getApplicationContext(), "请ROOT后使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AddBaiduAd();
    }

    private void AddBaiduAd() {
        LinearLayout linearLayout = findViewById(R.id.baiduad);
        adControl.addBannerAd(linearLayout, this);
    }
}
