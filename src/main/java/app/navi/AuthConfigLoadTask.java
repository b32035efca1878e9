/*
 * Background job that sets the exception-log update flag from a stored preference (default true),
 * saves the log config, then starts a cloud config update with a fixed key list and a
 * CloudUpdateCallback. After that, it clears the cloud cache at most once per calendar day, keyed
 * on a timestamp kept in preferences. Any Throwable is printed and passed to ErrorReporter, so
 * nothing escapes the task.
 */
package app.navi;

import android.content.Context;

import app.util.FileUtils;
import com.amap.api.col._3nsl.le;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AuthConfigLoadTask extends BackgroundTask {
    public final Context appContext;

    public AuthConfigLoadTask(Context context) {
        this.appContext = context;
    }

    @Override
    public final void runTask() {
        Context context = this.appContext;
        try {
            LogConfig logSetting = GeoUtil.createLogConfig();
            try {
                logSetting.exceptionLogUpdate = FileUtils.getBooleanPref(context, "is_exception_log_update", true) ? 1 : 0;
                ErrorReporter.save(context, logSetting);
            } catch (le exception) {
                exception.printStackTrace();
            }

            CloudConfigUpdater.update(context, logSetting, "11K;14P;14Q;15F;15Q;16V;165;17K;17R;17E;185;186;18Z", new CloudUpdateCallback(context));

            // Runs the daily cloud update at most once per calendar day
            synchronized (CloudUpdateLock.class) {
                Locale usLocale = Locale.US;
                String currentDate = new SimpleDateFormat("yyyy-MM-dd", usLocale).format(new Date());
                // If no timestamp was ever saved, the default 0 formats to an epoch-era date,
                // which never matches today, so the first run always clears.
                String savedDate = new SimpleDateFormat("yyyy-MM-dd", usLocale).format(new Date(FileUtils.getPrefs(context).getLong("cloud_update_timestamp", 0L)));
                if (!currentDate.equals(savedDate)) {
                    CloudConfigUpdater.clearCache(context, logSetting, null, null);
                    long timestamp = System.currentTimeMillis();
                    // The stamp is written only after the clear call returns.
                    FileUtils.getPrefs(context).edit().putLong("cloud_update_timestamp", timestamp).apply();
                }
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
            ErrorReporter.report(exception, "AuthUtils", "loadAuthConfig(Context context)");
        }
    }
}
