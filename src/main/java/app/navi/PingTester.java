/*
 * Traces the route to a host one hop at a time by running the system ping with a single packet and
 * a TTL equal to the round number. Each PingTask runs one round in the background, parses the
 * replying address and delay into a PingResult, and posts its text through handler to the
 * callback. It also appends that text to output. onPostExecute then raises count and starts a new
 * task, until round 20 sends a final message or stopped is set. The static host is set from the
 * PING header in round 1 and is shared by every instance.
 */
package app.navi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

final public class PingTester {

    public static String host;
    /**
     * Serves as both the TTL and the round number, running from 1 to 20.
     */
    public int count = 1;
    public PingResult result = null;
    public StringBuffer output = new StringBuffer();
    /**
     * Milliseconds from starting the ping process to reading the last line that mentions "From" or
     * "from".
     */
    public float lastDelay;
    public PingCallback callback = null;

    /**
     * Delivers each round's text to the callback on the thread whose looper this handler was bound
     * to.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (callback != null) {
                String output = (String)message.obj;
                callback.onRound(output);
            }
        }
    };

    /**
     * Checked only in onPostExecute, so a round already running still reports before the chain
     * stops.
     */
    public boolean stopped = false;

    public PingTester(Context ctx, PingCallback cb) {
        callback = cb;
    }

    public static String parseHost(String cmdout) {
        String ip = "";
        if (cmdout.contains("From")) {
            ip = cmdout.substring(cmdout.indexOf("From") + 5);
            if (ip.contains("(")) {
                ip = ip.substring(ip.indexOf("(") + 1, ip.indexOf(")"));
            } else {
                ip = ip.substring(0, ip.indexOf("\n"));
                ip = ip.substring(0, ip.contains(":") ? ip.indexOf(":") : ip.indexOf(" "));
            }
        } else {
            ip = cmdout.substring(cmdout.indexOf("(") + 1, cmdout.indexOf(")"));
        }
        return ip;
    }

    public final class PingResult {
        public String ip;
        public int seq;
        public float time;

        public PingResult(int seq, String host, String ip, float time) {
            this.time = 0;
            this.seq = 0;
            this.ip = ip;
            this.time = time;
            this.seq = seq;
        }

        @Override
        public final String toString() {
            // Hops that already answer from the target only show their number, except the last round.
            return (seq != 20 && TextUtils.equals(ip, PingTester.host)) ? seq + ":\n" : seq + ":time=" + this.time + "    ip='" + ip + "\n";
        }
    }

    /**
     * Each instance runs one round; index names the round whose delay is read from the reply's
     * "time=" field.
     */
    public final class PingTask extends AsyncTask<String, Integer, String> {
        public String address;
        public int index;

        public PingTask(int index, String host) {
            this.index = index;
            this.address = host;
        }

        public final String runPing(String address) throws IOException {
            String ping = "";
            String out = "";

            // The TTL grows with each round, so every round reaches one hop further.
            String target = String.valueOf(address).trim();
            // A leading "-" would be taken by ping as an option, so such targets are rejected.
            if (target.startsWith("-")) {
                throw new IllegalArgumentException();
            }
            String[] cmd = {
                "ping", "-c", "1", "-t", String.valueOf(count), target
            };
            // Timing starts before the process is launched, so lastDelay includes process start-up
            // time.
            long startNs = System.nanoTime();
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;

            while ((line = reader.readLine()) != null) {
                out += line + "\n";
                if (line.contains("From") || line.contains("from")) {
                    long endNs = System.nanoTime();
                    lastDelay = (endNs - startNs) / 1000000f;
                }
            }
            process.destroy();
            // Empty output throws, and doInBackground then returns "", which makes onPostExecute
            // end the chain.
            if (out.equals("")) {
                throw new IllegalArgumentException();
            }

            // The first round records the resolved target address from the PING header.
            if (count == 1) {
                // If no "PING" header appears, host is set to "".
                if (out.contains("PING"))
                    ping = out.substring(out.indexOf("(") + 1, out.indexOf(")"));
                PingTester.host = ping;
            }
            return out;
        }

        @Override
        public final String doInBackground(String... params) {
            String cmdout = "";
            try {
                cmdout = runPing(this.address);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                return cmdout;
            }

            PingResult mPingResult = null;
            // Total loss with no "exceed" line is recorded with the wall delay, and the address is
            // taken from whatever parseHost finds.
            if (cmdout.contains("100%") && !cmdout.contains("exceed")) {
                mPingResult = new PingResult(count, "", parseHost(cmdout), lastDelay);
            } else {
                float hopTime = 0f;
                if (count == this.index) {
                    String time = "";
                    if (cmdout.contains("time=")) {
                        // "time=23.4 ms" yields "23.4".
                        time = cmdout.substring(cmdout.indexOf("time=") + 5);
                        time = time.substring(0, time.indexOf(" "));
                    }
                    // If there is no "time=", the measured wall delay is used.
                    hopTime = time.isEmpty() ? lastDelay : Float.parseFloat(time);
                } else {
                    hopTime = lastDelay;
                }
                mPingResult = new PingResult(count, "", parseHost(cmdout), hopTime);
            }

            try {
                InetAddress inetAddress = InetAddress.getByName(mPingResult.ip);
                String hostName = inetAddress.getHostName();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }

            // Published for onPostExecute, which compares its ip with host.
            PingTester.this.result = mPingResult;
            Message message = Message.obtain();
            message.obj = mPingResult.toString();
            handler.sendMessage(message);
            output.append(mPingResult.toString());
            return cmdout;
        }

        @Override
        public final void onPostExecute(String cmdout) {
            if (PingTester.this.stopped || TextUtils.isEmpty(cmdout))
                return;

            if (result != null && result.ip.equals(host)) {
                if (count < 20) {
                    PingTester.this.count++;
                    // A fresh task is needed for each round because an AsyncTask instance can
                    // execute only once.
                    new PingTask(index, address).execute();
                } else {
                    Message message = Message.obtain();
                    message.obj = "结束";
                    handler.sendMessage(message);
                }
            } else {
                if (count < 20) {
                    PingTester.this.count++;
                    new PingTask(index, address).execute();
                } else {
                    Message message = Message.obtain();
                    message.obj = "结束";
                    handler.sendMessage(message);
                }
            }
            super.onPostExecute(cmdout);
        }
    }

    public interface PingCallback {
        /**
         * Receives each round's text and, after round 20, the end text.
         */
        void onRound(String output);
    }
}
