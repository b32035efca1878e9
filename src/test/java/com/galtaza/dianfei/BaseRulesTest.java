package com.galtaza.dianfei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ble.AesUtil;
import app.callbacks.CountryCodeComparator;
import app.callbacks.StringComparator;
import app.ui2.ApiClient;
import common.util.AppUtils;

import com.galtaza.dianfei.Entity.SDCountryCodeBean;
import com.galtaza.dianfei.bluetooth.cmd.LoginMsg;
import com.galtaza.dianfei.bluetooth.cmd.PowerOffMsg;
import com.galtaza.dianfei.bluetooth.cmd.PowerOnMsg;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the app's jobs rest on: request signing and headers, Bluetooth frames, units, preferences, ordering. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Test
    public void requestsAreSignedAndCarryTheSessionHeaders() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("zh" + "1700000000" + "a=1" + "28800" + "<SIGN_SALT>").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), ApiClient.sign("a=1", "1700000000"));

        AppUtils.saveParam("token", "t-1");
        Request[] seen = new Request[1];
        ApiClient.createOkHttpClient().newBuilder().addInterceptor(chain -> {
            seen[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
        }).build().newCall(new Request.Builder().url("http://127.0.0.1:9/app/v1/user/index").build()).execute();
        assertEquals("t-1", seen[0].header("Authorization"));
        assertEquals("28800", seen[0].header("timeZone"));
        assertEquals("zh", seen[0].header("language"));
    }

    @Test
    public void bluetoothFramesAreLaidOutAndEncryptedForTheBike() throws Exception {
        byte aa = (byte) 0xAA;
        assertArrayEquals(new byte[]{0x22, 0x22, 0x05, 0x01, 0x05, 0x0E, aa, aa}, new PowerOnMsg().generate());
        assertArrayEquals(new byte[]{0x22, 0x22, 0x04, 0x01, 0x04, 0x09, aa, aa}, new PowerOffMsg().generate());
        // login: device number then user id; the check byte is CRC-8 over the length byte and the body
        byte[] login = new LoginMsg("1234567", "89".getBytes()).generate();
        assertEquals(9, login[3]);
        assertEquals((byte) 0xD5, login[login.length - 3]);

        String key = "0123456789abcdef";
        byte[] frame = new PowerOnMsg().generate();
        byte[] sent = AesUtil.encrypt(frame, key);
        assertEquals(16, sent.length);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        assertArrayEquals(frame, cipher.doFinal(sent));
        assertNull(AesUtil.encrypt(frame, "short"));
    }

    @Test
    public void unitsAndStoredPreferences() {
        assertEquals(6.21371, AppUtils.toMiles(10), 1e-9);
        assertEquals(31, AppUtils.toMiles(50).intValue());

        assertEquals(0L, (long) AppUtils.getUserId());
        AppUtils.saveParam("userId", 42L);
        AppUtils.saveParam("isWarnPush", 1);
        AppUtils.saveParam("isShowPrivate_Agreement", true);
        AppUtils.saveParam("deviceNo", "860001");
        assertEquals(42L, (long) AppUtils.getUserId());
        assertEquals(1, AppUtils.getPref("isWarnPush", 0));
        assertEquals(true, AppUtils.getPref("isShowPrivate_Agreement", false));
        assertEquals("860001", AppUtils.getDeviceNo());
        AppUtils.removeValue("deviceNo");
        assertEquals("", AppUtils.getDeviceNo());
    }

    @Test
    public void countryCodesAreOrderedByFirstLetterKeepingTheServersOrderWithin() {
        List<SDCountryCodeBean> codes = new ArrayList<>();
        for (String[] c : new String[][]{{"J", "81"}, {"C", "86"}, {"A", "61"}, {"C", "1"}}) {
            SDCountryCodeBean bean = new SDCountryCodeBean();
            bean.setFirstLetter(c[0]);
            bean.setPhoneCode(c[1]);
            codes.add(bean);
        }
        codes.sort(CountryCodeComparator.INSTANCE);
        List<String> order = new ArrayList<>();
        for (SDCountryCodeBean bean : codes) order.add(bean.getPhoneCode());
        assertEquals(Arrays.asList("61", "86", "1", "81"), order);

        List<String> letters = new ArrayList<>(Arrays.asList("J", "C", "A"));
        letters.sort(StringComparator.INSTANCE);
        assertEquals(Arrays.asList("A", "C", "J"), letters);
    }
}
