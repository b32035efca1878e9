/*
 * Login screen for password sign-in. Once its views are bound, it restyles two four-character runs
 * near the end of the policy text as bold black. It also routes clicks on its four views to other
 * screens. Every listener is this activity, so each click lands in onViewClicked, which picks the
 * target by view id. Moving to code login or to the main screen also finishes this activity, while
 * the policy and reset-password screens open on top of it.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

public class PassLoginActivity extends BaseActivity {
    public TextView policyLink;
    public TextView codeLoginLink;
    public Button mainButton;
    public TextView sendRestPassLink;

    /**
     * Span offsets count back from the end of the text, so they keep pointing at the same words
     * whatever text comes before them. With a 30-character text the runs are 17 to 21 and 12 to
     * 16. Text shorter than 18 characters gives a negative start, which setSpan rejects with an
     * exception.
     */
    @Override
    public void initData(Context mContext) {
        // 为文本中的两段设置黑色粗体样式
        SpannableString spannableString = new SpannableString(policyLink.getText());

        spannableString.setSpan(new ForegroundColorSpan(0xff000000),
                policyLink.getText().length() - 13,
                policyLink.getText().length() - 9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), policyLink.getText().length() - 13,
                policyLink.getText().length() - 9,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(0xff000000),
                policyLink.getText().length() - 18,
                policyLink.getText().length() - 14,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new StyleSpan(Typeface.BOLD), policyLink.getText().length() - 18,
                policyLink.getText().length() - 14,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将设置样式后的文本设置给TextView
        policyLink.setText(spannableString);
    }
    @Override
    public void initViews() {
        // Views are bound here so initPermissions and initData can use them; each id must exist in
        // activity_pass_login or the cast target is null.
        policyLink = (TextView) findView(R.id.policy_link);
        codeLoginLink = (TextView) findView(R.id.code_login);
        mainButton = (Button) findView(R.id.main_pass_login);
        sendRestPassLink = (TextView) findView(R.id.send_reset_pass);
    }
    @Override
    public void initPermissions() {
        policyLink.setOnClickListener(this);
        codeLoginLink.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        sendRestPassLink.setOnClickListener(this);
    }
    @Override
    public void onViewClicked(View view) {
        // The main button opens MainActivity directly; this class sends no request before
        // navigating.
        if(view.getId()== R.id.policy_link){
            navigateTo(PolicyActivity.class, null);
        }else if(view.getId()==R.id.code_login){
            navigateTo(CodeLoginActivity.class,null);
            finish();
        }else if(view.getId()==R.id.main_pass_login){
            navigateTo(MainActivity.class,null);
            finish();
        }else if(view.getId()==R.id.send_reset_pass){
            navigateTo(SendRestPassCodeActivity.class,null);
        }
    }

    @Override
    public int getStatusBarColor() {
        return R.color.status_bar_color;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pass_login;
    }

    @Override
    public void initListeners() {

    }
}
