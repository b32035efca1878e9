/*
 * Satellite status callbacks are turned into one number, the satellites marked as used in the fix,
 * stored in a field of the shared tracker; stopping resets that number to zero.
 */
package app.navi;

import android.location.GnssStatus;
import android.os.Build;

/**
 * Keeps the tracker's count of satellites used in the current fix up to date.
 */
public final class GnssStatusListener extends android.location.GnssStatus.Callback {
    public final GpsStatusTracker tracker;

    public GnssStatusListener(GpsStatusTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
        // Stopping clears the count so an old value does not linger in the tracker.
        tracker.satellitesUsedInFix = 0;
    }

    @Override
    public void onFirstFix(int timeToFirstFix) {
    }

    @Override
    public void onSatelliteStatusChanged(android.location.GnssStatus status) {
        // Keeps the partial count if reading a satellite fails midway.
        int used = 0;
        if (status != null) {
            try {
                // Below API level N the loop is skipped, so zero is written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    int satelliteCount = status.getSatelliteCount();
                    for (int i = 0; i < satelliteCount; i++) {
                        if (status.usedInFix(i)) {
                            used++;
                        }
                    }
                }
            } catch (Throwable th) {
                // The failure is handed to b_2.a with a tag and event label and is not rethrown.
                com.autonavi.aps.amapapi.utils.b_2.a(th, "GpsLocation_Gnss", "GPS_EVENT_SATELLITE_STATUS");
            }
        }
        // A null status also writes zero, replacing any earlier count.
        tracker.satellitesUsedInFix = used;
    }
}
