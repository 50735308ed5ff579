/*
 * Base for pager pages that load lazily. onCreateView wraps the subclass's layout in a FrameLayout
 * with a hidden centered ProgressBar, calls initView, then calls loadIfVisible. loadIfVisible runs
 * lazyLoad once both the view exists and the page is visible. setUserVisibleHint checks again when
 * visibility changes. onDestroyView clears both flags, so a recreated view loads again.
 */
package com.pribevel.rootapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 懒加载Fragment：页面创建且对用户可见时才调用一次 {@link #lazyLoad()}
 */
public abstract class LazyBaseFragment extends Fragment {

    private ProgressBar progressBar;
    /**
     * True only between onCreateView and onDestroyView; it keeps lazyLoad from running if
     * setUserVisibleHint arrives before the view exists.
     */
    private boolean isViewCreated;
    private boolean isLoaded;

    public abstract int getLayout();

    public abstract void initView(View view);

    protected abstract void lazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 页面布局上叠一个居中的加载进度
        FrameLayout root = new FrameLayout(inflater.getContext());
        View view = inflater.inflate(getLayout(), root, false);
        root.addView(view);
        progressBar = new ProgressBar(inflater.getContext());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        initView(view);
        isViewCreated = true;
        loadIfVisible();
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (isViewCreated && getUserVisibleHint() && !isLoaded) {
            // Set before lazyLoad runs, so a visibility change during loading cannot start a
            // second load.
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ViewPager 销毁了页面，再创建时重新加载
        isViewCreated = false;
        isLoaded = false;
    }

    public void showProgress() {
        // Null before the first onCreateView, so an early call is ignored.
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }
}
