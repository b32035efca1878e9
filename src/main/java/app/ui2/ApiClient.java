/*
 * Builds the Retrofit stack that the app's API interfaces are created from, and computes request
 * signatures. A shared Gson with a fixed date pattern backs the JSON converter. createRetrofit
 * builds a fresh OkHttpClient on every call, with a logging interceptor and ApiHeaderInterceptor,
 * and stores the result in the static retrofit field. currentLanguage is shared with
 * ApiHeaderInterceptor, so the language used in signatures matches the language header. sign
 * hashes language, timestamp, parameters, zone offset and a fixed salt with MD5.
 */
package app.ui2;

import android.content.pm.ApplicationInfo;

import app.global.AppState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {
    public static final Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Dates are read and written with this single pattern, with no zone suffix.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = gsonBuilder.create();
    }

    public static String currentLanguage() {
        // Any language code containing "zh" gives "zh"; every other language, including an empty
        // code, gives "en".
        return ! Locale.getDefault().getLanguage().contains("zh") ? "en" : "zh";
    }

    public static String sign(String param, String timestamp) {
        String signature = "";
        // The raw offset is in milliseconds and excludes daylight saving, so UTC+8 gives 28800 and
        // summer time is not reflected.
        int timeZone = TimeZone.getDefault().getRawOffset() / 1000;
        String tz_real = "" + timeZone;
        // The string is concatenated as language, timestamp, param, offset, then salt, with no
        // separators, so the server must join the fields in the same order.
        String sign_str = currentLanguage() + timestamp + param + tz_real + "<SIGN_SALT>";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] input = sign_str.getBytes("utf-8");
            md5.update(input);
            byte[] encryption = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; ++i) {
                // Single-digit hex values are zero-padded, so byte 0x0A becomes "0a", keeping the
                // digest at 32 characters.
                if (Integer.toHexString(0xFF & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xFF & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xFF & encryption[i]));
                }
            }
            signature = strBuf.toString().toUpperCase(Locale.ROOT);
        } catch (Exception ex) {
            // If MD5 or UTF-8 is unavailable, the caller gets an empty signature instead of an
            // exception.
            signature = "";
        }
        return signature;
    }

    public static OkHttpClient createOkHttpClient() {
        OkHttpClient defaultClient = new OkHttpClient();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Bodies carry the user's data, so they are logged only in a debuggable build.
        boolean debuggable = (AppState.appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        loggingInterceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = defaultClient.newBuilder();
        // Application interceptors run in the order they are added, so the logger sees the request
        // before ApiHeaderInterceptor adds its headers.
        builder.addInterceptor(loggingInterceptor);
        builder.addInterceptor(ApiHeaderInterceptor.INSTANCE);
        return builder.build();
    }

    /**
     * Holds the last instance built by createRetrofit; it stays null until that method is first
     * called.
     */
    public static Retrofit retrofit;
    /** Base URL read by createRetrofit(); a run or a test may point it elsewhere. */
    public static String baseUrl = "https://api.example/app/v1/";
    /**
     * Rebuilds the client and Retrofit on every call and overwrites the shared field.
     */
    public static synchronized Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.client(createOkHttpClient());
        retrofit = builder.build();
        return retrofit;
    }

}
