/*
 * Each test starts from a new Phone with no account signed in. It builds the login screens
 * directly with Robolectric and moves between them with Phone.follow, which builds whatever
 * activity the previous screen started. Server answers arrive asynchronously, so waits go through
 * Phone.runUntil, while timed UI such as the resend countdown is advanced by idling the main
 * looper for a duration. Outcomes are checked in three places: toasts, the next started activity,
 * and the "user_date" prefs where the app keeps the phone and token.
 */
package com.galtaza.dianfei;

import static com.galtaza.dianfei.Phone.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galtaza.dianfei.activity.CodeLoginActivity;
import com.galtaza.dianfei.activity.LaunchActivity;
import com.galtaza.dianfei.activity.MainActivity;
import com.galtaza.dianfei.activity.PassLoginActivity;
import com.galtaza.dianfei.activity.PolicyActivity;
import com.galtaza.dianfei.activity.ResetPasswordActivity;
import com.galtaza.dianfei.activity.SelectCountryCodeActivity;
import com.galtaza.dianfei.activity.SendRestPassCodeActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Signing in with an SMS code, the area code picker, and the links between the login screens. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The number each test signs in with or requests a code for. sendCode and the assertions both
     * read it.
     */
    private static final String PHONE = "13800000002";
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
    public void codeLoginWithTheSmsCodeLandsOnHomeWithTheToken() throws Exception {
        CodeLoginActivity login = sendCode();
        assertEquals(login.getString(R.string.code_sent), ShadowToast.getTextOfLatestToast());
        // Up to one second may have passed since the request, so the countdown reads either 60s or
        // 59s.
        assertTrue(login.sendCodeText.getText().toString().matches("(59|60)s"));
        assertFalse(login.sendCodeText.isClickable());
        // 61 seconds of looper time runs the whole countdown, after which the prompt text and
        // clickability return.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals(login.getString(R.string.get_verify_code), login.sendCodeText.getText().toString());
        assertTrue(login.sendCodeText.isClickable());

        // The code the server recorded as sent by SMS to this phone.
        login.codeEditText.setText(phone.server.sms.lastCode(PHONE));
        login.loginButton.performClick();
        // A token appears only once the server accepts the code. Phone.follow then builds the
        // screen that login started.
        Phone.runUntil(() -> prefs().contains("token"), 5000);
        assertEquals(MainActivity.class, Phone.follow(login).getClass());
        assertEquals(PHONE, prefs().getString("phone", null));
        assertFalse(prefs().getString("token", "").isEmpty());
        // No area code was picked, so the account is created with the default that login shows as
        // "+86".
        assertEquals("86", phone.server.account(PHONE).phoneCode);
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefusedOnTheScreen() throws Exception {
        // The empty-field checks need no server: each press only shows a toast.
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.code_login_phone_empty), ShadowToast.getTextOfLatestToast());
        login.sendCodeText.performClick();
        assertEquals(login.getString(R.string.code_login_phone_empty), ShadowToast.getTextOfLatestToast());
        login.phoneEditText.setText(PHONE);
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.code_login_code_empty), ShadowToast.getTextOfLatestToast());

        login = sendCode();
        // Chooses a code that surely differs from the real one, whatever the server sent.
        login.codeEditText.setText(phone.server.sms.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        login.loginButton.performClick();
        Phone.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No started activity and a login screen that is not finishing show that a wrong code
        // leaves the user where they are.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains("token"));
    }

    @Test
    public void refusedSessionRefreshAtStartGoesToCodeLogin() {
        phone.signIn(PHONE);
        // The server refuses the refresh call with that message, so the token stored by signIn is
        // never renewed.
        phone.server.refuse("user/refresh", "登录已过期");
        Activity screen = Phone.coldStart(LaunchActivity.class, Duration.ofSeconds(5));
        assertEquals(CodeLoginActivity.class, screen.getClass());
        assertFalse(prefs().contains("token"));
    }

    @Test
    public void agreementCheckboxUnchecksAndLoginOpensAsLeft() {
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        login.agreementCheck.performClick();
        // A newly built CodeLoginActivity shows the state set on the first one, so the checkbox
        // outlives the screen. The second toggle proves that unchecking is kept too.
        assertTrue(Robolectric.buildActivity(CodeLoginActivity.class).setup().get().agreementCheck.isChecked());
        login.agreementCheck.performClick();
        assertFalse(Robolectric.buildActivity(CodeLoginActivity.class).setup().get().agreementCheck.isChecked());
    }

    @Test
    public void areaCodePickedFromTheSearchedListReachesLogin() throws Exception {
        for (String[] c : new String[][]{{"JP", "日本", "Japan", "81"}, {"US", "美国", "United States", "1"},
                {"CN", "中国", "China", "86"}, {"AU", "澳大利亚", "Australia", "61"}, {"GB", "英国", "United Kingdom", "44"}}) {
            phone.server.addCountry(c[0], c[1], c[2], c[3]);
        }
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        assertEquals("+86", login.phoneCodeText.getText().toString());
        login.phoneCodeText.performClick();
        // Clicking the area code starts the picker for a result. Its request intent is used both
        // to build the picker and to deliver the result back.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        SelectCountryCodeActivity picker =
                Robolectric.buildActivity(SelectCountryCodeActivity.class, request.intent).setup().get();
        // Waits for countryAdapter as the sign that the server's country list has been loaded into
        // the picker.
        Phone.runUntil(() -> picker.countryAdapter != null, 5000);
        // the server's list, grouped by first letter (in the server's order within one) with its letter index
        assertArrayEquals(new String[]{"A", "C", "J", "U"}, picker.letterListView.getLetters());
        // Worked example: A holds Australia at 0, C holds China at 1, J holds Japan at 2, then U
        // holds United States at 3 and United Kingdom at 4, in the server's order (JP, US, CN, AU,
        // GB). So "U" maps to 3.
        assertEquals("Australia", picker.allCountryCodes.get(0).getEnglishName());
        assertEquals("United Kingdom", picker.allCountryCodes.get(4).getEnglishName());
        assertEquals(Integer.valueOf(3), picker.letterPositions.get("U"));

        // "XYZ" matches no country and shows the empty view. "JAP" matches only Japan, despite the
        // case, and swaps the full list for the search results.
        picker.searchEditText.setText("XYZ");
        assertEquals(View.VISIBLE, picker.emptyView.getVisibility());
        picker.searchEditText.setText("JAP");
        assertEquals(View.GONE, picker.countryListView.getVisibility());
        assertEquals(View.VISIBLE, picker.searchResultListView.getVisibility());
        assertEquals(1, picker.filteredCountryCodes.size());
        // Tapping the single result sets the picker's result and finishes it.
        picker.searchResultListView.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());

        // Hands the picker's result code and intent back to login, as the system would. Login then
        // shows "+81" and stores "81" under "LocalPhoneCode".
        shadowOf(login).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("+81", login.phoneCodeText.getText().toString());
        assertEquals("81", prefs().getString("LocalPhoneCode", null));
    }

    @Test
    public void linksBetweenTheLoginScreensAndToThePolicyPage() {
        PassLoginActivity pass = Robolectric.buildActivity(PassLoginActivity.class).setup().get();
        pass.policyLink.performClick();
        // The policy and reset links leave the password screen open, so pass is used again for
        // each later link.
        assertEquals(PolicyActivity.class, Phone.follow(pass).getClass());
        pass.sendRestPassLink.performClick();
        SendRestPassCodeActivity send = (SendRestPassCodeActivity) Phone.follow(pass);
        send.nextButton.performClick();
        assertEquals(ResetPasswordActivity.class, Phone.follow(send).getClass());
        // Unlike the other links, the code login link finishes the password screen while opening
        // its target.
        pass.codeLoginLink.performClick();
        assertTrue(pass.isFinishing());
        CodeLoginActivity login = (CodeLoginActivity) Phone.follow(pass);

        // 《用户协议》 and 《隐私政策》 in the agreement text; the links drop clicks within 500 ms of
        // boot time 0, which Robolectric's clock starts near (a phone's is long past it)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The agreement text is a Spanned with one ClickableSpan per link. Each click must open
        // PolicyActivity, and the count below proves there are exactly two.
        Spanned agreement = (Spanned) login.agreementText.getText();
        for (ClickableSpan link : agreement.getSpans(0, agreement.length(), ClickableSpan.class)) {
            link.onClick(login.agreementText);
            assertEquals(PolicyActivity.class, Phone.follow(login).getClass());
        }
        assertEquals(2, agreement.getSpans(0, agreement.length(), ClickableSpan.class).length);
    }

    /** Opens code login, enters the phone and asks the server for a code. */
    private CodeLoginActivity sendCode() throws InterruptedException {
        // The phone must be in the field before the send-code click, which otherwise gets the
        // empty-phone toast.
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        login.phoneEditText.setText(PHONE);
        login.sendCodeText.performClick();
        // Waits until loginService has been set, which the tests treat as the code request having
        // been made.
        Phone.runUntil(() -> login.loginService != null, 5000);
        return login;
    }
}
