package app.navi;

import android.webkit.ValueCallback;

/**
 * ValueCallback that ignores the value it receives.
 */
public final class NoopValueCallback implements ValueCallback {

    /**
     * The host argument is accepted but never stored or used.
     */
    public NoopValueCallback(ScriptResultHost host) {
    }

    @Override
    public void onReceiveValue(Object value) {
    }
}
