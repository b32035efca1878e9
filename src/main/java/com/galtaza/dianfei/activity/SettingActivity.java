/*
 * Shows the settings screen. It has rows for editing the profile, managing the account and logging
 * out, plus three switches set from AppState.currentUser and AppState.isKmUnit. initListeners must
 * run before initData and initPermissions, since both use the views it looks up. Logging out opens
 * a confirm dialog whose buttons are handled by LogoutConfirmListener.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.callbacks.HistoryLocusSwitchListener;
import app.callbacks.LogoutConfirmListener;
import app.callbacks.PushSwitchListener;
import app.callbacks.SettingDialogBinder;
import app.callbacks.SettingSwitchListener;
import app.dialog.DialogBuilder;
import app.global.AppState;

import common.util.AppUtils;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.view.NavBarView;
import com.galtaza.dianfei.view.SwitchButton;

import java.util.Arrays;

public class SettingActivity extends BaseActivity {
    public View updateUserInfoRow;
    public View accountManageRow;
    public View logoutRow;
    /*3个开关*/
    public SwitchButton historyLocusSwitch;
    public SwitchButton warnPushSwitch;
    public SwitchButton unitSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Context context) {
        NavBarView navBar = this.navBar;
        navBar.leftContainer.setOnClickListener(this);
        navBar.titleView.setText(R.string.setting);
        navBar.rightContainer.setOnClickListener(this);
        // Only a flag value of 1 turns the switch on; any other value leaves the switch in its
        // default state rather than setting it off.
        if (AppState.currentUser.getIsWarnPush()==1){
            warnPushSwitch.setChecked(true);
        }
        if (AppState.currentUser.getHistoryLocusSwitch()==1){
            historyLocusSwitch.setChecked(true);
        }
        // Inverted: the unit switch shows on (miles) when the km flag is false.
        unitSwitch.setChecked(!AppState.isKmUnit);

        // Listeners are attached after the starting states are set, so those setChecked calls run
        // before any listener exists.
        historyLocusSwitch.setmOnCheckedChangeListener(new HistoryLocusSwitchListener(this));
        warnPushSwitch.setmOnCheckedChangeListener(new PushSwitchListener(this));
        unitSwitch.setmOnCheckedChangeListener(new SettingSwitchListener(this));
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id==R.id.rl_user_info){
            //跳转到UpdateUserInfoActivity
            navigateTo(UpdateUserInfoActivity.class, null);


        }else if (id ==R.id.rl_account_manage){
            //跳转到AccountManageActivity
            navigateTo(AccountManageActivity.class, null);
        }else if (id == R.id.rl_logout){

            //弹出对话框
            DialogBuilder builder=new DialogBuilder(this);
            builder.layoutId = R.layout.dialog_confirm;
            // Makes the dialog 280 dp wide, converted to pixels for this screen.
            builder.width = AppUtils.dpToPx(this, 280.0F);
            builder.height = AppUtils.dpToPx(this, -2.0F);
            builder.gravity = Gravity.CENTER;
            builder.clickListener = new LogoutConfirmListener(this);
            Integer[] viewIds = {R.id.cancel, R.id.confirm_log};
            // Cleared before adding, so the dialog reacts to exactly cancel and confirm_log, with
            // no stale or duplicate ids.
            builder.clickIds.clear();
            builder.clickIds.addAll(Arrays.asList(viewIds));
            // SettingDialogBinder gets the inflated dialog views to fill in.
            builder.viewBinder = new SettingDialogBinder(this);
            builder.build().show();


        }
    }

    @Override
    public void initListeners() {
       historyLocusSwitch=(SwitchButton) findView(R.id.switch_history_locus);
        warnPushSwitch=(SwitchButton) findView(R.id.switch_warn_push);
        unitSwitch=(SwitchButton) findView(R.id.switch_unit);

        updateUserInfoRow=findView(R.id.rl_user_info);
        accountManageRow=findView(R.id.rl_account_manage);
        logoutRow=findView(R.id.rl_logout);
    }

    @Override
    public void initPermissions() {
        // Each row passes its clicks to this activity, whose onViewClicked chooses the target by
        // view id.
        updateUserInfoRow.setOnClickListener(this);
        accountManageRow.setOnClickListener(this);
        logoutRow.setOnClickListener(this);

    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }
}
