package app.global;

import android.app.Activity;
import android.content.Context;

import com.galtaza.dianfei.Entity.User;

import java.util.Locale;

/**
 * Process-wide mutable flags and references shared by every screen; nothing here synchronizes
 * access, so writes are expected from the main thread.
 */
public class AppState {
    public static boolean isKmUnit = true;
    public static Context appContext;
    public static Locale locale = Locale.getDefault();
    public static boolean pushAliasSet;
    public static User currentUser;
    public static Activity currentActivity;
    public static boolean isChinese=true;
    public static boolean isDebugMode;
    // Stops the BLE auto-scan while true; separate from pushAliasSet, the JPush alias flag.
    public static boolean offline;
}
