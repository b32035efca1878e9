/*
 * Signs a user in with a phone number and an SMS code. initData restores the stored area code and
 * agreement flag and builds the agreement text with two tappable spans. onActivityResult updates
 * the area code when SelectCountryCodeActivity returns one. Both requests read the shared
 * phoneCode field: sending a code posts a SendLoginCodeReq and logging in posts a LoginReq, with
 * replies going to CodeLoginSendCodeCallback and LoginSuccessCallback. Both check the phone field
 * before opening the loading dialog, so nothing is sent for an empty number.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callbacks.CodeLoginClickListener;
import app.callbacks.CodeLoginPolicyClickListener;
import app.callbacks.CodeLoginPrivacyClickListener;
import app.callbacks.CodeLoginSendCodeCallback;
import app.callbacks.LoginSuccessCallback;
import app.network.api.LoginApi;
import app.ui2.ApiClient;
import app.ui2.SmsCodeTimer;
import common.util.AppUtils;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;
import com.galtaza.dianfei.req.LoginReq;
import com.galtaza.dianfei.req.SendLoginCodeReq;

/**
 * 验证码登录: phone number and SMS code, area code picked in SelectCountryCodeActivity.
 */
public class CodeLoginActivity extends BaseActivity {
    public static int flag;
    public EditText phoneEditText;
    public EditText codeEditText;
    public TextView phoneCodeText;
    public TextView sendCodeText;
    public CheckBox agreementCheck;
    public TextView agreementText;
    public Button loginButton;
    public SmsCodeTimer loginService;
    /**
     * Area code without the plus sign, e.g. "86", which is shown as "+86".
     */
    public String phoneCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_login;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        phoneEditText = (EditText) findView(R.id.et_phone);
        codeEditText = (EditText) findView(R.id.et_verify_code);
        phoneCodeText = (TextView) findView(R.id.tv_phone_code);
        sendCodeText = (TextView) findView(R.id.tv_send_code);
        agreementCheck = (CheckBox) findView(R.id.iv_agreement_check);
        agreementText = (TextView) findView(R.id.tv_agreement);
        loginButton = (Button) findView(R.id.btn_login);
    }

    @Override
    public void initPermissions() {
        // Back and the agreement box use their own listener objects; the other three views
        // dispatch to onViewClicked through this activity.
        findView(R.id.back_button).setOnClickListener(new CodeLoginClickListener(this));
        agreementCheck.setOnClickListener(new CodeLoginClickListener(this));
        phoneCodeText.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void initData(Context context) {
        // getPref returns the stored object as it is, so the cast needs the value saved as a
        // String; "86" is used when nothing is stored.
        phoneCode = (String) AppUtils.getPref("LocalPhoneCode", "86");
        phoneCodeText.setText("+" + phoneCode);
        // Unchecked when the flag was never saved.
        agreementCheck.setChecked((Boolean) AppUtils.getPref("isShowPrivate_Agreement", false));

        // 《用户协议》 and 《隐私政策》 inside the agreement text both open PolicyActivity.
        String policy = getString(R.string.code_login_user_agreement);
        String privacy = getString(R.string.code_login_privacy_policy);
        String text = getString(R.string.code_login_agreement, policy, privacy);
        SpannableString spannableString = new SpannableString(text);
        // The policy span starts at the first match and the privacy span at the last, so even
        // identical link texts would mark two different places.
        spannableString.setSpan(new CodeLoginPolicyClickListener(this, 0xff4688FE, 0xff4688FE, Color.TRANSPARENT, Color.TRANSPARENT),
                text.indexOf(policy), text.indexOf(policy) + policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CodeLoginPrivacyClickListener(this, 0xff4688FE, 0xff4688FE, Color.TRANSPARENT, Color.TRANSPARENT),
                text.lastIndexOf(privacy), text.lastIndexOf(privacy) + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // A TextView passes taps to clickable spans only when it has a LinkMovementMethod.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onViewClicked(View view) {
        // Trimmed, so surrounding spaces are dropped and an entry made only of spaces counts as
        // empty.
        String phone = phoneEditText.getText().toString().trim();
        if (view.getId() == R.id.tv_phone_code) {
            // Request code 1 is the one onActivityResult matches.
            startActivityForResult(new Intent(this, SelectCountryCodeActivity.class), 1);
        } else if (view.getId() == R.id.tv_send_code) {
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.code_login_phone_empty));
                return;
            }
            showDialog();
            SendLoginCodeReq sendLoginCodeReq = new SendLoginCodeReq();
            sendLoginCodeReq.setPhoneCode(phoneCode);
            sendLoginCodeReq.setUserAccount(phone);
            // The temporary token is the request signature of the phone number.
            String tempToken = ApiClient.sign(phone, "");
            ApiClient.createRetrofit().create(LoginApi.class).sendLoginCode(tempToken, sendLoginCodeReq).enqueue(new CodeLoginSendCodeCallback(this));
        } else if (view.getId() == R.id.btn_login) {
            // Trimmed like the phone, so a blank code is rejected.
            String code = codeEditText.getText().toString().trim();
            // The phone is checked before the code, so when both are empty only the phone toast
            // appears.
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.code_login_phone_empty));
                return;
            }
            if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.code_login_code_empty));
                return;
            }
            showDialog();
            LoginReq loginReq = new LoginReq();
            loginReq.setPhoneCode(phoneCode);
            loginReq.setUserAccount(phone);
            loginReq.setLoginCode(code);
            // The callback also receives the trimmed phone number.
            ApiClient.createRetrofit().create(LoginApi.class).loginByCode(loginReq).enqueue(new LoginSuccessCallback(this, phone));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SelectCountryCodeActivity returns the chosen area code under "phoneCode".
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The new code replaces the field both later requests read; a cancelled pick leaves
            // the old one.
            phoneCode = data.getStringExtra("phoneCode");
            phoneCodeText.setText("+" + phoneCode);
        }
    }
}
