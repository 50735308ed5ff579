/*
 * Base for the app's screens. onCreate sets the subclass's layout and records the activity as
 * context. It creates an ADControl only when isUserADControl is overridden to return true, then
 * calls baseInitView. The action bar's up arrow finishes the screen, and onDestroy releases the
 * ADControl's view if one was made.
 */
package com.pribevel.rootapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.yingyongduoduo.ad.ADControl;

/**
 * 页面基类：设置布局，按需创建广告控制
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    /**
     * Only created when {@link #isUserADControl()} returns true.
     */
    protected ADControl adControl;

    protected abstract int layoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        context = this;
        if (isUserADControl()) {
            adControl = new ADControl();
        }
        // Runs last, so the layout is already set and adControl already exists when a subclass
        // looks up its views here.
        baseInitView();
    }

    /**
     * 是否使用广告
     */
    public boolean isUserADControl() {
        return false;
    }

    /**
     * 布局设置后调用，子类在此初始化控件
     */
    public void baseInitView() {
    }

    /**
     * 显示标题栏返回箭头
     */
    protected void showBack() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adControl stays null unless isUserADControl returned true, hence the check.
        if (adControl != null) adControl.destroyView();
    }
}
