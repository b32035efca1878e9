/*
 * Retrofit interface for binding devices to the user and acting on a single device. Most calls
 * take only the device number, placed in the URL path, and return a string result. The bind
 * history is paged and takes a request body, the plain bind list returns the bound devices as a
 * list, and replacement sends a DeviceReplaceRequest body.
 */
package app.network.api;

import com.galtaza.dianfei.Entity.FaultOriginalEntity;
import com.galtaza.dianfei.Entity.UserBindDevice;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.BindHistoryReq;
import com.galtaza.dianfei.req.DeviceReplaceRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

// Device and binding related APIs
public interface DeviceBindApi {
    /**
     * BasePageResponse sits inside BaseResponse, so callers unwrap twice to reach the devices.
     */
    @POST("userBind/userDeviceBindList")
    Call<BaseResponse<BasePageResponse<UserBindDevice>>> getBindHistory(@Body BindHistoryReq req);

    @POST("userBind/bindList")
    Call<BaseResponse<List<UserBindDevice>>> getBindList();

    @POST("userBind/bindDevice/{deviceNo}")
    Call<BaseResponse<String>> bindDevice(@Path("deviceNo") String deviceNo);

    @POST("userBind/unbindDevice/{deviceNo}")
    Call<BaseResponse<String>> unbindDevice(@Path("deviceNo") String deviceNo);

    @POST("userBind/useDevice/{deviceNo}")
    Call<BaseResponse<String>> useDevice(@Path("deviceNo") String deviceNo);

    @POST("device/click/{deviceNo}")
    Call<BaseResponse<String>> clickDevice(@Path("deviceNo") String deviceNo);

    @POST("userBind/replace")
    Call<BaseResponse<String>> replaceDevice(@Body DeviceReplaceRequest req);

    @POST("device/checkCar/{deviceNo}")
    Call<BaseResponse<String>> checkCar(@Path("deviceNo") String deviceNo);

    /**
     * Check data comes back as a FaultOriginalEntity, through a separate call from checkCar above.
     */
    @POST("device/getCheckCarData/{deviceNo}")
    Call<BaseResponse<FaultOriginalEntity>> getCheckCarData(@Path("deviceNo") String deviceNo);
}
