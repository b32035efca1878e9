/*
 * Holds static TTS statistics state. When statistics are enabled and the compose count reaches the
 * threshold, it submits an h_2 network task to the shared thread pool.
 */
package app.navi;

import android.content.Context;

public final class TtsStatistics {
    public static boolean ttsReady;
    public static int composeCount;
    public static boolean statisticsEnabled;
    public static volatile boolean firstFlag;
    public static volatile boolean secondFlag;
    public static volatile boolean thirdFlag;
    public static volatile boolean fourthFlag;
    public static String encodedText;
    public static int composeThreshold;
    public static String encodedExtraText;

    static {
        composeCount = 0;
        ttsReady = false;
        statisticsEnabled = false;
        // With the defaults of count 0 and threshold 1, nothing is sent until the count reaches at
        // least 1.
        composeThreshold = 1;
        encodedText = "YTFRBSW13N3dRNUI2R0N5TA==";
        encodedExtraText = "OY1h0UUt6MlFPenZUV1E3ZUZ3c29hS3VaQTBTUWpD";
        firstFlag = false;
        secondFlag = false;
        thirdFlag = false;
        fourthFlag = false;
    }

    /**
     * Returns statisticsEnabled && ttsReady whether or not a task was sent. The task receives 0
     * when ttsReady is true and composeThreshold otherwise, which is 1 by default. A failure to
     * submit is reported under AliTTS and printed.
     */
    public static boolean recordTtsStatistics(Context context) {
        if (composeCount >= composeThreshold && statisticsEnabled) {
            try {
                ThreadPools.shared.execute(new com.amap.api.navi.core.network.h_2(context, ttsReady ? 0 : composeThreshold, new TtsResultCallback()));
            } catch (Throwable e) {
                ErrorReporter.report(e, "AliTTS", "statisticsTTSCompose");
                e.printStackTrace();
            }
        }
        return statisticsEnabled && ttsReady;
    }
}
