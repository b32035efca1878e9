package app.callbacks;

import android.text.TextUtils;

import app.network.api.DeviceBindApi;
import app.ui2.ApiClient;
import common.util.AppUtils;
import com.galtaza.dianfei.activity.FaultCheckActivity;

/**
 * 重试故障检查的任务类。
 */
public class FaultCheckRetryTask implements Runnable {
    public final FaultCheckActivity activity;

    public FaultCheckRetryTask(FaultCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The attempt counter goes up on every run, even when getDeviceNo gives an empty value and no
        // request is sent.
        activity.currentIndex++;
        String deviceNo = AppUtils.getDeviceNo();
        if (!TextUtils.isEmpty(deviceNo)) {
            ApiClient.createRetrofit().create(DeviceBindApi.class)
                    .getCheckCarData(deviceNo)
                    .enqueue(new FaultDataCallback(activity));
        }
    }
}
