/*
 * Shows the signed-in phone number and offers two actions: changing the phone via
 * SendReplacePhoneActivity, or a confirmation dialog for cancelling the account. The number is
 * read once during initData. Both rows send their clicks to onViewClicked, which picks the action
 * by view id.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.callbacks.AccountDeleteListener;
import app.callbacks.AccountManageDialogBinder;
import app.dialog.DialogBuilder;
import app.global.AppState;
import common.util.AppUtils;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

import java.util.Arrays;

public class AccountManageActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public TextView phoneText;
    public View changePhoneView;
    public View cancelAccountView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    @Override
    public void initViews() {
        phoneText = (TextView) findView(R.id.tv_phone);
        changePhoneView = findView(R.id.rl_change_phone);
        cancelAccountView = findView(R.id.rl_cancel_account);
    }

    @Override
    public void initData(Context savedInstanceState) {
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.account_manage);
        navBar.rightContainer.setOnClickListener(this);
        // The phone comes from the private "user_date" preferences under the key "phone"; when
        // unset, the empty default leaves the field blank.
        SharedPreferences preferences = AppState.appContext.getSharedPreferences("user_date", Context.MODE_PRIVATE);
        String phone = preferences.getString("phone", "");
        phoneText.setText(phone);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initPermissions() {
        // Both rows are wired to onViewClicked here; without these two listeners neither row
        // reacts to taps.
        changePhoneView.setOnClickListener(this::onViewClicked);
        cancelAccountView.setOnClickListener(this::onViewClicked);
    }

    @Override
    public void onViewClicked(View v) {
        if(v.getId() == R.id.rl_change_phone){
            navigateTo(SendReplacePhoneActivity.class,null);
        }
        if(v.getId() == R.id.rl_cancel_account){
            DialogBuilder builder = new DialogBuilder(AccountManageActivity.this);
            builder.layoutId = R.layout.dialog_confirm;
            builder.width = AppUtils.dpToPx(AccountManageActivity.this, 280.0F);
            builder.height = AppUtils.dpToPx(AccountManageActivity.this, -2.0F);
            builder.gravity = Gravity.CENTER;
            builder.clickListener = new AccountDeleteListener(this);
            Integer[] clickIds = {R.id.cancel, R.id.confirm_log};
            // clickIds is cleared before adding, so the dialog reacts to exactly R.id.cancel and
            // R.id.confirm_log, whose clicks go to AccountDeleteListener while
            // AccountManageDialogBinder fills the dialog view.
            builder.clickIds.clear();
            builder.clickIds.addAll(Arrays.asList(clickIds));
            builder.viewBinder = AccountManageDialogBinder.INSTANCE;
            builder.build().show();
        }
    }
}
