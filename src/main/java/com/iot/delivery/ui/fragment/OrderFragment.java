/*
 * Hosts the three order tabs in a ViewPager, with a TabLayout that shows the titles and follows
 * the pager. PagerAdapter creates one OrderChildFragment per title up front. getItem gives the
 * child at each position the type position plus 1, so the tabs are new, in-delivery and failed
 * orders. Selecting a page makes that tab reload its list, since all pages are kept alive and do
 * not resume again when switched to.
 */
package com.iot.delivery.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iot.delivery.R;
import com.iot.delivery.frame.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * The array length sets the page count and how many children are built, and each index plus 1
     * is that child's list type.
     */
    private String[] status = {"最新订单", "派送中订单", "派送失败"};

    private TabLayout tablayout;
    private ViewPager viewpager;

    private List<Fragment> fragments;

    private PagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tablayout = (TabLayout) getView().findViewById(R.id.tablayout);
        viewpager = (ViewPager) getView().findViewById(R.id.viewpager);

        // With three pages, a limit of 3 keeps every child alive, so each keeps its view, list and
        // broadcast receiver across tab switches.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setOnPageChangeListener(this);
        adapter = new PagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);

        tablayout.setTabTextColors(getResources().getColor(R.color.text_color_default), getResources().getColor(R.color.theme_color_default));
        tablayout.setTabsFromPagerAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
    }

    class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
            // Builds one child per title ahead of time; getItem returns these instances rather
            // than creating new ones.
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            for (int i = 0; i < status.length; i++) {
                fragments.add(new OrderChildFragment());
            }
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Position 0 gives type 1 (new), 1 gives 2 (in delivery) and 2 gives 3 (failed),
            // matching the adapter's layout choice.
            bundle.putInt("type", position + 1);
            fragments.get(position).setArguments(bundle);
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return status.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return status[position];
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reloads the chosen tab each time it is selected, passing the type the same way getItem
        // does.
        OrderChildFragment orderChildFragment = (OrderChildFragment) fragments.get(position);
        orderChildFragment.get_order_list(position + 1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
