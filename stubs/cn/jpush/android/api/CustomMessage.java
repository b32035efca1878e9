// Stand-in for JPush's cn.jpush.android.api.CustomMessage, which no registry serves: one custom
// (in-app, not shown) message push; the app's receiver only passes it on, and none is sent here.
package cn.jpush.android.api;

/**
 * Empty in this stub; JPush's CustomMessage carries the message text and extras.
 */
public class CustomMessage {
}
