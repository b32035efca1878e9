// Stand-in for JPush's cn.jpush.android.api.NotificationMessage, which no registry serves: one
// notification push as the receiver gets it.
package cn.jpush.android.api;

/**
 * JPush's class carries more fields than these three.
 */
public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;
    /** The push's extras as a JSON object text. */
    public String notificationExtras;
}
