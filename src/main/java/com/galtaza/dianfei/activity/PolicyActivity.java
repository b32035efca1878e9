/*
 * Shows the user agreement and the privacy policy as two pages of a ViewPager, each with its own
 * tab. The pager is filled from the fragments list. The tab bar is linked to the pager, and its
 * generated tabs are then replaced with two custom ones. Tab order must therefore match list
 * order: agreement first, then privacy policy.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.repair.view.FragmentListAdapter;
import com.client.app.fragment.PrivacyPolicyFragment;
import com.client.app.fragment.UserAgreementFragment;

import com.google.android.material.tabs.TabLayout;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

import java.util.ArrayList;

public class PolicyActivity extends BaseActivity {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    // 适配器
    public FragmentListAdapter pagerAdapter;
    // 动态集合
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public TabLayout.Tab firstTab;
    public TabLayout.Tab secondTab;

    @Override
    public void initData(Context mContext) {
        // Both nav containers route clicks to onViewClicked, which is empty here, so they currently
        // do nothing beyond what the base class does.
        navBar.leftContainer.setOnClickListener(this);
        // The title is the agreement string even while the privacy tab is showing.
        navBar.titleView.setText(R.string.us_agreement);
        navBar.rightContainer.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.viewpager);
        fragments.add(new UserAgreementFragment());
        fragments.add(new PrivacyPolicyFragment());
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager builds tabs from the adapter and registers listeners that keep the
        // tab bar and pager in step. removeAllTabs drops only the generated tabs, so the custom
        // ones added next still switch pages by position.
        tabLayout.removeAllTabs();
        // 添加 tab
        firstTab = tabLayout.newTab();
        firstTab.setCustomView(R.layout.tab_policy_item);
        secondTab = tabLayout.newTab();
        secondTab.setCustomView(R.layout.tab_policy_item);

        // Both tabs inflate the same item layout, so each label and indicator is looked up through
        // its own tab's custom view. The indicator is hidden on both.
        TextView tvFirst = firstTab.getCustomView().findViewById(R.id.tv_device_no_label);
        TextView tvSecond = secondTab.getCustomView().findViewById(R.id.tv_device_no_label);
        View indicateView1 = firstTab.getCustomView().findViewById(R.id.status_day_indicate_imageview);
        View indicateView2 = secondTab.getCustomView().findViewById(R.id.status_day_indicate_imageview);
        indicateView1.setVisibility(View.INVISIBLE);
        indicateView2.setVisibility(View.INVISIBLE);
        tvFirst.setText(getString(R.string.us_agreement));
        tvSecond.setText(getString(R.string.privacy_and_policy));
        tabLayout.addTab(firstTab);
        tabLayout.addTab(secondTab);
    }

    @Override
    public void initPermissions() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_policy;
    }



    @Override
    public void initListeners() {
    }

    @Override
    public void onViewClicked(View view) {

    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }
}
