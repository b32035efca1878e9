/*
 * Feeds Android sensor readings into the navigation core, an AMapNaviCoreManager reached by
 * casting naviHolder to NaviController. The constructor starts a HandlerThread. When its looper is
 * ready, it builds a SensorHandler, applies locationMode and registers the scene sensors. Every
 * listener is registered with that handler, so callbacks run on the sensor thread. Accelerometer,
 * magnetometer and gyroscope samples go through three SensorSampler instances whose listeners
 * forward them to the core. Compass, orientation and light readings are sent directly, each rate
 * limited with elapsed-realtime checks.
 */
package app.navi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.autonavi.amap.navicore.AMapNaviCoreManager;

import java.util.Iterator;

/**
 * Listener callbacks on the sensor thread read and write the public fields. When naviHolder is
 * null, each send path skips the core call, and the readings are dropped.
 */
public class SensorProxy {
    public static volatile SensorProxy instance = null;
    public Context context;
    public SensorManager sensorManager;
    public Sensor tempSensor = null;
    public long lastCompassTime = 0;
    public float temperature = 0;
    /**
     * Read once in onLooperPrepared to choose the starting mode. It is volatile, so the sensor
     * thread sees a value written earlier on another thread.
     */
    public volatile int locationMode = 0;
    /**
     * Null until onLooperPrepared runs on the sensor thread. While it is null, onSensorChanged
     * drops every event.
     */
    public SensorHandler handler;
    public NaviCallback naviHolder;
    public SensorThread sensorThread;
    /**
     * Maps sensor type to the sampling value passed to registerListener. updateSceneSensors
     * registers every entry to lightListener, which forwards only TYPE_LIGHT events.
     */
    public final SparseIntArray sceneSensors = new SparseIntArray(5);

