// Stand-in for JPush's cn.jpush.android.api.JPushInterface, which no registry serves: a plain
// in-memory push service. It keeps the alias (public, for tests to read); a notification push
// reaches the app as a broadcast to its JPushMessageReceiver, with the ACTION_ / EXTRA_ names below.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The alias pushes are addressed to; null when none is set. */
    public static volatile String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Takes effect at once in this stub; JPush sets the alias asynchronously and reports back
     * through the receiver.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
