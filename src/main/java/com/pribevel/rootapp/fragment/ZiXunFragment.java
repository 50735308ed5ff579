/*
 * One news tab. getInstance packs the tab's beans into arguments. onCreate reads them back and
 * makes a ZiXunPagerAdapter on the child fragment manager, and onCreateView attaches that adapter
 * to a ViewPager. The adapter creates one ZiXunItemFragment per bean up front and takes page
 * titles from the beans. getAdapter and getmPosition let the host read the pages and the current
 * index.
 */
package com.pribevel.rootapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevel.rootapp.R;
import com.yingyongduoduo.ad.bean.ZiXunListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯的一个tab：分页显示该tab下的网页
 */
public class ZiXunFragment extends Fragment {

    private ViewPager viewPager;
    private ZiXunPagerAdapter adapter;

    public static ZiXunFragment getInstance(List<ZiXunListItemBean> beans) {
        Bundle bundle = new Bundle();
        // Copied into an ArrayList because putParcelableArrayList takes one; the beans must be
        // Parcelable.
        bundle.putParcelableArrayList("zixunBeans", new ArrayList<>(beans));
        ZiXunFragment fragment = new ZiXunFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ZiXunListItemBean> beans = getArguments().getParcelableArrayList("zixunBeans");
        // Created once per fragment instance, so a recreated view reattaches the same adapter and
        // page fragments.
        adapter = new ZiXunPagerAdapter(getChildFragmentManager(), beans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zixun, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        return view;
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * 当前显示的页
     */
    public int getmPosition() {
        // Returns 0 before the view exists, the same index as the first page.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    /**
     * Each page's fragment is made once, so getItem returns the instance that is shown.
     */
    private static class ZiXunPagerAdapter extends FragmentPagerAdapter {
        private List<ZiXunListItemBean> beans;
        private List<ZiXunItemFragment> fragments = new ArrayList<>();

        ZiXunPagerAdapter(FragmentManager fm, List<ZiXunListItemBean> beans) {
            super(fm);
            this.beans = beans;
            for (ZiXunListItemBean bean : beans) {
                fragments.add(ZiXunItemFragment.getInstance(bean));
            }
        }

        @Override
        public Fragment getItem(int position) {
            // An out-of-range position yields null instead of throwing.
            return position < fragments.size() ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // beans and fragments have the same size and order, so a position valid for getCount
            // indexes both.
            return beans.get(position).getTitle();
        }
    }
}
