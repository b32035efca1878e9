package com.galtaza.dianfei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.TextView;

import app.global.AppState;
import app.util.AppUtils;

import cn.jpush.android.api.JPushInterface;

import com.galtaza.dianfei.Entity.User;
import com.galtaza.dianfei.activity.AboutActivity;
import com.galtaza.dianfei.activity.AccountManageActivity;
import com.galtaza.dianfei.activity.CodeLoginActivity;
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

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Issue 9: settings switches, logout, account, profile, about and policy, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static final String PHONE = "13800000009";
    private Phone phone;
    private StandInServer.Account account;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        account = phone.signIn(PHONE);
        home();
    }

    @After
    public void tearDown() {
        phone.close();
        AppState.isDebugMode = false;
        AppState.isNotificationEnabled = true;
        AppState.currentUser = null;
    }

    /** What home's user/index leaves for these screens (MainActivity.bindIndexData), from the server's account. */
    private void home() {
        User user = new User();
        user.setUserId(account.userId);
        user.setAccount(account.account);
        user.setUserName(account.userName);
        user.setUserPic(account.userPic);
        user.setIsWarnPush(account.isWarnPush);
        user.setHistoryLocusSwitch(account.historyLocusSwitch);
        AppUtils.saveParam("userId", account.userId);
        AppUtils.saveParam("deviceNo", "BK0009");
        AppState.isNotificationEnabled = account.kmMi == 0;
        AppState.currentUser = user;
        AppState.isDebugMode = false;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_date", Context.MODE_PRIVATE);
    }

    /** Clicks a button of the confirm dialog on screen. */
    private static void confirmDialog(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
    }

    /** Lets the screen's request be answered: its loading dialog goes when the callback ran. */
    private static void awaitAnswer(BaseActivity screen) throws InterruptedException {
        Phone.runUntil(() -> screen.dialog == null, 5000);
    }

    @Test
    public void eachSwitchChangesTheUsersSettingOnTheServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.historyLocusSwitch.isChecked());
        assertTrue(settings.warnPushSwitch.isChecked());
        assertFalse(settings.securitySwitch.isChecked());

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

        // miles: the server keeps the unit home's user/index reports, and home's endurance reads the flag
        settings.securitySwitch.performClick();
        awaitAnswer(settings);
        assertEquals(1, account.kmMi);
        assertFalse(AppState.isNotificationEnabled);
        assertEquals(settings.getString(2131755340), ShadowToast.getTextOfLatestToast());
        settings.securitySwitch.performClick();
        awaitAnswer(settings);
        assertEquals(0, account.kmMi);
        assertTrue(AppState.isNotificationEnabled);
    }

    @Test
    public void refusedUnitChangeRevertsTheUnitSwitchOnly() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        prefs().edit().putString("token", "expired").commit();

        settings.securitySwitch.performClick();
        awaitAnswer(settings);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.securitySwitch.isChecked());
        assertTrue(settings.warnPushSwitch.isChecked());
        assertEquals(0, account.kmMi);
        assertTrue(AppState.isNotificationEnabled);
    }

    @Test
    public void logoutLeavesDemoModeOnCodeLoginWithTheKeysGone() {
        JPushInterface.setAlias(null, (int) account.userId, String.valueOf(account.userId));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(2131231133).performClick();
        confirmDialog(2131230875);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(prefs().contains("token"));

        settings.findViewById(2131231133).performClick();
        confirmDialog(2131230910);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CodeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertFalse(prefs().contains("token") || prefs().contains("userId") || prefs().contains("deviceNo"));
        assertNull(JPushInterface.alias);
        assertTrue(AppState.isDebugMode);
        assertNull(AppState.currentUser);
    }

    @Test
    public void cancellingTheAccountRemovesItFromTheServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(2131230777).performClick();
        AccountManageActivity manage = (AccountManageActivity) Phone.follow(settings);
        assertEquals(PHONE, manage.phoneText.getText().toString());

        manage.menuView.performClick();
        confirmDialog(2131230910);
        Phone.runUntil(() -> phone.server.account(PHONE) == null && manage.dialog == null, 5000);
        assertNull(phone.server.account(PHONE));
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(CodeLoginActivity.class, Phone.follow(manage).getClass());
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
    public void newNicknameAndAvatarReachTheServer() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(2131231561).performClick();
        UpdateUserInfoActivity profile = (UpdateUserInfoActivity) Phone.follow(settings);
        assertEquals(PHONE.length() + "/20", profile.charCountText.getText().toString());

        // the gallery opens; it hands back one cropped picture, as PictureSelector does
        profile.changeAvatarText.performClick();
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        File picture = File.createTempFile("avatar", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(picture.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCutPath(picture.getPath());
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        Phone.runUntil(() -> profile.currentPicUrl != null, 5000);

        profile.nameEditText.setText("Rider Nine");
        assertEquals("10/20", profile.charCountText.getText().toString());
        profile.saveButton.performClick();
        awaitAnswer(profile);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Rider Nine", account.userName);
        assertEquals(profile.currentPicUrl, account.userPic);
        try (InputStream in = new URL(account.userPic).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // home's header reads these when it comes back (MainActivity.refreshUserInfo)
        assertEquals("Rider Nine", AppState.currentUser.getUserName());
        assertEquals(account.userPic, AppState.currentUser.getUserPic());
    }

    @Test
    public void nicknameOverTwentyCharactersIsRefused() {
        UpdateUserInfoActivity profile = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        profile.nameEditText.setText("abcdefghijklmnopqrstu");
        assertEquals("21/20", profile.charCountText.getText().toString());
        profile.saveButton.performClick();
        assertEquals(profile.getString(2131755349), ShadowToast.getTextOfLatestToast());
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
        assertEquals(policy.getString(R.string.privacy_and_policy),
                ((TextView) policy.secondTab.getCustomView().findViewById(R.id.tv_device_no_label)).getText().toString());
        WebView agreement = policy.fragments.get(0).getView().findViewById(2131231593);
        WebView privacy = policy.fragments.get(1).getView().findViewById(2131231593);
        assertEquals("https://docs.example/agreement/zh/UserAgreement.html", shadowOf(agreement).getLastLoadedUrl());
        assertNotEquals(shadowOf(agreement).getLastLoadedUrl(), shadowOf(privacy).getLastLoadedUrl());
        assertTrue(shadowOf(privacy).getLastLoadedUrl().endsWith("/PrivacyPolicy.html"));
    }
}
