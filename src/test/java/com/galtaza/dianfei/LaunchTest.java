/*
 * Drives the app's launch screen through Phone.coldStart, which builds LaunchActivity and then
 * keeps building whatever activity the current one starts, for a fixed time. Each test checks
 * which screen the run ends on and what remains under "token" in the "user_date" prefs. Every test
 * gets a fresh Phone in setUp and closes it in tearDown, so server state and stored values begin
 * empty.
 */
package com.galtaza.dianfei;

import static com.galtaza.dianfei.Phone.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.activity.LaunchActivity;
import com.galtaza.dianfei.activity.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void coldStartWithoutTokenReachesCodeLogin() {
        // With no token stored (signIn is never called), four seconds of following started
        // activities must settle on code login.
        Activity screen = Phone.coldStart(LaunchActivity.class, Duration.ofSeconds(4));
        assertEquals(CodeLoginActivity.class, screen.getClass());
    }

    @Test
    public void storedGoodTokenLandsOnHome() throws Exception {
        // with a bound bike: without one, home goes on to the scan page
        phone.server.addBike("DF20240001");
        phone.server.bind(phone.signIn("13800000001"), "DF20240001");
        // Captured before coldStart, because the assertion below compares the token after launch
        // against this value.
        String stored = prefs().getString("token", null);
        Activity screen = Phone.coldStart(LaunchActivity.class, Duration.ofSeconds(5));
        assertEquals(MainActivity.class, screen.getClass());
        // the refresh's fresh token replaces the stored one
        assertNotNull(prefs().getString("token", null));
        assertNotEquals(stored, prefs().getString("token", null));
    }

    @Test
    public void storedRejectedTokenGoesToCodeLoginAndIsCleared() {
        // A token the server never issued. commit writes it synchronously, so LaunchActivity can
        // read it as soon as it is built.
        prefs().edit().putString("token", "expired").commit();
        Activity screen = Phone.coldStart(LaunchActivity.class, Duration.ofSeconds(5));
        assertEquals(CodeLoginActivity.class, screen.getClass());
        assertFalse(prefs().contains("token"));
    }
}
