/*
 * Exercises MessageActivity's two tabs, the push notification receiver and the crash handler
 * against the server's message endpoints. setUp signs one account in and keeps its
 * MessageEndpoints, so each test seeds pushes or warnings on the server, opens the screen, then
 * polls with Phone.runUntil until the asynchronous answers reach the fragments' lists. Deletions
 * go through deleteRow, which imitates the user's long press and confirm, and are checked both on
 * screen and on the server. Notifications are broadcast with notify and looked for in the front
 * window with findText.
 */
package com.galtaza.dianfei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.client.app.fragment.PushMessageFragment;
import com.client.app.fragment.WarnMessageFragment;
import com.galtaza.dianfei.activity.MessageActivity;
import com.galtaza.dianfei.req.HanderCrashReq;

import app.ui2.CrashHandler;
import cn.jpush.android.api.JPushInterface;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.MessageEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private Phone phone;
    private StandInServer.Account me;
    private MessageEndpoints messages;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        me = phone.signIn("13800000001");
        messages = phone.server.messages;
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private static MessageActivity open(int tabIndex) {
        // The "tabIndex" extra picks the tab selected on open: the assertions show 0 for the push
        // list and 1 for the warning list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("tabIndex", tabIndex);
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    /** Long press on a row, then the dialog's confirm button, as the user does. */
    private static void deleteRow(ListView list, int position) {
        // Calls the listener directly with a null view and the position as id, so no laid-out rows
        // are needed. The confirm dialog it opens is then the latest dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_log).performClick();
    }

    @Test
    public void pushListPagesMarksReadAndDeletes() throws Exception {
        // Twelve pushes are seeded oldest first. The list shows newest first, so "通知12" is on top,
        // and a first page of 10 leaves 2 for the next page.
        for (int i = 1; i <= 12; i++) messages.push(me, "通知" + i, "内容" + i);
        MessageActivity screen = open(0);
        PushMessageFragment list = (PushMessageFragment) screen.fragments.get(0);
        // Waits for both conditions, since read marking is checked on the server's unread count
        // and not on the screen.
        Phone.runUntil(() -> list.messages.size() == 10 && messages.unread(me.userId) == 0, 3000);
        assertEquals(0, screen.tabLayout.getSelectedTabPosition());
        assertEquals("通知12", list.messages.get(0).getTitle());
        assertTrue(list.hasNextPage);
        assertEquals(0, messages.unread(me.userId));

        // The second page brings the remaining 2 rows, ending with "通知1", and clears hasNextPage.
        list.refreshLayout.autoLoadMore();
        Phone.runUntil(() -> list.messages.size() == 12, 3000);
        assertEquals("通知1", list.messages.get(11).getTitle());
        assertFalse(list.hasNextPage);

        // In the newest-first list, position 1 is "通知11". After deleting it, row 1 becomes "通知10"
        // and the server keeps 11 pushes.
        deleteRow(list.listView, 1);
        Phone.runUntil(() -> list.messages.size() == 11, 3000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(11, messages.pushes(me.userId).size());
        assertEquals("通知12", list.messages.get(0).getTitle());
        assertEquals("通知10", list.messages.get(1).getTitle());
        assertFalse(messages.pushes(me.userId).stream().anyMatch(m -> m.getTitle().equals("通知11")));
    }

    @Test
    public void warnListOpensOnItsTabMarksReadAndDeletes() throws Exception {
        messages.warn(me, "860000000001", "震动报警", "车辆发生震动");
        messages.warn(me, "860000000001", "低电报警", "电量低于20%");
        MessageActivity screen = open(1);
        WarnMessageFragment warns = (WarnMessageFragment) screen.fragments.get(1);
        PushMessageFragment pushes = (PushMessageFragment) screen.fragments.get(0);
        // Both warnings are for the same device number. The screen opens on tab 1, and the push
        // tab stays empty because nothing was pushed.
        Phone.runUntil(() -> warns.messages.size() == 2 && messages.unread(me.userId) == 0, 3000);
        assertEquals(1, screen.tabLayout.getSelectedTabPosition());
        assertEquals(0, messages.unread(me.userId));
        // The warning tab hides its empty tip once it has rows, while the empty push fragment
        // shows its own.
        assertEquals(View.INVISIBLE, warns.emptyTipView.getVisibility());
        assertEquals(View.VISIBLE, pushes.emptyTipView.getVisibility());

        // Row 0 is the newer warning, "低电报警". Deleting it leaves "震动报警" both on screen and on the
        // server.
        deleteRow(warns.listView, 0);
        Phone.runUntil(() -> warns.messages.size() == 1, 3000);
        assertEquals("震动报警", warns.messages.get(0).getTitle());
        assertEquals(1, messages.warns(me.userId).size());
        assertEquals("震动报警", messages.warns(me.userId).get(0).getTitle());
    }

    @Test
    public void loadFailingAfterTheUserLeftIsDropped() throws Exception {
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class).setup();
        PushMessageFragment list = (PushMessageFragment) screen.get().fragments.get(0);
        // Waits until no dialog is showing, so the first load's dialog is gone and getLatestDialog
        // below returns the one that loadMessages opens.
        Phone.runUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 3000);
        // The server rejects this token, so the reload fails instead of returning data.
        Phone.prefs().edit().putString("token", "expired").commit();
        list.loadMessages();   // as a pull to refresh does; the user leaves before it fails
        Dialog loading = ShadowDialog.getLatestDialog();
        // The activity is destroyed while the request is still out. The test then requires the
        // loading dialog to stop showing once the failure comes back to the gone screen.
        screen.pause().stop().destroy();
        Phone.runUntil(() -> !loading.isShowing(), 3000);
        assertFalse(loading.isShowing());
    }

    private static void notify(String title, String alert, String extras) {
        // setPackage limits the broadcast to the app's own receivers. EXTRA_EXTRA carries the JSON
        // whose "type" field the test varies.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, alert);
        if (extras != null) push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Runs the work the receiver posted before the caller looks for a dialog.
        ShadowLooper.idleMainLooper();
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares character content, so a TextView holding spanned text still
        // matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        // Depth-first search in child order. It returns the first match, or null when no TextView
        // in the tree has that text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void notificationWithTypeOneShowsDialogOnFrontScreenOthersNone() throws Exception {
        MessageActivity front = open(-1);
        View decor = front.getWindow().getDecorView();
        // Type "2" and a missing extra are sent first, and neither may put its alert on the front
        // screen.
        notify("车辆提醒", "其他推送", "{\"type\":\"2\"}");
        notify("车辆提醒", "没有附加", null);
        assertNull(findText(decor, "其他推送"));
        assertNull(findText(decor, "没有附加"));

        // Type "1" shows the title and alert. Its view-message button starts MessageActivity with
        // tabIndex 0.
        notify("车辆提醒", "您的车辆有新的报警", "{\"type\":\"1\"}");
        Phone.runUntil(() -> findText(decor, "您的车辆有新的报警") != null, 2000);
        assertNotNull(findText(decor, "车辆提醒"));
        findText(decor, front.getString(R.string.view_message)).performClick();
        Intent next = shadowOf(front).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("tabIndex", -1));

        // An empty JSON extra still shows a dialog, but its view-message button opens tabIndex 1
        // instead of 0.
        notify("车辆提醒", "空附加", "{}");
        Phone.runUntil(() -> findText(decor, "空附加") != null, 2000);
        findText(findText(decor, "空附加").getRootView(), front.getString(R.string.view_message)).performClick();
        assertEquals(1, shadowOf(front).getNextStartedActivity().getIntExtra("tabIndex", -1));
    }

    @Test
    public void uncaughtExceptionReachesServerAsReport() throws Exception {
        // on a phone the platform's handler is always there to end the process; here it only records
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        AtomicReference<Integer> reportsThen = new AtomicReference<>();
        // Replaces the handler that CrashHandler passes the exception on to. Recording the report
        // count inside it proves the report reached the server before the exception was handed on.
        CrashHandler.INSTANCE.defaultHandler = (t, e) -> {
            reportsThen.set(messages.crashReports().size());   // the platform ends the process here
            passedOn.set(e);
        };
        // The exception is thrown on a separate thread, so it goes to the uncaught-exception
        // handler instead of failing the test thread.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("bike state lost");
        });
        crashing.start();
        crashing.join();
        // Polls because the report can reach the server after join has returned.
        Phone.runUntil(() -> !messages.crashReports().isEmpty(), 3000);
        List<HanderCrashReq> reports = messages.crashReports();
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).getErrorMsg().contains("IllegalStateException: bike state lost"));
        assertEquals(Build.VERSION.RELEASE, reports.get(0).getSystemName());
        assertEquals("bike state lost", passedOn.get().getMessage());
        assertEquals(1, reportsThen.get().intValue());
    }
}
