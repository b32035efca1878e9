/*
 * Handles uncaught exceptions by building a crash report and uploading it. The report combines
 * version info and every Build field, both kept in deviceInfo, with a timestamp and the stack
 * traces. The upload is queued, the thread waits three seconds, and then the crash goes to
 * defaultHandler or the process is killed. The context and defaultHandler fields must be set by
 * the code that installs the handler; context must be non-null, because it is used before any
 * report is sent.
 */
package app.ui2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.galtaza.dianfei.req.HanderCrashReq;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.network.api.AppLogApi;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler INSTANCE = new CrashHandler();
    public Context context;

    /**
     * Entries are overwritten by key and kept across calls, so a second crash reuses and refreshes
     * the same map.
     */
    public Map<String, String> deviceInfo = new HashMap<String, String>();

    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * @description: 捕捉异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A null throwable skips the report but still gets the delay and the hand-off below.
        if (ex != null) {
            {
                PackageInfo pi;
                try {
                    pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (pi != null) {
                        String versionName = pi.versionName == null ? "null" : pi.versionName;
                        String versionCode = pi.versionCode + "";
                        deviceInfo.put("versionName", versionName);
                        deviceInfo.put("versionCode", versionCode);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("CrashHandler", "an error occured when collect package info", e);
                }
            }
            // Build fields are static, so get(null) reads them; a field whose value is null throws
            // in toString, is logged, and is left out.
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    deviceInfo.put(field.getName(), field.get(null).toString());
                    Log.d("CrashHandler", field.getName() + " : " + field.get(null));
                } catch (Exception e) {
                    Log.e("CrashHandler", "an error occured when collect crash info", e);
                }
            }
            Log.e("CrashHandler", new StringBuilder("------1").append(ex.getMessage()).toString());
            StringBuffer sb = new StringBuffer();
            String now = "";
            {
                Calendar c = Calendar.getInstance();
                now += c.get(Calendar.YEAR) + "-";
                // Calendar months start at 0, hence the +1; no field is zero-padded, so minute 7
                // prints as "7".
                now += (c.get(Calendar.MONTH) + 1) + "-";
                now += c.get(Calendar.DAY_OF_MONTH) + " ";
                now += c.get(Calendar.HOUR_OF_DAY) + ":";
                now += c.get(Calendar.MINUTE) + ":";
                now += c.get(Calendar.SECOND);
            }

            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("************************************************" + now + "****************************************\r\n");
            sb.append("\r\n");
            // HashMap iteration order is unspecified, so the key=value lines appear in no fixed
            // order.
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\n");
            }
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // printStackTrace already prints the cause chain, so each cause appears in that trace
            // and again in the loop below.
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            // 循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = writer.toString();
            sb.append(result);
            {
                HanderCrashReq handerCrashReq = new HanderCrashReq();
                handerCrashReq.setPackageName("com.example.app");
                handerCrashReq.setPhoneType(Build.BRAND + Build.MODEL);
                handerCrashReq.setSystemName(Build.VERSION.RELEASE + "");
                // Both version values are null if the package lookup failed above.
                handerCrashReq.setVersion(deviceInfo.get("versionCode"));
                handerCrashReq.setVersionName(deviceInfo.get("versionName"));
                handerCrashReq.setErrorMsg(sb.toString());
                // The upload is asynchronous; it gets the 3 seconds below before the process ends.
                ApiClient.createRetrofit().create(AppLogApi.class).uploadCrashLog(handerCrashReq).enqueue(new CrashReportCallback(this));
            }
        }
        try {
            Thread.sleep(3000); // 让程序继续运行3秒再退出
        } catch (InterruptedException e) {
            Log.e("CrashHandler", "error : ", e);
        }
        // 有默认的异常处理器时交给它来处理
        // Passing the crash on to the previous handler lets the platform finish it; otherwise the
        // process kills itself.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else { // 自己处理
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
