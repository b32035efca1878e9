package app.ui2;

import app.global.AppState;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {
    public static final Gson gson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.datePattern = "yyyy-MM-dd HH:mm:ss";
        gson = gsonBuilder.create();
    }

    public static String currentLanguage() {
        // Any language code containing "zh" gives "zh"; everything else gives "en".
        return ! Locale.getDefault().getLanguage().contains("zh") ? "en" : "zh";
    }

    public static String sign(String param, String timestamp) {
        String mSign = "";
        int timeZone = TimeZone.getDefault().getRawOffset() / 1000;
        String tz_real = "" + timeZone;
        // Signature input order is language, timestamp, params, raw offset in seconds, salt; the
        // server must build it in the same order.
        String sign_str = currentLanguage() + timestamp + param + tz_real + "<SIGN_SALT>";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] e = sign_str.getBytes("utf-8");
            md5.update(e);
            byte[] encryption = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; ++i) {
                // Pads single-digit bytes so every byte gives two hex chars; e.g. 0x0A becomes
                // "0a".
                if (Integer.toHexString(0xFF & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xFF & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xFF & encryption[i]));
                }
            }
            // 32 uppercase hex chars; on any failure an empty signature is returned.
            mSign = strBuf.toString().toUpperCase(Locale.ROOT);
        } catch (Exception ex) {
            mSign = "";
        }
        return mSign;
    }

    public static OkHttpClient createOkHttpClient() {
        OkHttpClient defaultClient = new OkHttpClient(new OkHttpClient.Builder());
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY;
        OkHttpClient.Builder builder = new OkHttpClient.Builder(defaultClient);
        // Logging is added before the header interceptor, so the logged request lacks the added
        // headers.
        builder.e.add(loggingInterceptor);
        builder.e.add(ApiHeaderInterceptor.INSTANCE);
        return new OkHttpClient(builder);
    }

    public static Retrofit retrofit;
    /**
     * Rebuilds the client and Retrofit on every call and overwrites the shared field; isDebugMode
     * is read but does not change the base URL.
     */
    public static synchronized Retrofit createRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder();
        boolean isDebugMode = AppState.isDebugMode;
        String baseUrl = "https://api.example/app/v1/";
        builder.baseUrl(baseUrl);
        builder.converterFactories.add(new GsonConverterFactory(gson));
        builder.callAdapterFactories.add(new i.x.a.f_2(null, false));
        builder.callFactory = createOkHttpClient();
        retrofit = builder.build();
        return retrofit;
    }

}
