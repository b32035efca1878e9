package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;

import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.view.NavBarView;

/**
 * Placeholder user info screen: it only sets up the nav bar title and its left and right button
 * clicks.
 */
public class UserInfoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 2131427546;
    }

    @Override
    public void initData(Context context) {
        NavBarView navBar = this.navBar;
        navBar.leftButton.setOnClickListener(this);
        navBar.titleText.setText(2131755366);
        navBar.rightButton.setOnClickListener(this);

    }

    @Override
    public void loadData() {

    }

    @Override
    public void initListener() {


    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void initView() {


    }

    @Override
    public int getStatusBarColor() {
        return 2131034448;
    }
}