    /**
     * One listener serves all compass and motion sensors, and onSensorChanged routes each event by
     * handler.mode. Its arrays are reused, so each event overwrites the values left by the
     * previous one.
     */
    public final SensorEventListener sensorListener = new SensorEventListener() {
        // Elapsed-realtime of the last setOrientation send. Zero means nothing has been sent yet,
        // so the first valid event always passes the 37 ms check.
        public long lastUpdateMillis = 0;
        // Latest accelerometer and magnetometer arrays for the rotation-matrix compass. Each holds
        // zeros until the first event of its type arrives.
        public float[] accelValues = new float[3];
        public float[] magneticValues = new float[3];

        // Filled only by the TYPE_ORIENTATION branch of dealWithOrientation and read by
        // dispatchSensorData.
        public final OrientationData orientationData = new OrientationData();

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // Checks the event, copies it into the six-slot buffer of the matching SensorSampler, then
        // sends the cached orientation to the core at most once every 37 ms.
        public final void dispatchSensorData(SensorEvent event) {
            float[] gyroData;
            try {
                if (event != null) {
                    Sensor sensor = event.sensor;
                    if (sensor != null) {
                        // Uncalibrated gyro events need six values: rate plus bias. Non-gyro
                        // events are dropped when they have fewer than three values or all three
                        // are zero. Calibrated gyro events skip both checks.
                        boolean validFlag = true;
                        /*
                         * 增加规则，三个轴均为0的传感器事件数据不合法
                         */
                        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED && event.values.length < 6) {
                            validFlag = false;
                        }
                        if (event.sensor.getType() != Sensor.TYPE_GYROSCOPE && event.sensor.getType() != Sensor.TYPE_GYROSCOPE_UNCALIBRATED && (event.values.length < 3 || (event.values[0] == 0 && event.values[1] == 0 && event.values[2] == 0))) {
                            validFlag = false;
                        }
                        if (!validFlag) {
                            return;
                        }
                        // Taken before the switch, so the throttle below is measured from when
                        // this event began processing.
                        long currentMillis = SystemClock.elapsedRealtime();
                        int type = event.sensor.getType();
                        switch (type) {
                            case Sensor.TYPE_ACCELEROMETER:
                                float[] accelData1 = this.accelData;
                                // Divides by standard gravity to turn m/s² into g: a reading of
                                // 9.80665 becomes 1.0.
                                accelData1[0] = event.values[0] / 9.80665f;
                                accelData1[1] = event.values[1] / 9.80665f;
                                accelData1[2] = event.values[2] / 9.80665f;
                                // Slots 3 to 5 carry the filler 1000 when the sensor gives no raw
                                // values. The magnetic and calibrated gyro cases use the same
                                // filler.
                                accelData1[3] = 1000.0f;
                                accelData1[4] = 1000.0f;
                                accelData1[5] = 1000.0f;
                                SensorProxy.this.accelProcessor.addSample(event.timestamp, accelData1);
                                break;
                            case Sensor.TYPE_MAGNETIC_FIELD:
                                float[] magneticData1 = this.magneticData;
                                magneticData1[0] = event.values[0];
                                magneticData1[1] = event.values[1];
                                magneticData1[2] = event.values[2];
                                magneticData1[3] = 1000.0f;
                                magneticData1[4] = 1000.0f;
                                magneticData1[5] = 1000.0f;
                                SensorProxy.this.magneticProcessor.addSample(event.timestamp, magneticData1);
                                break;
                            case Sensor.TYPE_GYROSCOPE:
                                float[] gyroData1 = this.gyroData;
                                gyroData1[0] = event.values[0];
                                gyroData1[1] = event.values[1];
                                gyroData1[2] = event.values[2];
                                gyroData1[3] = 1000.0f;
                                gyroData1[4] = 1000.0f;
                                gyroData1[5] = 1000.0f;
                                SensorProxy.this.gyroProcessor.addSample(event.timestamp, gyroData1);
                                break;
                            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                                gyroData = this.gyroData;
                                // Subtracts the drift estimate in values[3..5] from the raw rate.
                                // A raw 0.50 with bias 0.10 gives 0.40 in slot 0, and slots 3 to 5
                                // keep the raw rates.
                                gyroData[0] = event.values[0] - event.values[3];
                                gyroData[1] = event.values[1] - event.values[4];
                                gyroData[2] = event.values[2] - event.values[5];
                                gyroData[3] = event.values[0];
                                gyroData[4] = event.values[1];
                                gyroData[5] = event.values[2];
                                SensorProxy.this.gyroProcessor.addSample(event.timestamp, gyroData);
                                break;
                        }
                        // Every valid event reaches a sampler above; only the orientation send is
                        // throttled. With events at 100 and 120 ms, the second is 20 ms after the
                        // first, under 37, so it returns. An event at 140 ms is 40 ms after and
                        // passes.
                        long lastMillis = this.lastUpdateMillis;
                        if (lastMillis != 0 && currentMillis - lastMillis < 37) {
                            return;
                        }
                        this.lastUpdateMillis = currentMillis;
                        // Wall-clock milliseconds since the previous send. For the first send, it
                        // counts from when the listener was created.
                        long timestamp = System.currentTimeMillis();
                        int interval = (int) (timestamp - this.lastTimestamp);
                        this.lastTimestamp = System.currentTimeMillis();
                        try {
                            if (SensorProxy.this.naviHolder != null) {
                                OrientationData data = this.orientationData;
                                // orientationData is written only in dealWithOrientation from
                                // TYPE_ORIENTATION events. With the rotation compass in use it
                                // keeps its initial values, and those are what get sent here.
                                float pitch = (float) data.pitch;
                                float roll = (float) data.roll;
                                float azimuth = (float) data.azimuth;
                                // The core receives the elapsed-realtime of this moment, not the
                                // event's own timestamp.
                                long currentMillis1 = SystemClock.elapsedRealtime();
                                NaviController naviController = (NaviController)SensorProxy.this.naviHolder;
                                AMapNaviCoreManager coreManager =  naviController.coreManager;
                                if (coreManager != null) {
                                    coreManager.setOrientation(4, interval, pitch, roll, azimuth, currentMillis1);
                                }
                            }
                            return;
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ErrorReporter.report(e, "SensorProxy", "onOrientationChange");
                            return;
                        }
                    }
                }
            } catch (Throwable e2) {
                ErrorReporter.report(e2, "SensorProxy", "dealWithAll");
                e2.printStackTrace();
            }
        }

