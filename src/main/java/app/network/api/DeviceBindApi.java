package app.network.api;

import com.galtaza.dianfei.Entity.FaultOriginalEntity;
import com.galtaza.dianfei.Entity.UserBindDevice;
import com.galtaza.dianfei.base.BasePageResponse;
import com.galtaza.dianfei.base.BaseResponse;
import com.galtaza.dianfei.req.BindHistoryReq;
import com.galtaza.dianfei.req.DeviceReplaceRequest;

import java.util.List;

import i.d_2;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

// Device and binding related APIs
public interface DeviceBindApi {
    /**
     * Paged result; the request body carries the paging parameters.
     */
    @POST("userBind/userDeviceBindList")
    d_2<BaseResponse<BasePageResponse<UserBindDevice>>> getBindHistory(@Body BindHistoryReq req);

    @POST("userBind/bindList")
    d_2<BaseResponse<List<UserBindDevice>>> getBindList();

    /**
     * Bind, unbind, use, click and check calls all put deviceNo in the URL path and return only a
     * string result.
     */
    @POST("userBind/bindDevice/{deviceNo}")
    d_2<BaseResponse<String>> bindDevice(@Path("deviceNo") String deviceNo);

    @POST("userBind/unbindDevice/{deviceNo}")
    d_2<BaseResponse<String>> unbindDevice(@Path("deviceNo") String deviceNo);

    @POST("userBind/useDevice/{deviceNo}")
    d_2<BaseResponse<String>> useDevice(@Path("deviceNo") String deviceNo);

    @POST("device/click/{deviceNo}")
    d_2<BaseResponse<String>> clickDevice(@Path("deviceNo") String deviceNo);

    /**
     * Replacement details go in the body, not the path.
     */
    @POST("userBind/replace")
    d_2<BaseResponse<String>> replaceDevice(@Body DeviceReplaceRequest req);

    @POST("device/checkCar/{deviceNo}")
    d_2<BaseResponse<String>> checkCar(@Path("deviceNo") String deviceNo);

    /**
     * Returns the data for the check that checkCar starts on the same device.
     */
    @POST("device/getCheckCarData/{deviceNo}")
    d_2<BaseResponse<FaultOriginalEntity>> getCheckCarData(@Path("deviceNo") String deviceNo);
}
