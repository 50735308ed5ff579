/*
 * Hosts three tab screens (home, management and info) under a bottom bar built in code. Each bar
 * item carries its label as a view tag. A click passes that tag to setCurrentClick, which swaps
 * the item icons and text colors and then calls setTabSelection. setTabSelection hides every
 * fragment and shows, or lazily adds, the one for that tag. The selected index lives in
 * currentClick, which starts at -1, and onResume reselects it, or selects home on the first
 * resume. The options menu opens the settings, about or pay screens, and back presses go to the ad
 * control.
 */
package com.pribevel.rootapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevel.rootapp.R;
import com.pribevel.rootapp.fragment.HomeFragment;
import com.pribevel.rootapp.fragment.InfoFragment;
import com.pribevel.rootapp.fragment.PermissonFragment;
import com.pribevel.rootapp.util.PreferenceUtils;

public class MainActivity extends BaseActivity {

    /**
     * 底部布局
     **/
    private LinearLayout bottomLayout;
    /**
     * 标签栏数据
     **/
    private String[] itemText = {"首页", "管理", "信息"};
    /**
     * 正常状态图片
     **/
    private int[] normalDrawable = {R.mipmap.icon_home_n, R.mipmap.icon_manager_n, R.mipmap.icon_info_n};
    /**
     * 选中状态图片
     **/
    private int[] selectDrawable = {R.mipmap.icon_home, R.mipmap.icon_manager, R.mipmap.icon_info};
    // UI Object
    private Fragment homeFragment;
    private Fragment permissionFragment;
    private Fragment infoFragment;

    /**
     * Fragment管理器
     **/
    private FragmentManager fragmentManager;
    /**
     * Fragment事务
     **/
    private FragmentTransaction fragmentTransaction;
    /**
     * 当前选中的item
     **/
    private String currentFragmentString;
    /**
     * 点击的item下标
     **/
    private int currentClick = -1;
    private PreferenceUtils preferenceUtils;


