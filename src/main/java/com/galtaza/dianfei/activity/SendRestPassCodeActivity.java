/*
 * Shows a phone-verification step before a password reset. initListeners finds the next button,
 * initPermissions gives it a RestPasswordClickListener, and onViewClicked opens
 * ResetPasswordActivity when a resetConfirmBtn click reaches it.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.callbacks.RestPasswordClickListener;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.view.NavBarView;

public class SendRestPassCodeActivity extends BaseActivity {

    public Button        nextButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_send_reset_pass_code;
    }

    @Override
    public void initData(Context context) {
        NavBarView navBar = this.navBar;
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.verify_phone);
        navBar.rightContainer.setOnClickListener(this);
    }

    @Override
    public void initViews() {

    }



    @Override
    public void initPermissions() {
        // initListeners must run before this, or nextButton is still null here.
        nextButton.setOnClickListener(new RestPasswordClickListener(this));
    }

    @Override
    public void onViewClicked(View v) {
        switch (v.getId()){
            // Other view ids fall through with no action.
            case R.id.resetConfirmBtn:
                navigateTo(ResetPasswordActivity.class,null);
                break;
        }
    }

    @Override
    public void initListeners() {
        nextButton=(Button) findView(R.id.resetConfirmBtn);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }
}
