/*
 * Message center that pages between two lists, push notices first and warning messages second,
 * under a tab strip with custom tab views. initViews builds the pager and replaces the strip's
 * generated tabs with the custom ones. It then selects the tab named by the "tabIndex" intent
 * extra that initListeners reads. initData sets the title and the navigation bar click targets.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.client.app.fragment.PushMessageFragment;
import com.client.app.fragment.WarnMessageFragment;
import app.repair.view.FragmentListAdapter;

import com.google.android.material.tabs.TabLayout;
import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {
    public TabLayout tabLayout;

    public ViewPager viewPager;

    /**
     * Order matters: position 0 is the push list and position 1 the warning list, matching tab0,
     * tab1 and the valid tabIndex values.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public TabLayout.Tab tab0;
    public TabLayout.Tab tab1;
    public FragmentListAdapter pagerAdapter;

    public int tabIndex;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findView(R.id.tab_message);
        viewPager = (ViewPager) findView(R.id.vp_message);
        fragments.add(new PushMessageFragment());
        fragments.add(new WarnMessageFragment());
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager links tab selection to pager pages and builds default tabs;
        // removeAllTabs drops those tabs so the custom ones added below take their places.
        tabLayout.removeAllTabs();
        tab0 = tabLayout.newTab();
        tab0.setCustomView(R.layout.tab_custom);
        tab1 = tabLayout.newTab();
        tab1.setCustomView(R.layout.tab_custom);

        final TextView text0 = (TextView) tab0.getCustomView().findViewById(R.id.tv_tab_text);
        final TextView text1 = (TextView) tab1.getCustomView().findViewById(R.id.tv_tab_text);
        final View line0 = tab0.getCustomView().findViewById(R.id.tab_border);
        final View line1 = tab1.getCustomView().findViewById(R.id.tab_border);
        line0.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);

        text0.setText(getString(R.string.notice_push_text));
        text1.setText(getString(R.string.alarm_push_text));
        tabLayout.addTab(tab0);
        tabLayout.addTab(tab1);

        // After the tabs are added both border lines end up INVISIBLE, so the earlier VISIBLE
        // calls leave no effect here.
        line0.setVisibility(View.INVISIBLE);
        line1.setVisibility(View.INVISIBLE);

        // tabIndex comes from initListeners, which must run before initViews; anything other than 0 or
        // 1 makes getTabAt return null and select throws.
        if (tabIndex != -1) {
            tabLayout.getTabAt(tabIndex).select();
        }

    }


    @Override
    public void initListeners() {
        // A missing extra yields -1, which skips the selection and leaves the first added tab
        // selected.
        tabIndex = getIntent().getIntExtra("tabIndex", -1);
    }

    @Override
    public void initPermissions() {
    }

    @Override
    public void initData(Context context) {
        // Both sides of the navigation bar report clicks to this activity, whose onViewClicked is
        // empty here.
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.message_center);
        navBar.rightContainer.setOnClickListener(this);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.airDream;
    }

    @Override
    public void onViewClicked(View v) {
    }
}
