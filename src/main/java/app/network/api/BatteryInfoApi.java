/*
 * Retrofit interface that fetches battery information for one device. The device number goes into
 * the URL path rather than into a body.
 */
package app.network.api;

import com.galtaza.dianfei.Entity.BatteryInfoEntity;
import com.galtaza.dianfei.base.BaseResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BatteryInfoApi {
    @POST("batteryInfo/getBatteryInfoByDeviceNo/{deviceNo}")
    Call<BaseResponse<BatteryInfoEntity>> fetchBatteryInfo(@Path("deviceNo") String deviceNo);
}
