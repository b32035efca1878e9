package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

import app.global.AppState;

/**
 * Screen that shows a single icon, picked at setup from AppState.isChinese; it takes no data
 * and handles no clicks of its own.
 */
public class AboutActivity extends BaseActivity {

    public ImageView iconView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    @Override
    public void initViews() {
        iconView = (ImageView) findView(R.id.iv_about_logo);
    }

    @Override
    public void initData(Context savedInstanceState) {
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.about);
        navBar.rightContainer.setOnClickListener(this);
        // The flag is read once in setupViews, so a later change to AppState.isChinese does
        // not swap the icon while this screen is open.
        if(AppState.isChinese){
            iconView.setImageResource(R.drawable.about_logo_zh);
        }else{
            iconView.setImageResource(R.drawable.about_logo_en);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPermissions() {

    }

    @Override
    public void onViewClicked(View v) {

    }
}
