package app.navi;

import com.amap.api.navi.core.network.e_2;

public final class TtsResultCallback implements e_2 {
   @Override
   public final void a(int resultCode) {
      // Only these four result codes count as success. Every other code sets the ready flag to
      // false.
      boolean success = resultCode == 10019 || resultCode == 10020 || resultCode == 10003 || resultCode == 40000;

      try {
         // Takes one threshold off the counter and clamps it at zero. For example, a count of 3
         // with a threshold of 5 ends up at 0, not -2.
         TtsStatistics.composeCount = TtsStatistics.composeCount - TtsStatistics.composeThreshold;
         if (TtsStatistics.composeCount < 0) {
            TtsStatistics.composeCount = 0;
         }

         TtsStatistics.ttsReady = success;
      } catch (Throwable t) {
         ErrorReporter.reportException(t, "AliTTS", "onResult");
      }

   }
}