        // Sends compass headings at most every 100 ms, and both branches share lastCompassTime.
        // When the rotation compass is enabled and supported, headings come from the accelerometer
        // and magnetometer; otherwise they come from TYPE_ORIENTATION events.
        public final void dealWithOrientation(SensorEvent event) {
            try {
                // With the rotation compass in use, heading is computed from the latest
                // accelerometer and magnetometer arrays instead of TYPE_ORIENTATION. Each array
                // keeps its last reading until a new event of that type replaces it.
                if (SensorSupport.isRotationCompassEnabled(context) && SensorSupport.hasRotationSensors(context)) {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        this.accelValues = event.values;
                    } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        this.magneticValues = event.values;
                    }
                    // Any event type that reaches this branch, gyroscope included in mode 2, can
                    // trigger a heading once 100 ms have passed.
                    long currentMillis = SystemClock.elapsedRealtime();
                    long lastTime = lastCompassTime;
                    if (lastTime == 0 || currentMillis - lastTime >= 100) {
                        float[] accel = this.accelValues;
                        float[] magnetic = this.magneticValues;
                        float[] orientation = new float[3];
                        float[] rotationMatrix = new float[9];
                        // If the accelerometer or magnetometer has not reported yet, its array is
                        // still all zeros. getRotationMatrix then returns false, and no heading is
                        // sent.
                        if (!SensorManager.getRotationMatrix(rotationMatrix, null, accel, magnetic)) {
                            // Returning before lastCompassTime is updated lets the very next event
                            // retry.
                            return;
                        }
                        SensorManager.getOrientation(rotationMatrix, orientation);
                        // getOrientation gives azimuth in radians between -π and π. After
                        // conversion, -90 degrees is shifted to 270, so the heading lies in [0,
                        // 360).
                        float degrees = (float) Math.toDegrees(orientation[0]);
                        if (degrees < 0.0f) {
                            degrees += 360.0f;
                        }
                        try {
                            if (naviHolder != null) {
                                double d = degrees;
                                NaviController naviController = (NaviController)naviHolder;
                                AMapNaviCoreManager coreManager =  naviController.coreManager;
                                if (coreManager != null) {
                                    coreManager.setCompass(d, currentMillis);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ErrorReporter.report(e, "SensorProxy", "onCompassChange");
                        }

                        // Updated even when setCompass threw, so the 100 ms limit still applies
                        // after a failed send.
                        this.lastCompassTime = currentMillis;
                        return;
                    }
                    return;
                }
                // Used when the rotation compass is off or unsupported. Events of any other type
                // pass through this branch with no effect.
                if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    long currentMillis2 = SystemClock.elapsedRealtime();
                    long lastTime2 = SensorProxy.this.lastCompassTime;
                    if (lastTime2 == 0 || currentMillis2 - lastTime2 >= 100) {
                        // For TYPE_ORIENTATION, values[0] is azimuth, values[1] pitch and
                        // values[2] roll. Events with fewer values are ignored, and they leave the
                        // time unchanged.
                        if (event.values.length > 2) {
                            try {
                                if (naviHolder != null) {
                                    double d2 = event.values[0];
                                    NaviController naviController = (NaviController)naviHolder;
                                    AMapNaviCoreManager coreManager =  naviController.coreManager;
                                    if (coreManager != null) {
                                        coreManager.setCompass(d2, currentMillis2);
                                    }
                                }
                            } catch (Throwable e2) {
                                e2.printStackTrace();
                                ErrorReporter.report(e2, "SensorProxy", "onCompassChange1");
                            }
                            lastCompassTime = currentMillis2;
                            // Kept here so that dispatchSensorData can send the last orientation
                            // in mode 2.
                            OrientationData orientationData = this.orientationData;
                            orientationData.pitch = event.values[1];
                            orientationData.roll = event.values[2];
                            orientationData.azimuth = event.values[0];
                        }
                    }
                }
            } catch (Throwable e3) {
                e3.printStackTrace();
                ErrorReporter.report(e3, "SensorProxy", "dealWithOrientation");
            }
        }

        // Six-slot buffers, one per sensor kind. addSample receives the same array each time, and
        // the next event of that type rewrites it.
        public float[] accelData = new float[6];
        public float[] gyroData = new float[6];
        public float[] magneticData = new float[6];
        // Starts at creation time and serves as the reference for the first send interval in
        // dispatchSensorData.
        public long lastTimestamp = System.currentTimeMillis();

        @Override
        public final void onSensorChanged(SensorEvent event) {
            try {
                if (handler == null) {
                    return;
                }
                if (handler.mode != 0) {
                    this.dealWithOrientation(event);
                }
                if (handler.mode == 2) {
                    this.dispatchSensorData(event);
                }
                try {
                    String sensorName = event.sensor.getStringType();
                    // indexOf > 0 matches "TEMP" only after the first character, as in the
                    // uppercased android.sensor.ambient_temperature. The value kept here is
                    // attached to each later gyro sample.
                    if (!TextUtils.isEmpty(sensorName) && sensorName.toUpperCase().indexOf("TEMP") > 0) {
                        temperature = event.values[0];
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, "SensorProxy", "dealWithTemperature");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "SensorProxy", "onSensorChanged");
            }
        }
    };

    /**
     * Registered for every scene sensor, but only TYPE_LIGHT readings are sent to the core.
     */
    public final SensorEventListener lightListener = new SensorEventListener() {
        public long lastLightTime = 0;

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event != null) {
                try {
                    if (event.sensor != null && Sensor.TYPE_LIGHT == event.sensor.getType()) {
                        long currentMillis = SystemClock.elapsedRealtime();
                        int interval = 0;
                        // The first reading sends interval 0. Later readings send the milliseconds
                        // since the previous light event: readings at 5000 and 5200 give 200.
                        if (this.lastLightTime > 0) {
                            interval = (int) (currentMillis - this.lastLightTime);
                        }
                        try {
                            if (naviHolder != null) {
                                float illuminance = event.values[0];
                                NaviController naviController = (NaviController)naviHolder;
                                AMapNaviCoreManager coreManager =  naviController.coreManager;
                                if (coreManager != null) {
                                    coreManager.setLight(illuminance, interval, currentMillis);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ErrorReporter.report(e, "SensorProxy", "onLightChange");
                        }
                        // Updated even when setLight threw, so the next interval is measured from
                        // this reading.
                        this.lastLightTime = currentMillis;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, "SensorProxy", "onSensorChanged1");
                }
            }
        }
    };


    /**
     * Receives accelerometer samples from dispatchSensorData. It sends all six slots, in g, to
     * setAcce3D.
     */
    public final SensorSampler accelProcessor = new SensorSampler(new SensorSampler.Listener() {
        @Override
        public final void onSample(long timestampNanos, float[] data) {
            if (data != null && data.length == 6) {
                try {
                    NaviCallback naviCallback = naviHolder;
                    if (naviCallback != null) {
                        float val3 = data[0];
                        float val4 = data[1];
                        float val5 = data[2];
                        float val6 = data[3];
                        float val7 = data[4];
                        float val8 = data[5];
                        // Event timestamps are in nanoseconds, so 1,500,000,000 ns becomes 1500
                        // ms.
                        long time = timestampNanos / 1000000;
                        NaviController naviController = (NaviController)naviCallback;
                        AMapNaviCoreManager coreManager =  naviController.coreManager;
                        if (coreManager != null) {
                            coreManager.setAcce3D(4, val3, val4, val5, val6, val7, val8, 40, time);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, "SensorProxy", "onAcce3DChange");
                }
            }
        }
    });

    /**
     * Sends gyro rates along with the bias-corrected and raw slots. The temperature field is 0
     * until a matching sensor reports.
     */
    public final SensorSampler gyroProcessor = new SensorSampler(new SensorSampler.Listener() {
        @Override
        public final void onSample(long timestampNanos, float[] data) {
            if (data != null && data.length == 6) {
                try {
                    if (naviHolder != null) {
                        float val3 = data[0];
                        float val4 = data[1];
                        float val5 = data[2];
                        float val6 = data[3];
                        float val7 = data[4];
                        float val8 = data[5];
                        float temperatureValue = temperature;
                        long time = timestampNanos / 1000000;
                        NaviController naviController = (NaviController)naviHolder;
                        AMapNaviCoreManager coreManager =  naviController.coreManager;
                        if (coreManager != null) {
                            coreManager.setGyro(4, val3, val4, val5, val6, val7, val8, temperatureValue, 40, time);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, "SensorProxy", "onGyroChange");
                }
            }
        }
    });

    /**
     * Only the three field axes are forwarded. Slots 3 to 5 are filled in dispatchSensorData but
     * not sent.
     */
    public final SensorSampler magneticProcessor = new SensorSampler(new SensorSampler.Listener() {
        @Override
        public final void onSample(long timestampNanos, float[] data) {
            if (data != null && data.length == 6) {
                try {
                    NaviCallback naviCallback = naviHolder;
                    if (naviCallback != null) {
                        float val3 = data[0];
                        float val4 = data[1];
                        float val5 = data[2];
                        long time = timestampNanos / 1000000;
                        NaviController naviController = (NaviController)naviCallback;
                        AMapNaviCoreManager coreManager =  naviController.coreManager;
                        if (coreManager != null) {
                            coreManager.setMagnetic(4, 40, val3, val4, val5, time);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ErrorReporter.report(e, "SensorProxy", "onMagneticChange");
                }
            }
        }
    });

    /**
     * Only starts the thread; the handler and all registration come later, on that thread. If a
     * step here throws, the error is printed and the later fields stay null.
     */
    public SensorProxy(Context context) {
        try {
            this.context = context.getApplicationContext();
            this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
            this.sensorThread = new SensorThread("AchSensorThread");
            this.sensorThread.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // For TYPE_TEMPERATURE, picks the first sensor whose string type contains "TEMP" and caches it
    public static Sensor getSensor(SensorProxy proxy, int sensorType) {
        Sensor sensor;
        if (sensorType == Sensor.TYPE_TEMPERATURE) {
            // When no sensor matches, tempSensor stays null, so each call scans the full list
            // again and returns null. registerSensor then skips registration.
            if (proxy.tempSensor == null) {
                Iterator<Sensor> iterator = proxy.sensorManager.getSensorList(Sensor.TYPE_ALL).iterator();
                while (iterator.hasNext()) {
                    Sensor candidate = iterator.next();
                    String stringType = candidate.getStringType();
                    if (!TextUtils.isEmpty(stringType) && stringType.toUpperCase().indexOf("TEMP") > 0) {
                        proxy.tempSensor = candidate;
                        break;
                    }
                }
            }
            sensor = proxy.tempSensor;
        } else {
            // Other types use the device default, which is null when the hardware is absent.
            sensor = proxy.sensorManager.getDefaultSensor(sensorType);
        }
        return sensor;
    }

    /**
     * Runs on the sensor thread. A message with what 1 switches to mode arg1, and what 2
     * re-registers the scene sensors.
     */
    public final class SensorHandler extends Handler {
        public int mode = 0; // 0: no sensors, 1: compass only, 2: all motion sensors

        public SensorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message) {
            try {
                if (message.what == 1) {
                    switchMode(message.arg1);
                } else if (message.what == 2) {
                    updateSceneSensors();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "SensorProxy", "handleMessage");
            }
        }

        /**
         * Unregisters lightListener first, so entries removed from sceneSensors stop delivering.
         * Then it registers every current entry, and an empty map leaves the listener
         * unregistered.
         */
        public final void updateSceneSensors() {
            try {
                sensorManager.unregisterListener(lightListener);
                if (sceneSensors.size() > 0) {
                    for (int i = 0; i < sceneSensors.size(); i++) {
                        int sensorType = sceneSensors.keyAt(i);
                        registerSensor(sensorType, sceneSensors.get(sensorType), lightListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report(e, "SensorProxy", "updateSceneSensor");
            }
        }

        /**
         * Events are delivered on the looper of the handler field. Sensors the device lacks are
         * skipped. Exceptions are printed but not reported.
         */
        public final void registerSensor(int sensorType, int samplingPeriodUs, SensorEventListener listener) {
            try {
                Sensor sensor = getSensor(SensorProxy.this, sensorType);
                if (sensor != null) {
                    sensorManager.registerListener(listener, sensor, samplingPeriodUs, handler);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Asking for the current mode does nothing. Otherwise every sensorListener registration is
         * dropped and rebuilt for the target, and mode 0 leaves nothing registered. mode is
         * written last, so an exception that reaches the catch leaves the old value.
         */
        public final void switchMode(int targetMode) {
            try {
                if (targetMode == mode) return;
                sensorManager.unregisterListener(sensorListener);
                if (targetMode == 1) {
                    // Mode 1 feeds only the compass, at UI rate.
                    if (SensorSupport.isRotationCompassEnabled(context) && SensorSupport.hasRotationSensors(context)) {
                        this.registerSensor(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_DELAY_UI, sensorListener);
                        this.registerSensor(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_UI, sensorListener);
                    } else {
                        this.registerSensor(Sensor.TYPE_ORIENTATION, SensorManager.SENSOR_DELAY_UI, sensorListener);
                    }
                } else if (targetMode == 2) {
                    // Without the rotation compass, TYPE_ORIENTATION supplies headings; with it,
                    // the accelerometer and magnetometer registered below serve both the compass
                    // and sample dispatch.
                    if (!SensorSupport.isRotationCompassEnabled(context) || !SensorSupport.hasRotationSensors(context)) {
                        this.registerSensor(Sensor.TYPE_ORIENTATION, SensorManager.SENSOR_DELAY_UI, sensorListener);
                    }
                    this.registerSensor(Sensor.TYPE_MAGNETIC_FIELD, SensorManager.SENSOR_DELAY_GAME, sensorListener);
                    this.registerSensor(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME, sensorListener);
                    // Prefers the uncalibrated gyro, whose bias values fill slots 3 to 5 in
                    // dispatchSensorData.
                    if (null == sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)){
                        this.registerSensor(Sensor.TYPE_GYROSCOPE, SensorManager.SENSOR_DELAY_GAME, sensorListener);
                    } else {
                        this.registerSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, SensorManager.SENSOR_DELAY_GAME, sensorListener);
                    }

                    // Resolved through getSensor's string-type scan. It registers nothing when no
                    // matching sensor exists.
                    this.registerSensor(Sensor.TYPE_TEMPERATURE, SensorManager.SENSOR_DELAY_GAME, sensorListener);
                }
                this.mode = targetMode;
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.report(e, "SensorProxy", "updateLocationSensor");
            }
        }
    }

    public final class SensorThread extends HandlerThread {
        public SensorThread(String name) {
            super(name);
        }

        @Override
        public final void onLooperPrepared() {
            try {
                handler = new SensorHandler(getLooper());
                handler.switchMode(locationMode);
                handler.updateSceneSensors();
            } catch (Throwable e) {
                e.printStackTrace();
                ErrorReporter.report(e, "SensorProxy", "onLooperPrepared");
            }
        }
    }
}
