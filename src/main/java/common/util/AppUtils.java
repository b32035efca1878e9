/*
 * Static helpers for preferences and small conversions. The preference helpers all go through one
 * private SharedPreferences file opened from AppState.appContext, so that context has to be set
 * before they run. saveParam picks the editor call from the value's runtime type, and getPref
 * hands back the stored object or a default, leaving the cast to callers such as getUserId. The
 * rest convert dp and kilometres, check whether a context can still show UI, read asset text and
 * shift WGS-84 points into GCJ-02.
 */
package common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.global.AppState;
import cn.hutool.core.io.IoUtil;

/**
 * Small app-wide helpers: preferences (file "user_date"), dialogs, sizes, assets, units and
 * coordinates.
 */
public class AppUtils {

    private static final String PREF_NAME = "user_date";

    private static SharedPreferences prefs() {
        return AppState.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest, e.g. 6 dp at density 2.75 is 16.5 and
        // becomes 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

    public static void saveParam(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Double, String and every other type are stored as toString text, so saveLatLng's
            // coordinates read back as Strings; a null value stores a null string, which
            // SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk later, so getPref sees the value right
        // away.
        editor.apply();
    }

    public static Object getPref(String key, Object defaultValue) {
        // The raw stored object comes back, so a caller's cast must match the type the key was
        // saved with.
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void removeValue(String key) {
        prefs().edit().remove(key).apply();
    }

    public static Long getUserId() {
        // 0L when no user id is stored.
        return (Long) getPref("userId", 0L);
    }

    public static String getUserIdString() {
        return String.valueOf(getUserId());
    }

    public static String getToken() {
        return (String) getPref("token", "");
    }

    public static String getDeviceNo() {
        return (String) getPref("deviceNo", "");
    }

    public static String readAssetText(String fileName, Context context) throws Exception {
        // The stream is closed either way; a missing asset or a read error propagates to the
        // caller.
        try (InputStream in = context.getAssets().open(fileName)) {
            return IoUtil.read(in, StandardCharsets.UTF_8);
        }
    }

    public static Double toMiles(double km) {
        // e.g. 40 km gives 24.85484 miles.
        return km * 0.621371;
    }

    public static void saveLatLng(LatLng latLng) {
        saveParam("latitude", latLng.latitude);
        saveParam("longitude", latLng.longitude);
    }

    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        // Any non-Activity context counts as valid; an Activity counts only while it is neither
        // finishing nor destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // WGS-84 -> GCJ-02 (Krasovsky ellipsoid offset); points outside China are returned unchanged.
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    public static LatLng convertLatLng(LatLng wgs) {
        double lat = wgs.latitude;
        double lng = wgs.longitude;
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return wgs;
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the metre offsets into degrees, using the ellipsoid's meridian radius for latitude
        // and its parallel radius at that latitude for longitude.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
