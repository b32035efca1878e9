// Stand-in for JPush's cn.jpush.android.api.CustomMessage, which no registry serves: one custom
// (in-app, not shown) message push as the receiver gets it.
package cn.jpush.android.api;

public class CustomMessage {

    public String title;
    public String message;
    /** The push's extras as a JSON object text. */
    public String extra;
}
