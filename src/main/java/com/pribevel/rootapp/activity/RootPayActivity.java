/*
 * Pay screen with a back arrow. onPay asks Billing to pay; on success it stores the searchPay flag
 * and closes, otherwise it stays open with a notice.
 */
package com.pribevel.rootapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.util.PreferenceUtils;

import billing.Billing;

/**
 * 支付后继续ROOT
 */
public class RootPayActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_root_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBack();
        setTitle("支付");
    }

    public void onPay(View view) {
        if (Billing.pay(this)) {
            // HomeFragment hands this to RootService when it resumes
            new PreferenceUtils(this).setBooleanPreference("searchPay", true);
            Toast.makeText(getApplicationContext(), "支付成功，ROOT继续进行", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // When pay returns false, searchPay keeps its old value and the screen stays open, so
            // the user can tap again.
            Toast.makeText(getApplicationContext(), "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }
}
