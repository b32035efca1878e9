/*
 * Shows the user-info screen; only initData does any work, setting the nav bar title and routing
 * its left and right containers to this activity.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.view.NavBarView;

public class UserInfoActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initData(Context context) {
        NavBarView navBar = this.navBar;
        // Both nav bar containers report clicks to this activity, but onViewClicked here does
        // nothing with them.
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.user_info);
        navBar.rightContainer.setOnClickListener(this);

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initPermissions() {


    }

    @Override
    public void onViewClicked(View v) {

    }

    @Override
    public void initListeners() {


    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }
}
