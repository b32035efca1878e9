// Stand-in for HMS ScanKit's com.huawei.hms.hmsscankit.RemoteView, which no registry serves: the
// camera scanner view. The camera is a device, so this plain view gets the codes "seen" from a run
// or a test through deliverText and hands them to the OnResultCallback while the scanner runs:
// between onResume and onPause, and not after pauseContinuouslyScan until resumeContinuouslyScan.
// Call it on the main thread.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {

    private OnResultCallback onResultCallback;
    private boolean resumed;
    private boolean paused;
    private boolean destroyed;

    RemoteView(Activity activity) {
        super(activity);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        onResultCallback = callback;
    }

    /** The stand-in camera never finds the scene too dark, so the torch button never shows. */
    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
    }

    /**
     * In ScanKit these lifecycle calls drive the camera; here they only set the flags that decide
     * whether deliverText hands a code on.
     */
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
        onResultCallback = null;
    }

    /** Stops handing on codes after a result, until resumeContinuouslyScan. */
    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    private boolean isScanning() {
        return resumed && !paused && !destroyed && onResultCallback != null;
    }

    /**
     * The camera saw a code holding this text: it goes to the result callback. Returns whether the
     * callback got it (false while the scanner is not running).
     */
    public boolean deliverText(String text) {
        if (!isScanning()) {
            return false;
        }
        onResultCallback.onResult(new HmsScan[]{new HmsScan(text)});
        return true;
    }

    public static class Builder {

        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The frame area codes are read in; codes handed to deliverText count as inside it. */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        /** Code types to read; the app reads every type (0), and every code handed in is read. */
        public Builder setFormat(int type) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
