/*
 * Account-recovery screen that only sets up its navigation bar: the title comes from
 * find_back_account, and both bar containers report to onViewClicked. That method is empty, so
 * this class adds no response of its own to a tap.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

public class ReplaceAccountActivity extends BaseActivity {

    @Override
    public void initData(Context mContext) {
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.find_back_account);
        navBar.rightContainer.setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initPermissions() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_account;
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