    private long time = 0;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);
        initView();
        initBottom();
        preferenceUtils = new PreferenceUtils(this);
    }


    /**
     * 初始化底部
     */
    private void initBottom() {
        // Must run after initView, because the loop below adds the tab items into bottomLayout,
        // which initView looks up.
        fragmentManager = getSupportFragmentManager();//获取Fragment管理容器
        // After a recreation the manager brings the tab fragments back; take them up by their tags.
        homeFragment = fragmentManager.findFragmentByTag(itemText[0]);
        permissionFragment = fragmentManager.findFragmentByTag(itemText[1]);
        infoFragment = fragmentManager.findFragmentByTag(itemText[2]);
        //加载底部布局
        for (int i = 0; i < itemText.length; i++) {
            // One tab_item view is added per label, in label order, so child i of bottomLayout
            // matches itemText[i], normalDrawable[i] and selectDrawable[i]. setCurrentClick relies
            // on this to find an item by index.
            View view = View.inflate(this, R.layout.tab_item, null);
            // Width 0 with weight 1 splits the bar evenly between the tabs.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            linearParams.weight = 1;
            ImageView itemImage = view.findViewById(R.id.itemImage);
            itemImage.setImageResource(normalDrawable[i]);
            TextView itemText = view.findViewById(R.id.itemText);
            itemText.setText(this.itemText[i]);
            bottomLayout.addView(view, linearParams);
            // The tag is the label text itself, and the same string serves as the fragment tag and
            // as the switch case in setTabSelection, so all three must stay equal.
            view.setTag(this.itemText[i]);//给每个item设置一个标识
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentClick((String) v.getTag());
                }
            });
        }
    }

    /**
     * 点击item 切换界面
     */
    private void setCurrentClick(String tag) {
        // Turns the tag back into its position by a linear scan: for 管理 the loop breaks with index
        // 1.
        int index = 0;
        for (String s : itemText) {
            if (s.equals(tag)) break;
            index++;
        }
        //设置icon切换
        ImageView itemImage = bottomLayout.getChildAt(index).findViewById(R.id.itemImage);
        itemImage.setImageResource(selectDrawable[index]);
        TextView textView = bottomLayout.getChildAt(index).findViewById(R.id.itemText);
        textView.setTextColor(getResources().getColor(R.color.color_ff7e00));
        //隐藏之前选择的icon
        if (index != currentClick) {
            if (currentClick >= 0 && currentClick < itemText.length) {
                ImageView imageView = bottomLayout.getChildAt(currentClick).findViewById(R.id.itemImage);
                imageView.setImageResource(normalDrawable[currentClick]);
                textView = bottomLayout.getChildAt(currentClick).findViewById(R.id.itemText);
                textView.setTextColor(getResources().getColor(R.color.color_a5a5a5));
            }
        }
        //当前fragment
        setTabSelection(tag);
        currentClick = index;
        currentFragmentString = tag;
    }


    /**
     * 显示选中标签对应的Fragment
     *
     * @param tag 标签文字
     */

    private void setTabSelection(String tag) {
        // Each switch uses a fresh transaction. Every existing fragment is hidden first, then the
        // chosen one is shown, or created and added under its tag on first use. This way the
        // fragments keep their state between switches instead of being rebuilt.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (tag) {
            case "首页":
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // Adding the fragment with its tag is what lets initBottom find it again by
                    // findFragmentByTag after the activity is recreated.
                    fragmentTransaction.add(R.id.fragment_container, homeFragment, tag);
                } else {
                    fragmentTransaction.show(homeFragment);
                }
                break;
            case "管理":
                if (permissionFragment == null) {
                    permissionFragment = new PermissonFragment();
                    fragmentTransaction.add(R.id.fragment_container, permissionFragment, tag);
                } else {
                    fragmentTransaction.show(permissionFragment);
                }
                break;
            case "信息":
                if (infoFragment == null) {
                    infoFragment = new InfoFragment();
                    fragmentTransaction.add(R.id.fragment_container, infoFragment, tag);
                } else {
                    fragmentTransaction.show(infoFragment);
                }
                break;
        }
        // Commits even after the activity state has been saved, instead of throwing; a change made
        // then may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * 隐藏Fragment
     *
     * @param fragmentTransaction Fragment事务
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (permissionFragment != null) {
            fragmentTransaction.hide(permissionFragment);
        }
        if (infoFragment != null) {
            fragmentTransaction.hide(infoFragment);
        }
    }


    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes this activity directly; what happens is left
        // to adControl.showTPAD.
        adControl.showTPAD(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.preferenceUtils.getBooleanPreference("searchPay", false);
        // Both reward items are hidden right after inflation, and their references are kept so
        // onResume can hide them again.
        this.menuItem = menu.findItem(R.id.action_dashang2);
        this.menuItem.setVisible(false);
        this.menuItem2 = menu.findItem(R.id.action_dashang);
        this.menuItem2.setVisible(false);
        return true;
    }

    /**
     * These stay null until onCreateOptionsMenu has run, which is why onResume checks them before
     * use.
     */
    MenuItem menuItem;
    MenuItem menuItem2;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_about) {
            Intent intent = new Intent(this, AboutActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
        // Either reward item opens the pay screen, though this activity keeps both hidden.
        if (id == R.id.action_dashang || id == R.id.action_dashang2) {
            startActivity(new Intent(this, RootPayActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        bottomLayout = findViewById(R.id.bottom_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume selects home because currentClick is -1. Later resumes reselect the
        // saved tab by its label and run a new show transaction each time.
        setCurrentClick(currentClick == -1 ? "首页" : itemText[currentClick]);
        this.preferenceUtils.getBooleanPreference("searchPay", false);
        if (this.menuItem != null) {
            this.menuItem.setVisible(false);
        }
        if (this.menuItem2 != null) {
            this.menuItem2.setVisible(false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the references; a recreated activity takes the restored fragments up by their tags.
        if (homeFragment != null) homeFragment = null;
        if (permissionFragment != null) permissionFragment = null;
        if (infoFragment != null) infoFragment = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean isUserADControl() {
        return true;
    }
}
