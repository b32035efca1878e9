/*
 * Robolectric tests that drive the settings, account, profile, about and policy screens against
 * the server held by Phone. They check what changed on its Account record, in the preferences, in
 * toasts and in the next started activity. setUp signs in, registers and binds one bike, resets
 * AppState flags and gives the shadowed device Bluetooth LE and location. tearDown closes the
 * phone and restores the AppState values the tests change. Screens that need a loaded user are
 * started after home(), which waits for MainActivity's index data; backHome replays a restart and
 * waits for fresh data, and awaitAnswer waits for a screen's loading dialog to close.
 */
package com.galtaza.dianfei;

import static com.galtaza.dianfei.Phone.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import app.global.AppState;

import cn.jpush.android.api.JPushInterface;

import com.galtaza.dianfei.activity.AboutActivity;
import com.galtaza.dianfei.activity.AccountManageActivity;
import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.activity.PolicyActivity;
import com.galtaza.dianfei.activity.ReplaceAccountActivity;
import com.galtaza.dianfei.activity.SendReplacePhoneActivity;
import com.galtaza.dianfei.activity.SettingActivity;
import com.galtaza.dianfei.activity.UpdateUserInfoActivity;
import com.galtaza.dianfei.activity.UserInfoActivity;
import com.galtaza.dianfei.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Issue 9: settings switches, logout, account, profile, about and policy, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Also the account's starting user name and the number the account screen shows.
     */
    private static final String PHONE = "13800000009";
    private Phone phone;
    private StandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // The server-side account whose fields the tests assert on.
        account = phone.signIn(PHONE);
        // A bound bike gives home a device to load its index for.
        phone.server.addBike("BK0009");
        phone.server.bind(account, "BK0009");
        // Both flags start false in each test; the logout test, for one, switches debug mode on.
        AppState.isDebugMode = false;
        AppState.pushAliasSet = false;
        // a phone with Bluetooth LE switched on and location allowed, as home expects
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // The unit is set back to km and the user dropped because the switch and logout tests
        // change them.
        phone.close();
        AppState.isDebugMode = false;
        AppState.isKmUnit = true;
        AppState.currentUser = null;
    }

    /** Home on the bound bike (40 km of range): its user/index leaves the user, ids and unit these screens read. */
    private static ActivityController<MainActivity> home() throws InterruptedException {
        // setup runs create, start and resume; the test then waits up to 5000 ms for the index.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Phone.runUntil(() -> home.get().indexEntity != null, 5000);
        return home;
    }

    /** Back on home from a screen it opened: home loads user/index again. */
    private static MainActivity backHome(ActivityController<MainActivity> home) throws InterruptedException {
        // Compared by identity, so only a newly assigned index ends the wait, not the one already
        // shown.
        Object before = home.get().indexEntity;
        home.pause().stop().restart().start().resume();
        Phone.runUntil(() -> home.get().indexEntity != before, 5000);
        return home.get();
    }

    /** Clicks a button of the confirm dialog on screen. */
    private static void confirmDialog(int buttonId) {
        // The latest dialog is the one the preceding click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /** Lets the screen's request be answered: its loading dialog goes when the callback ran. */
    private static void awaitAnswer(BaseActivity screen) throws InterruptedException {
        // A screen that shows no loading dialog passes straight through.
        Phone.runUntil(() -> screen.dialog == null, 5000);
    }

    @Test
    public void eachSwitchChangesTheUsersSettingOnTheServerAndTheUnitHome() throws Exception {
        ActivityController<MainActivity> home = home();
        assertEquals("40KM", home.get().enduranceText.getText().toString());
        home.get().menuSetting.performClick();
        SettingActivity settings = (SettingActivity) Phone.follow(home.get());
        // The first two switches start on and the unit switch starts off.
        assertTrue(settings.historyLocusSwitch.checked);
        assertTrue(settings.warnPushSwitch.checked);
        assertFalse(settings.unitSwitch.checked);

        // Only the tapped setting flips on the server, from 1 to 0; the warning push value stays
        // 1.
        settings.historyLocusSwitch.performClick();
        awaitAnswer(settings);
        assertEquals(0, account.historyLocusSwitch);
        assertEquals(1, account.isWarnPush);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // the second switch sends the first one's new value, not the one home loaded
        settings.warnPushSwitch.performClick();
        awaitAnswer(settings);
        assertEquals(0, account.isWarnPush);
        assertEquals(0, account.historyLocusSwitch);

        // miles: the server keeps the unit, and home's user/index shows the range in it
        settings.unitSwitch.performClick();
        awaitAnswer(settings);
        assertEquals(1, account.kmMi);
        assertFalse(AppState.isKmUnit);
        // The toast text is compared by string resource id.
        assertEquals(settings.getString(2131755340), ShadowToast.getTextOfLatestToast());
        // 40 km is about 24.85 miles, and the header is expected to show it as 24MI.
        assertEquals("24MI", backHome(home).enduranceText.getText().toString());
        settings.unitSwitch.performClick();
        awaitAnswer(settings);
        // Switching back sets kmMi to 0, and home shows km again.
        assertEquals(0, account.kmMi);
        assertEquals("40KM", backHome(home).enduranceText.getText().toString());
    }

    @Test
    public void refusedUnitChangeRevertsTheUnitSwitchOnly() throws Exception {
        home();
        // Built directly, after home() has stored the user, rather than opened from home.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // commit writes synchronously, so the next request already carries the changed token and
        // the server turns it down.
        prefs().edit().putString("token", "expired").commit();

        settings.unitSwitch.performClick();
        awaitAnswer(settings);
        assertEquals(settings.getString(R.string.defalut_error_tip), ShadowToast.getTextOfLatestToast());
        // Only the unit switch goes back; the warning push switch, the server's kmMi and
        // AppState's unit are untouched.
        assertFalse(settings.unitSwitch.checked);
        assertTrue(settings.warnPushSwitch.checked);
        assertEquals(0, account.kmMi);
        assertTrue(AppState.isKmUnit);
    }

    @Test
    public void logoutLeavesDemoModeOnCodeLoginWithTheKeysGone() throws Exception {
        home();
        // Precondition: home stored the user id and device number and set a push alias.
        assertTrue(prefs().contains("userId") && prefs().contains("deviceNo") && JPushInterface.alias != null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The first dialog button starts nothing and keeps the token.
        settings.findViewById(2131231133).performClick();
        confirmDialog(2131230875);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(prefs().contains("token"));

        // Reopened and confirmed with the other button, the dialog ends on code login.
        settings.findViewById(2131231133).performClick();
        confirmDialog(2131230910);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
        // The new-task and clear-task flags empty the back stack, so back cannot return to
        // signed-in screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // Token, user id and device number are gone, the push alias is cleared, debug mode is on
        // and no current user is kept.
        assertFalse(prefs().contains("token") || prefs().contains("userId") || prefs().contains("deviceNo"));
        assertNull(JPushInterface.alias);
        assertTrue(AppState.isDebugMode);
        assertNull(AppState.currentUser);
    }

    @Test
    public void cancellingTheAccountRemovesItFromTheServer() throws Exception {
        home();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(2131230777).performClick();
        AccountManageActivity manage = (AccountManageActivity) Phone.follow(settings);
        // The account screen shows the signed-in phone number.
        assertEquals(PHONE, manage.phoneText.getText().toString());

        manage.cancelAccountView.performClick();
        confirmDialog(2131230910);
        // Waits for both the server deletion and the closed loading dialog, so the follow-up
        // checks see the callback's work.
        Phone.runUntil(() -> phone.server.account(PHONE) == null && manage.dialog == null, 5000);
        assertNull(phone.server.account(PHONE));
        // Every preference key is removed, not only the token.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(CodeLoginActivity.class, Phone.follow(manage).getClass());
    }

    @Test
    public void refusedCancellationKeepsTheUserSignedIn() throws Exception {
        // The server is told to refuse cancelAccount with this message, which must reach the toast
        // while the token stays and no screen is started.
        phone.server.refuse("user/cancelAccount", "请先解绑车辆");
        AccountManageActivity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        manage.cancelAccountView.performClick();
        confirmDialog(2131230910);
        awaitAnswer(manage);
        assertEquals("请先解绑车辆", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().contains("token"));
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    @Test
    public void changePhoneLeadsToFindBackAccount() {
        AccountManageActivity manage = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        manage.changePhoneView.performClick();
        SendReplacePhoneActivity send = (SendReplacePhoneActivity) Phone.follow(manage);
        send.nextButton.performClick();
        assertEquals(ReplaceAccountActivity.class, Phone.follow(send).getClass());
    }

    @Test
    public void newNicknameAndAvatarReachTheServerAndShowOnHome() throws Exception {
        ActivityController<MainActivity> home = home();
        assertEquals(PHONE, home.get().userNameText.getText().toString());
        home.get().menuSetting.performClick();
        SettingActivity settings = (SettingActivity) Phone.follow(home.get());
        settings.findViewById(2131231561).performClick();
        UpdateUserInfoActivity profile = (UpdateUserInfoActivity) Phone.follow(settings);
        // The counter shows the current name's length against 20, e.g. the 11-digit phone gives
        // 11/20.
        assertEquals(PHONE.length() + "/20", profile.charCountText.getText().toString());

        // the gallery opens; it hands back one cropped picture, as PictureSelector does
        profile.changeAvatarText.performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        // A real 8x8 PNG in a temp file; its bytes are kept to compare with what the server
        // stores.
        File picture = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        byte[] bytes = Files.readAllBytes(picture.toPath());
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // Both the original path and the cropped path point at the same file.
        media.setCutPath(picture.getPath());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The upload has finished once a picture URL is set.
        Phone.runUntil(() -> profile.currentPicUrl != null, 5000);

        profile.nameEditText.setText("Rider Nine");
        // "Rider Nine" is 10 characters, so the counter reads 10/20.
        assertEquals("10/20", profile.charCountText.getText().toString());
        profile.saveButton.performClick();
        awaitAnswer(profile);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Rider Nine", account.userName);
        assertEquals(profile.currentPicUrl, account.userPic);
        // Downloading the saved address returns exactly the uploaded bytes.
        try (InputStream in = new URL(account.userPic).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // back on home, the header shows the new name and loads the uploaded picture
        MainActivity back = backHome(home);
        assertEquals("Rider Nine", back.userNameText.getText().toString());
        // The image loads asynchronously, so the test waits for a bitmap drawable.
        Phone.runUntil(() -> back.avatarImage.getDrawable() instanceof BitmapDrawable, 5000);
        assertTrue(back.avatarImage.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void nicknameOverTwentyCharactersIsRefused() throws Exception {
        home();
        UpdateUserInfoActivity profile = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        profile.nameEditText.setText("abcdefghijklmnopqrstu");
        // 21 letters, one over the limit.
        assertEquals("21/20", profile.charCountText.getText().toString());
        profile.saveButton.performClick();
        assertEquals(profile.getString(2131755349), ShadowToast.getTextOfLatestToast());
        // Refused before any request: no loading dialog opens and the server name is still the
        // phone number.
        assertNull(profile.dialog);
        assertEquals(PHONE, account.userName);
    }

    @Test
    public void aboutUserInfoAndPolicyShowTheirPages() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(about.iconView.getDrawable());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(info.getString(2131755366), info.navBar.titleView.getText().toString());

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertEquals(2, policy.tabLayout.getTabCount());
        // The second tab's custom view carries the privacy-and-policy label.
        assertEquals(policy.getString(R.string.privacy_and_policy),
                ((TextView) policy.secondTab.getCustomView().findViewById(R.id.tv_device_no_label)).getText().toString());
        // Both fragments hold a WebView under the same id, and each must have loaded its own page.
        WebView agreement = policy.fragments.get(0).getView().findViewById(2131231593);
        WebView privacy = policy.fragments.get(1).getView().findViewById(2131231593);
        assertTrue(shadowOf(agreement).getLastLoadedUrl().endsWith("/UserAgreement.html"));
        assertTrue(shadowOf(privacy).getLastLoadedUrl().endsWith("/PrivacyPolicy.html"));
    }
}
