/*
 * Splash screen that waits 2.5 seconds and then routes on the stored token. With no token it
 * clears the saved login values and opens CodeLoginActivity. Otherwise it asks the server to
 * refresh the user and leaves the reply to LoginCallback.
 */
package com.galtaza.dianfei.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.callbacks.LoginCallback;
import app.global.AppState;
import app.network.api.UserApi;
import app.ui2.ApiClient;

import common.util.AppUtils;

import com.galtaza.dianfei.R;
import com.galtaza.dianfei.base.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

/**
 * @describe: 启动页面
 */
public class LaunchActivity extends BaseActivity {
    /**
     * Removes token, userId and deviceNo through AppUtils. It then finishes the splash screen, so
     * the splash is not left behind the login screen it opens.
     */
    public static void navigateToLogin(LaunchActivity activity) {
        AppUtils.removeValue("token");
        AppUtils.removeValue("userId");
        AppUtils.removeValue("deviceNo");
        activity.finish();
        activity.navigateTo(
                CodeLoginActivity.class, null);
    }

    @Override
    public void onViewClicked(View view) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.amap_navi_color_forbidden_yellow_title;
    }

    @Override
    public void initPermissions() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData(Context context) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String str = "";
                // The token is read straight from the "user_date" preferences. A missing or empty
                // value counts as logged out.
                SharedPreferences sharedPreferences = AppState.appContext.getSharedPreferences("user_date", Context.MODE_PRIVATE);
                str = sharedPreferences.getString("token", str);
                if (TextUtils.isEmpty(str))
                    navigateToLogin(LaunchActivity.this);
                else
                    synchronized (LaunchActivity.this) {
                        // The request is enqueued inside a lock on the activity, and LoginCallback
                        // receives the activity so it can route once the reply arrives.
                        ApiClient.createRetrofit().create(UserApi.class).refreshUser().enqueue(new LoginCallback(LaunchActivity.this));
                    }
            }
        }, 2500L);
    }

    @Override
    public void initViews() {
        GifImageView gifImageView = (GifImageView) findView(R.id.gif_img);
    }
}
