/*
 * Shows the about screen: it fills the version label, adds a banner ad on every resume, and holds
 * three handlers. One handler confirms exiting the app. The other two open the shared agreement
 * activity, either as the user agreement or as the privacy policy. These handlers are public and
 * take a View, which is the signature a layout onClick attribute needs.
 */
package com.pribevel.rootapp.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.pribevel.rootapp.R;

/**
 * describe: 关于软件
 */

public class AboutActivity extends BaseActivity {


    private TextView version;

    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBack();
        setTitle("关于软件");
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only once in onCreate, so the banner is requested again each
        // time the screen returns to the front.
        AddBaiduAd();
    }

    private void AddBaiduAd() {
        LinearLayout linearLayout = findViewById(R.id.baiduad);
        adControl.addBannerAd(linearLayout, this);
    }


    @SuppressLint("SetTextI18n")
    private void init() {
        version = findViewById(R.id.version);
        // For a version name of 1.2.0 the label reads v1.2.0.
        version.setText("v" + AppUtils.getAppVersionName());
    }

    public void onClickExit(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("是否退出软件?");
        // The negative button is labelled 是 (yes) and finishes this screen before exiting the
        // whole app. The positive 否 (no) button only dismisses the dialog.
        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                AppUtils.exitApp();
            }
        });
        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        // Colors are set in the show listener because getButton only returns the buttons once the
        // dialog is shown: gray goes on the exit button and red on the stay button.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_gray));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_red));
            }
        });
        dialog.show();
    }

    public void onUserAgreement(View view) {
        // The agreement and privacy pages share one activity. Only the type argument tells them
        // apart.
        UserAgreementActivity.startIntent(this, UserAgreementActivity.USER_AGREEMENT);

    }

    public void onPrivacy(View view) {
        UserAgreementActivity.startIntent(this, UserAgreementActivity.PRIVACY_POLICY);
    }
}
