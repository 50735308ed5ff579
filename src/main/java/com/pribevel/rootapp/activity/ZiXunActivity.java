/*
 * Builds a bottom tab bar from the shared AppConfig.ziXunBeans list, one equal-width tab per
 * entry, and shows a ZiXunFragment for the chosen tab's item list. setCurrentClick is the single
 * path for selecting a tab. It highlights the new tab, restores the previous one, shows or creates
 * the fragment through setTabSelection, and records the index in currentClick. Fragments are
 * created lazily and kept in a SparseArray keyed by tab index, so switching back re-shows the
 * existing instance. Back presses go first to the current fragment's visible child page, and a
 * confirmation dialog appears only when that page cannot go back.
 */
package com.pribevel.rootapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pribevel.rootapp.R;
import com.pribevel.rootapp.fragment.ZiXunFragment;
import com.pribevel.rootapp.fragment.ZiXunItemFragment;
import com.yingyongduoduo.ad.bean.ZiXunItemBean;
import com.yingyongduoduo.ad.bean.ZiXunListItemBean;
import com.yingyongduoduo.ad.config.AppConfig;

import java.util.List;

public class ZiXunActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout bottomLayout;
    // 记录上次点击的tab位置
    private int currentClick;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private SparseArray<ZiXunFragment> fragments;
    private ZiXunFragment currentFragment;

    /**
     * Fallback icons, indexed by tab position modulo 5, used only when a bean has no icon URL. A
     * sixth tab (index 5) reuses the first icon.
     */
    private int selectDrawable[] = {R.mipmap.foot_icon1, R.mipmap.foot_icon2, R.mipmap.foot_icon3, R.mipmap.foot_icon4,
            R.mipmap.foot_icon5};
    private int normalDrawable[] = {R.mipmap.foot_icon1n, R.mipmap.foot_icon2n, R.mipmap.foot_icon3n, R.mipmap.foot_icon4n,
            R.mipmap.foot_icon5n};

    @Override
    protected int layoutId() {
        return R.layout.activity_zixun;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state stops super.onCreate from re-adding old fragments on
        // recreation. The fragments map starts empty, so any restored fragments would be untracked
        // and never hidden. That is why this removal must run before super.
        if (savedInstanceState != null) {
            // 移除保存的Fragment状态
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        showBack();
        setTitle("ROOT");
        initView();

    }

    protected void initView() {
        bottomLayout = findViewById(R.id.bottom_layout);
        fragmentManager = getSupportFragmentManager();
        initBottom();
    }

    private void initBottom() {
        {
            // ziXunBeans must be non-null here. An empty list yields no tabs, and onResume then
            // selects nothing.
            int size = AppConfig.ziXunBeans.size();
            for (int i = 0; i < size; i++) {
                final View view = View.inflate(this, R.layout.tab_item, null);
                ZiXunItemBean zixunItemBean = AppConfig.ziXunBeans.get(i);
                String tabName = zixunItemBean.getTabName();
                // Zero width with weight 1 splits the bar evenly, e.g. four tabs each get a
                // quarter.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1f;
                SimpleDraweeView itemImage = view.findViewById(R.id.itemImage);
                // Unselected look: the bean's remote icon if it has one, otherwise the bundled
                // fallback.
                if (TextUtils.isEmpty(zixunItemBean.getIcon())) {
                    itemImage.setImageResource(normalDrawable[i % normalDrawable.length]);
                } else {
                    itemImage.setImageURI(zixunItemBean.getIcon());
                }
                ((TextView) view.findViewById(R.id.itemText)).setText(tabName);
                bottomLayout.addView(view, layoutParams);
                // The tag carries the tab index. setCurrentClick uses it both as the bean index
                // and as the child position in bottomLayout.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentClick((Integer) v.getTag());
                    }
                });
            }
        }
    }

    private void setCurrentClick(Integer i) {
        // Without beans there is no tab or fragment to select.
        if (AppConfig.ziXunBeans == null || AppConfig.ziXunBeans.size() == 0)
            return;
        final View view = bottomLayout.getChildAt(i);
        SimpleDraweeView itemImage = view.findViewById(R.id.itemImage);
        ZiXunItemBean zixunItemBean = AppConfig.ziXunBeans.get(i);
        if (TextUtils.isEmpty(zixunItemBean.getSelIcon())) {
            itemImage.setImageResource(selectDrawable[i % selectDrawable.length]);
        } else {
            itemImage.setImageURI(zixunItemBean.getSelIcon());
        }
        TextView itemText = bottomLayout.getChildAt(i).findViewById(R.id.itemText);
        if (itemText != null)
            itemText.setTextColor(Color.parseColor("#ff7e00"));
        // Resets the previous tab only when it differs from i and is in range. On the first call
        // both are 0, so nothing is reset.
        if (i != currentClick && currentClick >= 0 && currentClick < AppConfig.ziXunBeans.size()) {
            ZiXunItemBean lastBean = AppConfig.ziXunBeans.get(currentClick);
            SimpleDraweeView lastItemImage = bottomLayout.getChildAt(currentClick).findViewById(R.id.itemImage);
            if (lastItemImage != null) {
                if (TextUtils.isEmpty(lastBean.getIcon())) {
                    lastItemImage.setImageResource(normalDrawable[currentClick % normalDrawable.length]);
                } else {
                    lastItemImage.setImageURI(lastBean.getIcon());
                }
            }
            TextView lastItemText = bottomLayout.getChildAt(currentClick).findViewById(R.id.itemText);
            if (lastItemText != null) {
                lastItemText.setTextColor(Color.parseColor("#a5a5a5"));
            }
        }
        // The fragment for a position is built from this bean's list only the first time it is
        // selected. Later calls ignore beans and re-show the cached instance.
        setTabSelection(i, zixunItemBean.getList());
        setTitle(zixunItemBean.getTabName());
        // Stored last so the reset branch above compares against the previously selected tab.
        currentClick = i;
    }

    private void setTabSelection(int position, List<ZiXunListItemBean> beans) {
        // 开启一个Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        //隐藏所有Fragment
        if (fragments == null)
            fragments = new SparseArray<>();
        // Hides every cached fragment before showing or adding the chosen one, so only the
        // selected tab's fragment from the map stays visible.
        hideFragments(fragmentTransaction);
        ZiXunFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = ZiXunFragment.getInstance(beans);
            fragments.put(position, fragment);
            fragmentTransaction.add(R.id.fragment_container, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        // commitAllowingStateLoss lets a selection made after the state was saved go through
        // instead of throwing. Such a change may then be missing if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Walks by index and reads each key, since SparseArray keys are tab positions that need
        // not be contiguous.
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            ZiXunFragment fragment = fragments.get(key);
            if (fragment != null)
                fragmentTransaction.hide(fragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.ziXunBeans == null || AppConfig.ziXunBeans.size() == 0)
            return;
        // Re-selects the remembered tab on every resume. On first start this selects tab 0 and
        // creates its fragment; afterwards it reapplies the highlight and shows the cached
        // fragment.
        setCurrentClick(currentClick);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes the screen directly, without the dialog that back
        // presses get.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            // Asks the current fragment's adapter for the child at its selected page. The cast
            // assumes that child is a ZiXunItemFragment.
            ZiXunItemFragment currentFragmentChild = (ZiXunItemFragment) currentFragment.getAdapter()
                    .getItem(currentFragment.getmPosition());
            if (currentFragmentChild == null) {
                showBackDialog(this);
                return;
            }
            // When the child page has its own history, back steps inside it instead of leaving.
            if (currentFragmentChild.canGoBack()) {
                currentFragmentChild.goBack();
            } else {
                showBackDialog(this);
            }
        } else {
            showBackDialog(this);
        }

    }


    /**
     * Reached whenever back cannot be handled inside the current page. Only the positive button
     * leaves the screen.
     */
    private void showBackDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定退出资讯？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭当前页面
                        ZiXunActivity.this.finish();
                    }
                })
                // 取消选项，隐藏dialog
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 隐藏dialog
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
