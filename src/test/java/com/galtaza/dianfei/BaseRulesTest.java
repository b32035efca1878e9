/*
 * Checks two foundations without a network or a bike. First, ApiClient signs a query with an MD5
 * hash, and its OkHttp client adds the session headers and logs no bodies. Second, the Bluetooth
 * command classes produce exact frames. The timezone and locale are fixed first because both feed
 * the signature and the headers.
 */
package com.galtaza.dianfei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ui2.ApiClient;
import common.util.AppUtils;

import com.galtaza.dianfei.bluetooth.cmd.LoginMsg;
import com.galtaza.dianfei.bluetooth.cmd.PowerOffMsg;
import com.galtaza.dianfei.bluetooth.cmd.PowerOnMsg;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the app's jobs rest on: request signing and headers, Bluetooth frames. */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @Test
    public void requestsAreSignedAndCarryTheSessionHeaders() throws Exception {
        // GMT+08:00 is an offset of 8 × 3600 = 28800 seconds, the value expected in the signature
        // input and the timeZone header. The Chinese locale gives the language code zh.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // The expected signature is the MD5 of language, timestamp, query, offset and salt, joined
        // in that order. It is written as 32 uppercase hex digits with leading zeros kept.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("zh" + "1700000000" + "a=1" + "28800" + "<SIGN_SALT>").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032X", new BigInteger(1, md5)), ApiClient.sign("a=1", "1700000000"));

        AppUtils.saveParam("token", "t-1");
        Request[] seen = new Request[1];
        // The added interceptor runs after those the app's client already holds, so it sees the
        // headers they add. It answers with a canned 200, so the address is never contacted.
        ApiClient.createOkHttpClient().newBuilder().addInterceptor(chain -> {
            seen[0] = chain.request();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), "{}")).build();
        }).build().newCall(new Request.Builder().url("http://127.0.0.1:9/app/v1/user/index").build()).execute();
        assertEquals("t-1", seen[0].header("Authorization"));
        assertEquals("28800", seen[0].header("timeZone"));
        assertEquals("zh", seen[0].header("language"));
        // the app is no debuggable build: the bodies, with the user's data, stay out of the log
        HttpLoggingInterceptor logging = (HttpLoggingInterceptor) ApiClient.createOkHttpClient().interceptors().get(0);
        assertEquals(HttpLoggingInterceptor.Level.NONE, logging.getLevel());
    }

    @Test
    public void bluetoothFramesAreLaidOutAndEncryptedForTheBike() throws Exception {
        byte aa = (byte) 0xAA;
        assertArrayEquals(new byte[]{0x22, 0x22, 0x05, 0x01, 0x05, 0x0E, aa, aa}, new PowerOnMsg().generate());
        assertArrayEquals(new byte[]{0x22, 0x22, 0x04, 0x01, 0x04, 0x09, aa, aa}, new PowerOffMsg().generate());
        // login: device number then user id; the check byte is CRC-8 over the length byte and the body
        byte[] login = new LoginMsg("1234567", "89".getBytes()).generate();
        // The length byte 9 is the 7-character device number plus the 2-byte user id.
        assertEquals(9, login[3]);
        // The check byte is the third-to-last byte of the frame.
        assertEquals((byte) 0xD5, login[login.length - 3]);
    }
}
