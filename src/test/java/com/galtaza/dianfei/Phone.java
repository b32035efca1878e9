package com.galtaza.dianfei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.startup.InitializationProvider;

import app.ui2.ApiClient;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** Runs the app in Robolectric as a phone would: the stand-in server, the providers, the main looper. */
public final class Phone {
    public final StandInServer server;

    public Phone() throws Exception {
        // Order matters: the proxy, server, base URL and Retrofit's platform are all in place
        // before the startup provider runs the app's initializers, so whatever those start already
        // sees them.
        offline();
        server = StandInServer.start();
        ApiClient.baseUrl = server.baseUrl();
        mainThreadCallbacks();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.galtaza.dianfei.androidx-startup");
    }

    /** Only this machine is reachable: the map SDK's own hosts go to a closed local port instead. */
    static void offline() {
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public java.util.List<java.net.Proxy> select(java.net.URI uri) {
                if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) {
                    return java.util.List.of(java.net.Proxy.NO_PROXY);
                }
                // Port 9 on this machine, so connections to any other host fail at once instead of
                // leaving the test waiting.
                return java.util.List.of(new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
    }

    /**
     * Retrofit hands its callbacks to the main thread only when it sees an Android VM; Robolectric
     * runs on a JVM, so its platform is picked once here as on a phone.
     */
    static void mainThreadCallbacks() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading the class with initialization runs its platform check while the property
            // reads Dalvik. The real name is restored afterwards so nothing else sees the change.
            Class.forName("retrofit2.Platform", true, Phone.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Lets the main looper run until the condition holds (server answers arrive on other threads). */
    public static void runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms. On timeout it returns without failing, leaving the caller's asserts
        // to report what did not happen.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // A last idle runs whatever the final answer queued.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity the given one asked for, as the system would. */
    public static Activity follow(Activity from) {
        // Looks first for screens started from the application context, then for those the
        // activity started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) next = shadowOf(from).getNextStartedActivity();
        // intents for the system's own screens (Bluetooth, settings) open nothing of the app
        if (next == null || next.getComponent() == null) return null;
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Cold start: the launcher activity, then every screen it opens, for the given time. */
    public static Activity coldStart(Class<? extends Activity> launcher, Duration time) {
        Activity current = Robolectric.buildActivity(launcher).setup().get();
        long end = System.currentTimeMillis() + time.toMillis();
        while (System.currentTimeMillis() < end) {
            // The loop never ends early: screens are followed until the time is up, with the main
            // looper getting up to 100 ms each round.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Activity next = follow(current);
            if (next != null) current = next;
        }
        return current;
    }

    /** Starts signed in, as after a code login: the account on the server, its token stored. */
    public StandInServer.Account signIn(String phone) {
        StandInServer.Account account = server.signUp(phone);
        prefs().edit().putString("phone", phone).putString("token", server.tokenFor(account)).commit();
        return account;
    }

    /** The app's stored settings (AppUtils' "user_date"). */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_date", Context.MODE_PRIVATE);
    }

    /** Ends the run: the app's Bluetooth scan timer and session (statics outlive a test here), then the server. */
    public void close() {
        com.galtaza.dianfei.base.BaseApplication application = (com.galtaza.dianfei.base.BaseApplication) RuntimeEnvironment.getApplication();
        if (application.refreshTimer != null) application.refreshTimer.cancel();
        app.session.UserSession.SessionManager.instance.reset();
        server.stop();
    }
}
