/*
 * Adds authentication and locale headers to every request on clients built by ApiClient. The token
 * is read from private shared preferences on each request, so a newly saved token applies without
 * rebuilding the client.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import app.global.AppState;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.TimeZone;

/**
 * api interceptor for add header
 */
public final class ApiHeaderInterceptor implements Interceptor {
    public static final ApiHeaderInterceptor INSTANCE = new ApiHeaderInterceptor();
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        SharedPreferences data = AppState.appContext.getSharedPreferences("user_date", Context.MODE_PRIVATE);
        // With no saved token, an empty Authorization header is still sent.
        String token = data.getString("token", "");
        builder.addHeader("Authorization", token);
        // Uses the same raw offset in seconds as ApiClient.sign, so UTC+8 sends "28800".
        String zoneOffset = "" + (TimeZone.getDefault().getRawOffset() / 1000);
        builder.addHeader("timeZone", zoneOffset);
        String tzName = TimeZone.getDefault().getID();
        builder.addHeader("timeZoneName", tzName);
        String lang = ApiClient.currentLanguage();
        builder.addHeader("language", lang);
        return chain.proceed(builder.build());
    }
}
