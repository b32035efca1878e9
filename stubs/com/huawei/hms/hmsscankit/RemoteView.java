// Stand-in for HMS ScanKit's com.huawei.hms.hmsscankit.RemoteView, which no registry serves: the
// camera scanner view. The camera is a device, so this plain view gets the codes "seen" from a run
// or a test through deliverResult / deliverText and hands them to the OnResultCallback while the
// scanner runs: between onResume and onPause, and not after pauseContinuouslyScan until
// resumeContinuouslyScan. Call it on the main thread.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.List;

public class RemoteView extends FrameLayout {

    private final int format;
    private OnResultCallback onResultCallback;
    private OnLightVisibleCallBack onLightVisibleCallback;
    private boolean resumed;
    private boolean paused;
    private boolean destroyed;

    RemoteView(Activity activity, int format) {
        super(activity);
        this.format = format;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        onResultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
        onLightVisibleCallback = callback;
    }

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
        onLightVisibleCallback = null;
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
     * The camera saw these codes: those of the set format go to the result callback. Returns
     * whether the callback got them (false while the scanner is not running).
     */
    public boolean deliverResult(HmsScan... codes) {
        if (!isScanning()) {
            return false;
        }
        List<HmsScan> wanted = new ArrayList<>();
        for (HmsScan code : codes) {
            if (code == null || format == HmsScan.ALL_SCAN_TYPE || (format & code.getScanType()) != 0) {
                wanted.add(code);
            }
        }
        if (wanted.isEmpty() && codes.length > 0) {
            return false;
        }
        onResultCallback.onResult(wanted.toArray(new HmsScan[0]));
        return true;
    }

    /** The camera saw a QR code holding text. */
    public boolean deliverText(String text) {
        return deliverResult(new HmsScan(text, HmsScan.QRCODE_SCAN_TYPE));
    }

    /** The camera found the scene too dark (true) or bright enough (false) for reading codes. */
    public void deliverLightChange(boolean dark) {
        if (onLightVisibleCallback != null && !destroyed) {
            onLightVisibleCallback.onVisibleChanged(dark);
        }
    }

    public static class Builder {

        private Activity activity;
        private int format = HmsScan.ALL_SCAN_TYPE;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** The frame area codes are read in; codes handed to deliverResult count as inside it. */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        /** Code types to read, or-ed together (HmsScan.*_SCAN_TYPE); ALL_SCAN_TYPE reads every type. */
        public Builder setFormat(int type, int... moreTypes) {
            format = type;
            for (int more : moreTypes) {
                format |= more;
            }
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity, format);
        }
    }
}
