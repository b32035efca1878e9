package com.galtaza.dianfei.base;

import a.p.g_2;
import a.p.i_2;
import a.p.q;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Typeface;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import app.global.AppState;
import app.ui.BleScanTask;
import app.ui2.CrashHandler;

import c.d.a.b.b_2;
import c.d.a.e.d_2;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.navi.NaviSetting;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Timer;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseApplication extends Application {

    public Timer refreshTimer;

    @Override
    public void onCreate() {
        // Push is initialised first, in debug mode, before anything else in the process.
        super.onCreate();
        //初始化极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        CrashHandler crashHandler = CrashHandler.instance;
        Log.e("CrashHandler", "...........................2");
        crashHandler.context = this;
        // The previous default handler is read before installing ours, so the crash handler can
        // chain to it rather than to itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // Screen sizing ignores the system font scale.
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        AppState.appContext = this.getApplicationContext();
        AppState.locale = Locale.getDefault();
        // True only when the default locale's language ends with "zh". It is evaluated once per
        // process start.
        AppState.isFirstLaunch = AppState.locale.getLanguage().endsWith("zh");

        // Replaces the static Typeface.MONOSPACE with the bundled font through reflection, so
        // views using monospace get it. A missing asset throws here, outside the try.
        Typeface fontType = Typeface.createFromAsset(getAssets(), "PingFang-SC-W6.otf");
        try {
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, fontType);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Privacy display and consent are set before any AMap navigation component is created.
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);

        c.d.a.a_2 bleManager = c.d.a.a_2.a_3.a;
        // This setup runs only once, while the field is still unset. The settings below are
        // applied on every call.
        if (bleManager.a == null) {
            bleManager.a = this;
            if (bleManager.d()) {
                bleManager.a.getSystemService("bluetooth");
            }
            bleManager.c_4 = BluetoothAdapter.getDefaultAdapter();
            bleManager.d = new b_2();
            bleManager.b = new d_2();
        }

        c.d.a.f.a_2.a = true;

        bleManager.f = 20;
        bleManager.g = 10 * 1000L;
        bleManager.e = 5 * 1000;
        d_2 scanRuleConfig = new d_2();
        scanRuleConfig.a = null;
        scanRuleConfig.b = null;
        scanRuleConfig.c = null;
        scanRuleConfig.d = true;
        scanRuleConfig.e = false;
        scanRuleConfig.f = 10 * 1000L;
        // Replaces the rule object created in the setup block above.
        bleManager.b = scanRuleConfig;

        // Only one scan timer may exist. On resume any old timer is cancelled and a new one
        // started, first after 100 ms and then every 1000 ms, on the timer's own thread.
        q.a.g.a(new g_2() {
            @Override
            public void d(@NonNull i_2 source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                        refreshTimer = null;
                    }
                    refreshTimer = new Timer();
                    refreshTimer.schedule(new BleScanTask(BaseApplication.this), 100, 1000);
                } else {
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                        refreshTimer = null;
                    }
                }
            }
        });
    }
}
