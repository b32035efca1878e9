package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

public class ReplaceAccountActivity extends BaseActivity {

    @Override
    public void initView(Context mContext) {
        // Title and nav wiring only; this screen has no views or click handling of its own.
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.find_back_account);
        navBar.rightContainer.setOnClickListener(this);
    }

    @Override
    public void findViews() {
    }

    @Override
    public void setListeners() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_account;
    }



    @Override
    public void initData() {
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public int getThemeRes() {
        return 2131034448;
    }
}
