/*
 * Performs one-time process setup at startup: starts the push SDK, installs a crash handler ahead
 * of the previous default handler, fills shared context and locale state, swaps a bundled font
 * into the monospace slot, records map SDK consent, configures the BLE manager, and runs a
 * repeating scan task only while the process is resumed.
 */
package com.galtaza.dianfei.base;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.global.AppState;
import app.ui.BleScanTask;
import app.ui2.CrashHandler;

import cn.jpush.android.api.JPushInterface;

import com.clj.fastble.BleManager;
import com.clj.fastble.scan.BleScanRuleConfig;

import com.amap.api.navi.NaviSetting;
import com.amap.api.services.core.ServiceSettings;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Timer;

import me.jessyan.autosize.AutoSizeConfig;

public class BaseApplication extends Application {

    /**
     * Owned by the lifecycle observer below; non-null only between a resume event and the next
     * lifecycle event.
     */
    public Timer refreshTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        CrashHandler crashHandler = CrashHandler.INSTANCE;
        Log.e("CrashHandler", "...........................2");
        crashHandler.context = this;
        // Read before the replacement call; read afterwards it would return the crash handler
        // itself.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        AutoSizeConfig.getInstance().setExcludeFontScale(true);
        AppState.appContext = this.getApplicationContext();
        AppState.locale = Locale.getDefault();
        // A language code of zh gives true; en gives false.
        AppState.isChinese = AppState.locale.getLanguage().endsWith("zh");

        Typeface fontType = Typeface.createFromAsset(getAssets(), "PingFang-SC-W6.otf");
        try {
            // Replaces the static MONOSPACE typeface, so any view asking for monospace gets the
            // bundled font; a missing or inaccessible field is printed and startup carries on with
            // the stock face.
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, fontType);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);
        // the search SDK is a separate library here and keeps its own consent
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        BleManager bleManager = BleManager.getInstance();
        // init sets the manager up only once, while it has no context yet. The settings below are
        // applied on every call.
        bleManager.init(this);

        bleManager.enableLog(true);

        // 20 bytes matches the payload of a default 23-byte ATT MTU; connecting times out after 10
        // s, other operations after 5 s.
        bleManager.setSplitWriteNum(20);
        bleManager.setConnectOverTime(10 * 1000L);
        bleManager.setOperateTimeout(5 * 1000);
        // Null service ids, names and address leave the scan unfiltered; it auto-connects and
        // stops after 10 s.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(null)
                .setDeviceName(false, (String[]) null)
                .setDeviceMac(null)
                .setAutoConnect(true)
                .setScanTimeOut(10 * 1000L)
                .build();
        // Replaces the rule object init created.
        bleManager.initScanRule(scanRuleConfig);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                // Each resume cancels any running timer before starting one, so at most one
                // exists; every other event, such as pause or stop, only cancels.
                if (event == Lifecycle.Event.ON_RESUME) {
                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                        refreshTimer = null;
                    }
                    refreshTimer = new Timer();
                    // BleScanTask runs on the timer's own thread, first 100 ms after resume and
                    // then every 1000 ms: at 0.1 s, 1.1 s, 2.1 s and so on.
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
