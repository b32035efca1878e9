package app.widget;

import android.os.SystemClock;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Click target (a view's click listener or a span of text) that drops a click coming within
 * 500 ms of the last one it passed on. The four ints the subclasses pass are not used here.
 */
public abstract class DebouncingClickListener extends ClickableSpan implements View.OnClickListener {
    /**
     * Starts at 0, so the first click passes.
     */
    private long lastClickTime;

    public DebouncingClickListener(int first, int second, int third, int fourth) {
    }

    public abstract void onViewClick(View v);

    /**
     * ClickableSpan and View.OnClickListener share this signature, so one method serves both a
     * view and a text span.
     */
    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return;
        }
        // Only passed clicks move the window, so steady tapping still gets one click through every
        // 500 ms.
        lastClickTime = now;
        onViewClick(v);
    }
}
