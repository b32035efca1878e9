/*
 * Shows a phone-verification step that leads toward replacing the account. initListeners looks up
 * the views, initPermissions attaches a separate ReplaceAccountClickListener to both the
 * resend-code text and the next button, and onViewClicked opens ReplaceAccountActivity when a
 * resetConfirmBtn click is dispatched to it.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.callbacks.ReplaceAccountClickListener;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.view.NavBarView;

public class SendReplacePhoneActivity extends BaseActivity {

    public TextView      resendCodeView;
    public Button        nextButton;
    @Override
    public int getLayoutId() {
        return R.layout.activity_send_replace_phone;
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
        // Needs initListeners to have run first, because both views are looked up there and are
        // null until then.
        resendCodeView.setOnClickListener(new ReplaceAccountClickListener(this));
        nextButton.setOnClickListener(new ReplaceAccountClickListener(this));
    }

    @Override
    public void onViewClicked(View v) {
        switch (v.getId()){
            // Clicks with any other id are ignored.
            case R.id.resetConfirmBtn:
                navigateTo(ReplaceAccountActivity.class,null);
                break;
        }
    }

    @Override
    public void initListeners() {
        EditText phoneEditText=(EditText) findView(R.id.et_phone);
        EditText verifyCodeEditText=(EditText) findView(R.id.et_verify_code);
        resendCodeView=(TextView) findView(R.id.tv_resend_code);
        nextButton=(Button) findView(R.id.resetConfirmBtn);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }
}
